/*
 * Manages one Swing frame per document window and keeps each created SwingWindow in a list that is
 * used for counting, for finding the focused window and for removal on close. One window at a time
 * can be marked as the fresh new window. createWindow reuses and raises that window instead of
 * opening another, assign sets or clears the mark as views are attached, and closeWindow drops it.
 * A close from the frame's title bar is routed through the application rather than handled here.
 */
package com.daltevex.application.window;

import com.daltevex.application.document.View;
import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class SwingMFIWindowManager<V extends View<javax.swing.JComponent, ?>> extends AbstractWindowManager<javax.swing.JFrame, V, javax.swing.JComponent> {

    private boolean singleNewWindow = true;

    private final SwingSDIDocumentBasedApplication application;
    private final List<SwingWindow> windows;
    private CPWindow<JFrame, JComponent> newWindow;

    public SwingMFIWindowManager(SwingSDIDocumentBasedApplication application) {
        this.application = application;
        windows = new ArrayList<>();
        newWindow = null;
    }

    @Override
    public int getWindowCount() {
        return windows.size();
    }

    @Override
    public CPWindow<JFrame, JComponent> createWindow() {
        // While a fresh window is still marked, it is restored if minimized and brought forward
        // instead of a second empty frame being created.
        if (singleNewWindow && newWindow != null) {
            CPWindow<JFrame, JComponent> window = newWindow;

            if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.ICONIFIED) && SwingSDIWindowManager.isFrameMinimized(window))
                window.getNativeWindow().setState(Frame.NORMAL);
            window.getNativeWindow().toFront();
            window.getNativeWindow().requestFocus();

            return window;
        }

        final SwingWindow window = new SwingWindow();
        configureWindow(window);
        window.getNativeWindow().setSize(1000, 720);
        window.getNativeWindow().setLocationRelativeTo(null); // center on screen
        window.getNativeWindow().setLocationByPlatform(true);
        window.getNativeWindow().setVisible(true);
        window.getNativeWindow().toFront();
        window.getNativeWindow().requestFocus();
        windows.add(window);
        newWindow = window;
        return window;
    }

    protected void configureWindow(final SwingWindow window) {
        // The frame must not close itself; the listener hands the close request to the
        // application, so the frame stays open until that request is handled.
        window.getNativeWindow().setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        window.getNativeWindow().addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                application.closeWindow(window);

            }
        });


        application.configureWindow(window.getNativeWindow());
    }

    public CPWindow<JFrame, JComponent> getNewWindow() {
        return newWindow;
    }

    @Override
    public void closeWindow(CPWindow<JFrame, JComponent> window) {
        window.getNativeWindow().getContentPane().removeAll();
        // Clearing the mark here keeps createWindow from returning a disposed frame.
        if (newWindow == window)
            newWindow = null;
        windows.remove(window);
        window.dispose();
    }

    @Override
    public void assign(JComponent component, CPWindow<JFrame, JComponent> window, boolean newView) {
        // A window that is given a new view becomes the one createWindow reuses; any other
        // assignment to the marked window clears the mark.
        if (newView) {
            newWindow = window;
        } else {
            if (newWindow == window)
                newWindow = null;
        }
    }

    @Override
    public CPWindow<JFrame, JComponent> getActiveWindow() {
        // Returns null when no window is focused or when the focused one is not in this manager's
        // list, for example a dialog.
        Window activeWindow = FocusManager.getCurrentManager().getActiveWindow();
        if (activeWindow != null) {
            for (SwingWindow window : windows) {
                if (activeWindow == window.getNativeWindow())
                    return window;

            }
        }

        return null;
    }
}
