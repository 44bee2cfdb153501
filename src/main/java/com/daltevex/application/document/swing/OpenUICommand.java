/*
 * Shows the application's file chooser for the window given at construction, labeled from
 * "action.open.label" with the platform menu-shortcut modifier plus O as keystroke text.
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

class OpenUICommand extends AbstractUICommand {

  private final SwingSDIDocumentBasedApplication application;
  private final CPWindow<JFrame, JComponent> window;

  public OpenUICommand(SwingSDIDocumentBasedApplication application, View view, CPWindow<JFrame, JComponent> window) {
    super(view.getProperties().getProperty("action.open.label"), KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()).toString());
    this.application = application;
    this.window = window;
  }

  @Override
  public void execute(Object source) {
    // The chooser call receives the stored window; the event source is not used.
    application.openFileChooser(window);
  }
}
