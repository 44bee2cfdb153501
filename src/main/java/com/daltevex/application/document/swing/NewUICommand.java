/*
 * Opens a new empty document in a fresh window, with the platform menu-shortcut modifier plus N as
 * keystroke text.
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

class NewUICommand extends AbstractUICommand {

  private SwingSDIDocumentBasedApplication application;

  public NewUICommand(SwingSDIDocumentBasedApplication application, View view) {
    super(view.getProperties().getProperty("action.new.label"), KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()).toString());
    this.application = application;
  }

  @Override
  public void execute(Object source) {
    final CPWindow<JFrame, JComponent> newWindow = application.createWindow();
    // The window is created first because the view is built on its native frame; setup then joins
    // the window and the view holding a new document.
    application.setup(newWindow, application.createView(newWindow.getNativeWindow(), application.newDocument()));
  }
}
