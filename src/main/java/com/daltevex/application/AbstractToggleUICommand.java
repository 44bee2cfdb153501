package com.daltevex.application;

import com.daltevex.common.command.AbstractUICommand;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.Property;
import com.daltevex.common.properties.SimpleProperty;

/**
 * A toggle command, off at first, that running turns on or off; subclasses act on the toggle's changes.
 */
public abstract class AbstractToggleUICommand extends AbstractUICommand implements ToggleUICommand {

  private final MutableProperty<Boolean> toggleProperty = new SimpleProperty<>(Boolean.FALSE);

  public AbstractToggleUICommand(Property<String> titleProperty, String keystroke) {
    super(titleProperty, keystroke);
  }

  @Override
  public MutableProperty<Boolean> toggleProperty() {
    return toggleProperty;
  }

  @Override
  public void execute(Object source) {
    toggleProperty.setValue(!toggleProperty.getValue());
  }
}
