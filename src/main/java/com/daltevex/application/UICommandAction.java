/*
 * Wraps a UICommand as a Swing action that mirrors the command's title into NAME and forwards
 * actionPerformed to execute with the event source.
 */
package com.daltevex.application;

import com.daltevex.common.command.UICommand;
import com.daltevex.common.properties.PropertyEvent;
import com.daltevex.common.properties.PropertyListener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The adapter from {@link UICommand} into an {@link Action}.
 */
public class UICommandAction extends AbstractAction {

  private final UICommand command;

  public UICommandAction(final UICommand command) {
    this.command = command;
    this.command.titleProperty().addPropertyListener(new PropertyListener<String>() {
      @Override
      public void propertyChanged(PropertyEvent<String> event) {
        // Reads the command's current title rather than the event's value, so NAME matches what
        // the title property reports at that moment.
        UICommandAction.this.putValue(Action.NAME, command.titleProperty().getValue());
      }
    });
    this.putValue(Action.NAME, command.titleProperty().getValue());
  }

  public void actionPerformed(ActionEvent e) {
    command.execute(e.getSource());
  }
}
