/*
 * Wraps a Swing frame and a BorderLayout panel. The menu bar goes onto the frame itself, while the
 * content and the status bar each take one layout slot (CENTER and SOUTH) of the panel that
 * getNativeComponent returns. Setting either slot again swaps out whatever component already sits
 * there.
 */
package com.daltevex.application.root;

import com.daltevex.application.status.CPStatusBar;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Swing root panel.
 */

public class SwingRootPanel implements CPRootPanel<JPanel, JComponent> {
    private final JFrame window;
    private JPanel nativeComponent;

    public SwingRootPanel(JFrame window) {
        this.window = window;

        nativeComponent = new JPanel();
        nativeComponent.setLayout(new BorderLayout());

    }

    @Override
    public void setMenuBar(JComponent component) {
        // The component must be a JMenuBar; any other JComponent fails this cast with a
        // ClassCastException.
        this.window.setJMenuBar((JMenuBar) component);

    }

    @Override
    public void setContent(JComponent component) {
        // The layout is asked for the current CENTER occupant so that at most one content
        // component stays in the panel.
        Component content = ((BorderLayout) nativeComponent.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        if (content != null) {
            nativeComponent.remove(content);
        }
        nativeComponent.add(component, BorderLayout.CENTER);
    }

    public void setStatusBar(CPStatusBar<JComponent> component) {
        Component statusBar = ((BorderLayout) nativeComponent.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        if (statusBar != null) {
            nativeComponent.remove(statusBar);
        }
        nativeComponent.add(component.getNativeComponent(), BorderLayout.SOUTH);
        nativeComponent.validate();
    }

    public void setStyleClass(String... styleClasses) {

    }

    @Override
    public JPanel getNativeComponent() {
        return nativeComponent;
    }

}
