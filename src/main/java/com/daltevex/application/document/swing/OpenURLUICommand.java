/*
 * Asks the user for a URL in a modal input dialog and opens it as a document in a new window of
 * the Swing SDI application. The label comes from the view's properties, and the shortcut is U
 * with the platform menu modifier. The document is opened first. A new window and its view are
 * made and joined by setup only after that succeeds.
 */
package com.daltevex.application.document.swing;

import com.daltevex.application.document.Document;
import com.daltevex.application.document.OpenDocumentException;
import com.daltevex.application.document.View;
import com.daltevex.application.window.CPWindow;
import com.daltevex.common.command.AbstractUICommand;
import com.daltevex.common.logging.Logging;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class OpenURLUICommand<D extends Document, V extends View<JComponent, D>> extends AbstractUICommand {

    private SwingSDIDocumentBasedApplication<D, V> application;
    private final CPWindow<JFrame, JComponent> window;

    public OpenURLUICommand(SwingSDIDocumentBasedApplication<D, V> application, View view, CPWindow<JFrame, JComponent> window) {
        super(view.getProperties().getProperty("action.openurl.label"), KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()).toString());

        this.application = application;
        this.window = window;
    }

    @Override
    public void execute(Object source) {
        String url = JOptionPane.showInputDialog(window.getNativeWindow(), "URL: ", "Open URL", JOptionPane.QUESTION_MESSAGE);
        // A null result means the dialog was cancelled, so nothing happens. An empty string is not
        // filtered out and is passed on.
        if (url != null) {
            try {
                final D document = application.openRemoteDocument(url, url, null);
                final CPWindow<JFrame, JComponent> newWindow = application.createWindow();
                application.setup(newWindow, application.createView(newWindow.getNativeWindow(), document));
            } catch (OpenDocumentException e) {
                // A failed open is only logged, and no window appears, because the exception is
                // thrown before createWindow runs.
                Logging.getInstance().process(e);
            }
        }
    }

}
