package com.daltevex.common.command;

import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.Property;

/**
 * A command that a user starts from a menu or a button: it has a title, an enabled state, a keystroke and an icon.
 */
public interface UICommand {

  Property<String> titleProperty();

  MutableProperty<Boolean> enabledProperty();

  /**
   * @return the keystroke as {@link javax.swing.KeyStroke#getKeyStroke(String)} reads it, or a property of null
   */
  Property<String> keystrokeProperty();

  Property<Object> iconProperty();

  /**
   * Runs the command.
   *
   * @param source the component the user started it from
   */
  void execute(Object source);
}
