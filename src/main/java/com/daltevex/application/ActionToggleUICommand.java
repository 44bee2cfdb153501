/*
 * Adds a toggle state to an action-backed command; the state is kept as the action value under key
 * "STATE" and reported through the same change-listener path as the other action properties.
 */
package com.daltevex.application;

import com.daltevex.common.properties.MutableProperty;

import javax.swing.Action;

/**
 * A Toggle UI Command using a backing Swing Action.
 */
public class ActionToggleUICommand extends ActionUICommand implements ToggleUICommand {

  private MutableProperty<Boolean> toggleProperty;

  public ActionToggleUICommand(Action action) {
    super(action);
    toggleProperty = new ActionProperty<Boolean>("STATE");
  }

  @Override
  public MutableProperty<Boolean> toggleProperty() {
    return toggleProperty;
  }
}
