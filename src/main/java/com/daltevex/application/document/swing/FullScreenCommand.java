/*
 * Toggles a frame between windowed and full-screen mode. Where the macOS fullscreen helpers can be
 * reached by reflection, it asks the platform to toggle and adjusts decorations; elsewhere it uses
 * the graphics device's exclusive full-screen window. The toggle property drives everything: its
 * listener reacts to each change, and iconifying in exclusive mode sets it back to false.
 */
package com.daltevex.application.document.swing;

import com.daltevex.application.AbstractToggleUICommand;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.PropertyEvent;
import com.daltevex.common.properties.PropertyListener;
import com.daltevex.common.properties.SimpleProperty;

import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JFrame;
import javax.swing.JRootPane;

public class FullScreenCommand extends AbstractToggleUICommand {

  private FullScreenWindowAdapter fullScreenWindowListener = null;

  public FullScreenCommand(final JFrame window) {
    super(new SimpleProperty<String>("Full Screen"), null);

    // Marks the window as fullscreen-capable once; the result decides which branch the listener
    // takes for the life of this command.
    final boolean macOSFullscreenEnabled = enableOSXFullscreen(window);
    // Enabled only when the window's current device reports full-screen support.
    enabledProperty().setValue(window.getGraphicsConfiguration().getDevice().isFullScreenSupported());
    // Set before the listener is attached, so this initial value triggers no mode change.
    toggleProperty().setValue(Boolean.FALSE);
    toggleProperty().addPropertyListener(new PropertyListener<Boolean>() {
      @Override
      public void propertyChanged(PropertyEvent<Boolean> event) {
        // requestOSXFullscreen runs only when the helpers were found; if its reflective call
        // fails, the exclusive-mode branch handles this change instead.
        if (macOSFullscreenEnabled && requestOSXFullscreen(window)) {
          if (toggleProperty().getValue()) {
            // Entering: the frame loses its decorations and is maximized where the toolkit
            // supports maximizing in both directions.
            window.getRootPane().setWindowDecorationStyle(JRootPane.NONE);

            if (Toolkit.getDefaultToolkit().isFrameStateSupported(JFrame.MAXIMIZED_BOTH)) {
              window.setExtendedState(JFrame.MAXIMIZED_BOTH);
            } else {
              window.setState(Frame.NORMAL);
            }
          } else {
            window.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
            window.setState(Frame.NORMAL);
          }
        } else {
          GraphicsDevice gd = window.getGraphicsConfiguration().getDevice();
          if (toggleProperty().getValue()) {
            window.setState(Frame.NORMAL);
            gd.setFullScreenWindow(window);
            // The adapter is kept so the same instance can be removed on leaving;
            // removeWindowListener ignores null.
            fullScreenWindowListener = new FullScreenWindowAdapter();
            window.addWindowListener(fullScreenWindowListener);
          } else {
            window.setState(Frame.NORMAL);
            gd.setFullScreenWindow(null);
            window.removeWindowListener(fullScreenWindowListener);
            fullScreenWindowListener = null;
          }
        }
      }
    });
  }

  /**
   * Switch back from exclusive full-screen mode when the user iconifies the window.
   */
  public class FullScreenWindowAdapter extends WindowAdapter {
    @Override
    public void windowIconified(WindowEvent we) {
      // Re-enters the toggle listener with false, which leaves exclusive mode and removes this
      // adapter.
      toggleProperty().setValue(Boolean.FALSE);
    }

  }

  private static boolean enableOSXFullscreen(Window window) {
    try {
      Class<?> fullscreenClass = Class.forName("com.apple.eawt.FullScreenUtilities");
      Method setFullscreen = fullscreenClass.getMethod("setWindowCanFullScreen", new Class<?>[]{Window.class, boolean.class});
      setFullscreen.invoke(null, new Object[]{window, true});
      return true;
    } catch (NoSuchMethodException ex) {
    } catch (SecurityException ex) {
    } catch (IllegalAccessException ex) {
    } catch (IllegalArgumentException ex) {
    } catch (InvocationTargetException ex) {
    } catch (ClassNotFoundException ex) {
    }
    return false;
  }

  private static boolean requestOSXFullscreen(Window window) {
    try {
      Class appClass = Class.forName("com.apple.eawt.Application");
      Class[] params = new Class[]{};
      Method getApplication = appClass.getMethod("getApplication", params);
      // getApplication is static, so the receiver passed to invoke is ignored.
      Object application = getApplication.invoke(appClass);
      Method requestToggleFullScreen = application.getClass().getMethod("requestToggleFullScreen", Window.class);
      // The platform call toggles, so the same request serves both entering and leaving.
      requestToggleFullScreen.invoke(application, window);
      return true;
    } catch (ClassNotFoundException ex) {
    } catch (NoSuchMethodException ex) {
    } catch (SecurityException ex) {
    } catch (IllegalAccessException ex) {
    } catch (IllegalArgumentException ex) {
    } catch (InvocationTargetException ex) {
    }
    return false;
  }
}
