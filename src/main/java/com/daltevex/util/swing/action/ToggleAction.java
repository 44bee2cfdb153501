package com.daltevex.util.swing.action;

import javax.swing.AbstractAction;

/**
 * An action that is on or off. Its state is kept under the action value key {@link #STATE}, where
 * {@link com.daltevex.application.ActionToggleUICommand} follows it.
 */
public abstract class ToggleAction extends AbstractAction {

  public static final String STATE = "STATE";

  /**
   * An action that is off.
   */
  public ToggleAction() {
    putValue(STATE, Boolean.FALSE);
  }

  public boolean isSelected() {
    return Boolean.TRUE.equals(getValue(STATE));
  }

  public void setSelected(boolean selected) {
    putValue(STATE, selected);
  }
}
