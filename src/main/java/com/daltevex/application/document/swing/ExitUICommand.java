/*
 * Stops the whole application, labeled from the view's "action.exit.label" property with Alt+F4 as
 * keystroke text; the view is used only for the label.
 */
package com.daltevex.application.document.swing;

import com.daltevex.application.document.View;
import com.daltevex.common.command.AbstractUICommand;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class ExitUICommand extends AbstractUICommand {

  private SwingSDIDocumentBasedApplication application;

  public ExitUICommand(SwingSDIDocumentBasedApplication application, View view) {
    super(view.getProperties().getProperty("action.exit.label"), KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK).toString());
    this.application = application;
  }

  @Override
  public void execute(Object source) {
    application.stop();
  }
}
