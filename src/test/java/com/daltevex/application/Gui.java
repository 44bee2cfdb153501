/*
 * Helpers for tests that run on their own thread but must touch components only on the event
 * dispatch thread. edt runs a Callable there and hands back its result or failure. await repeats
 * edt until a usable value appears. frame and dialog combine await with showing to wait for a
 * visible window by title. find walks a component tree depth first, including menu popups.
 */
package com.daltevex.application;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs code on the event dispatch thread, waits for windows and finds components, as a user sees them.
 */
public final class Gui {

  private Gui() {
  }

  /**
   * invokeAndWait runs the task and waits for it; get then returns the value, or rethrows the
   * callable's exception wrapped in ExecutionException.
   */
  public static <T> T edt(Callable<T> callable) throws Exception {
    FutureTask<T> task = new FutureTask<>(callable);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  /**
   * Polls on the event dispatch thread until the callable gives something other than null or false.
   */
  public static <T> T await(Callable<T> callable) throws Exception {
    // A 15-second limit with 50 ms pauses gives about 300 tries before fail ends the test.
    long deadline = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < deadline) {
      T value = edt(callable);
      // Null and Boolean.FALSE both mean not yet, so a condition can be awaited the same way as a
      // lookup.
      if (value != null && !Boolean.FALSE.equals(value)) {
        return value;
      }
      Thread.sleep(50);
    }
    // fail always throws; its generic return type only lets this line satisfy the method's return.
    return fail("timed out");
  }

  public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> predicate) {
    if (type.isInstance(root) && predicate.test(type.cast(root))) {
      return type.cast(root);
    }
    // A JMenu keeps its items in a popup rather than as child components, so getMenuComponents is
    // needed to reach menu items; a plain component ends the search.
    Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
        : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
    for (Component child : children) {
      T found = find(child, type, predicate);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  public static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
    return find(root, type, b -> text.equals(b.getText()));
  }

  public static JFrame frame(String title) throws Exception {
    return await(() -> showing(JFrame.class, title));
  }

  public static JDialog dialog(String title) throws Exception {
    return await(() -> showing(JDialog.class, title));
  }

  public static <T extends Window> T showing(Class<T> type, String title) {
    for (Window window : Window.getWindows()) {
      if (type.isInstance(window) && window.isShowing()) {
        // The title is read from a JFrame or a JDialog, the two types that frame and dialog ask
        // for.
        String windowTitle = window instanceof JFrame ? ((JFrame) window).getTitle() : ((JDialog) window).getTitle();
        if (title.equals(windowTitle)) {
          return type.cast(window);
        }
      }
    }
    return null;
  }

  /**
   * Clicks later, for a button that opens a modal dialog.
   */
  public static void clickLater(AbstractButton button) {
    // doClick on a button that opens a modal dialog does not return until the dialog closes, so it
    // is queued and the test thread stays free to find the dialog.
    SwingUtilities.invokeLater(button::doClick);
  }

  /**
   * Disposes every window, shown or not, on the dispatch thread.
   */
  public static void disposeAll() throws Exception {
    edt(() -> {
      for (Window window : Window.getWindows()) {
        window.dispose();
      }
      return null;
    });
  }
}
