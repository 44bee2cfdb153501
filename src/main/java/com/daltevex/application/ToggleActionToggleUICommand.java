/*
 * Ties a command's toggle property to a ToggleAction's selected state, pushing each property
 * change into the action.
 */
package com.daltevex.application;

import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.PropertyEvent;
import com.daltevex.common.properties.PropertyListener;
import com.daltevex.common.properties.SimpleProperty;
import com.daltevex.util.swing.action.ToggleAction;

public class ToggleActionToggleUICommand extends ActionUICommand implements ToggleUICommand {

  private MutableProperty<Boolean> toggleProperty;

  public ToggleActionToggleUICommand(final ToggleAction action) {
    super(action);
    // Seeded from the action's current selection; only the property-to-action direction is wired
    // here.
    toggleProperty = new SimpleProperty<Boolean>(action.isSelected());
    toggleProperty.addPropertyListener(new PropertyListener<Boolean>() {
      @Override
      public void propertyChanged(PropertyEvent<Boolean> event) {
        action.setSelected(event.getNewValue());
      }
    });
  }

  @Override
  public void execute(Object source) {
    super.execute(source);
    // Runs the action first, then flips the property, whose listener calls setSelected with the
    // new value.
    toggleProperty.setValue(! toggleProperty.getValue());
  }

  @Override
  public MutableProperty<Boolean> toggleProperty() {
    return toggleProperty;
  }
}
