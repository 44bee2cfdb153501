/*
 * Keeps a single Swing frame for the whole application and reuses it for every document: the first
 * createWindow builds and shows it, and later calls only restore and raise it. windowCount tracks
 * createWindow calls minus closeWindow calls, so it counts opened document windows, not frames;
 * two creates and one close leave 1 while only one frame exists. assign records the component so
 * that closeWindow can remove it from the content pane.
 */
package com.daltevex.application.window;

import com.daltevex.application.document.View;
import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Single document interface for a document-based application.
 *
 * @see AbstractWindowManager
 */
public class SwingSDIWindowManager<V extends View<javax.swing.JComponent, ?>> extends AbstractWindowManager<javax.swing.JFrame, V, javax.swing.JComponent> {

    private final SwingSDIDocumentBasedApplication application;
    private SwingWindow window;
    private int windowCount;
    private JComponent currentComponent;

    public SwingSDIWindowManager(SwingSDIDocumentBasedApplication application) {
        this.application = application;
        windowCount = 0;
        currentComponent = null;
    }

    @Override
    public int getWindowCount() {
        return windowCount;
    }

    @Override
    public SwingWindow createWindow() {
        // The count goes up before the branch, so reusing the existing frame still increments it;
        // getNewWindow does the same because it delegates here.
        windowCount++;
        if (window == null) {
            window = new SwingWindow();
            configureWindow(window);
            window.getNativeWindow().setSize(1000, 720);
            window.getNativeWindow().setLocationRelativeTo(null); // center on screen
            window.getNativeWindow().setVisible(true);
        } else {
            if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.ICONIFIED) && isFrameMinimized(window))
                window.getNativeWindow().setState(Frame.NORMAL);
            window.getNativeWindow().toFront();
            window.getNativeWindow().requestFocus();
        }

        return window;
    }

    static boolean isFrameMinimized(CPWindow<JFrame, JComponent> window) {
        // Tests the ICONIFIED bit of the extended state, so a frame that is both iconified and
        // maximized still counts as minimized; the multi-window manager shares this check.
        return (window.getNativeWindow().getExtendedState() & Frame.ICONIFIED) != 0;
    }

    protected void configureWindow(final CPWindow<JFrame, JComponent> window) {
        window.getNativeWindow().setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        window.getNativeWindow().addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // A close from the frame goes to this manager directly rather than through the
                // application, and the frame itself stays open because of DO_NOTHING_ON_CLOSE.
                closeWindow(window);
            }
        });

        application.configureWindow(window.getNativeWindow());
    }

    public CPWindow<JFrame, JComponent> getNewWindow() {
        return createWindow();
    }

    @Override
    public void closeWindow(CPWindow<JFrame, JComponent> window) {
        if (currentComponent != null)
            window.getNativeWindow().getContentPane().remove(currentComponent);
        windowCount--;
    }

    @Override
    public void assign(JComponent component, CPWindow<JFrame, JComponent> window, boolean newView) {
        currentComponent = component;
    }

    @Override
    public CPWindow<JFrame, JComponent> getActiveWindow() {
        return window;
    }
}
