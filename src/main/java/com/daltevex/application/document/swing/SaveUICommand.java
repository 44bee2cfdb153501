/*
 * A Save command, with shortcut S and the platform menu modifier, that hands all its work to a
 * shared Save As command, so both read and update the same remembered file and type.
 */
package com.daltevex.application.document.swing;

import com.daltevex.application.document.Document;
import com.daltevex.application.document.View;
import com.daltevex.common.command.AbstractUICommand;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

class SaveUICommand<D extends Document, V extends View<JComponent, D>> extends AbstractUICommand {

    private SwingSDIDocumentBasedApplication application;
    private final JFrame window;
    private final V view;
    private final SaveAsUICommand<D,V> saveAsUICommand;

    public SaveUICommand(SwingSDIDocumentBasedApplication application, JFrame window,
                         V view, SaveAsUICommand<D, V> saveAsUICommand) {
        super("Save", KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()).toString());

        this.application = application;
        this.window = window;
        this.view = view;
        this.saveAsUICommand = saveAsUICommand;

        enabledProperty().setValue(view.getDocument() != null);
    }

    @Override
    public void execute(Object source) {
        // On the first save, before any file has been chosen, this opens the Save As dialog. After
        // that it writes straight to the remembered file.
        saveAsUICommand.save(source);
    }

}
