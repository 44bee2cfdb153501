/*
 * Closes the view it was built for through the application, labeled from the view's
 * "action.close.label" property with Alt+C as its keystroke text.
 */
package com.daltevex.application.document.swing;

import com.daltevex.application.document.View;
import com.daltevex.common.command.AbstractUICommand;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Closes the document in the view.
 */
class CloseUICommand<V extends View<JComponent, ?>> extends AbstractUICommand {

  private final SwingSDIDocumentBasedApplication application;
  private final V view;

  public CloseUICommand(SwingSDIDocumentBasedApplication application, V view) {
    super(view.getProperties().getProperty("action.close.label"), KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_DOWN_MASK).toString());
    this.application = application;
    this.view = view;
  }

  @Override
  public void execute(Object source) {
    // The view is fixed at construction, so each open view needs its own instance.
    application.closeView(view);
  }
}
