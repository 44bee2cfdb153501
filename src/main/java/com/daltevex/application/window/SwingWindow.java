/*
 * Owns a JFrame whose content pane holds a single BorderLayout panel; the content view sits in its
 * CENTER and the status bar in its SOUTH, while the menu bar is attached to the frame. Each setter
 * compares by identity, hands the replaced component to ComponentCleaner and revalidates. dispose
 * runs the setters with null before it disposes the frame.
 */
package com.daltevex.application.window;

import com.daltevex.application.status.CPStatusBar;
import com.daltevex.helper.ComponentCleaner;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Swing window.
 *
 * @see com.daltevex.application.root.SwingRootPanel
 */
public class SwingWindow implements CPWindow<JFrame, JComponent> {
    private final JFrame window;
    private JPanel nativeComponent;
    private JComponent menuBar;
    private JComponent content;
    private CPStatusBar<JComponent> statusBar;

    public SwingWindow() {
        window = new JFrame();

        nativeComponent = new JPanel();
        nativeComponent.setLayout(new BorderLayout());
        // The content pane is emptied first so that the BorderLayout panel is its only child.
        window.getContentPane().removeAll();
        window.getContentPane().add(nativeComponent);
        window.getContentPane().validate();
    }

    @Override
    public void setMenuBar(JComponent menuBar) {
        // Passing the current bar again does nothing, so that bar is not cleaned while still in
        // use; a component that is not a JMenuBar fails the cast below.
        if (this.menuBar != menuBar) {
            if (this.menuBar != null)
                ComponentCleaner.cleanComponent(this.menuBar);
            this.menuBar = menuBar;
            if (this.menuBar != null) {
                window.setJMenuBar((JMenuBar) menuBar);
                window.validate();
            }
        }
    }

    @Override
    public void setContent(JComponent content) {
        if (this.content != content) {
            if (this.content != null) {
                nativeComponent.remove(this.content);
                ComponentCleaner.cleanComponent(this.content);
            }
            this.content = content;
            if (this.content != null)
                nativeComponent.add(this.content, BorderLayout.CENTER);
            nativeComponent.validate();
        }
    }

    @Override
    public void setStatusBar(CPStatusBar<JComponent> statusBar) {
        if (this.statusBar != statusBar) {
            // The old status bar is detached and disposed before the new one is installed; a
            // status bar whose native component is null is still recorded but adds nothing to the
            // panel.
            if (this.statusBar != null) {
                if (this.statusBar.getNativeComponent() != null) {
                    nativeComponent.remove(this.statusBar.getNativeComponent());
                    ComponentCleaner.cleanComponent(this.statusBar.getNativeComponent());
                }
                this.statusBar.dispose();
            }
            this.statusBar = statusBar;
            if (this.statusBar != null)
                if (this.statusBar.getNativeComponent() != null)
                    nativeComponent.add(this.statusBar.getNativeComponent(), BorderLayout.SOUTH);
            nativeComponent.validate();
        }
    }

    @Override
    public void dispose() {
        ComponentCleaner.cleanComponent(window);
        // The status bar is read here, before setStatusBar(null) below clears the field.
        @SuppressWarnings("unchecked") CPStatusBar statusBar = this.statusBar;
        setMenuBar(null);
        setStatusBar(null);
        setContent(null);

        if (statusBar != null)
            statusBar.dispose();

        // The frame is disposed last, after the menu bar, the status bar and the content have been
        // released.
        window.dispose();
    }

    public void addStyleClass(String... styleClasses) {

    }

    public void setStyleClass(String... styleClasses) {

    }

    public void removeStyleClass(String... styleClasses) {

    }

    @Override
    public JFrame getNativeWindow() {
        return window;
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
