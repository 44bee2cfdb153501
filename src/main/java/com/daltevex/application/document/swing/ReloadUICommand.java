/*
 * Holds the label, the shortcut (R with the platform menu modifier) and the application, view and
 * window for a reload command in the Swing SDI application.
 */
package com.daltevex.application.document.swing;

import com.daltevex.application.document.View;
import com.daltevex.application.window.CPWindow;
import com.daltevex.common.command.AbstractUICommand;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Declared abstract, so only a concrete subclass can be created.
 */
public abstract class ReloadUICommand extends AbstractUICommand {

    private final SwingSDIDocumentBasedApplication application;
    private final View view;
    private final CPWindow<JFrame, JComponent> window;

    public ReloadUICommand(SwingSDIDocumentBasedApplication application, View view, CPWindow<JFrame, JComponent> window) {
        super(view.getProperties().getProperty("action.reload.label"), KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()).toString());
        this.application = application;
        this.view = view;
        this.window = window;
    }
}
