package com.daltevex.application;

import com.daltevex.common.command.UICommand;
import com.daltevex.common.properties.MutableProperty;

/**
 * A UI command that is on or off, as a check box or a radio item shows it.
 */
public interface ToggleUICommand extends UICommand {

  MutableProperty<Boolean> toggleProperty();
}
