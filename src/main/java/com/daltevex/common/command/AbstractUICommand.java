/*
 * Holds the title, enabled, keystroke and icon properties of a UI command, leaving only execute to
 * subclasses. The constructors chain down to the one taking a title property, and a plain title
 * and the keystroke are wrapped in SimpleProperty.
 */
package com.daltevex.common.command;

import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.Property;
import com.daltevex.common.properties.SimpleProperty;

/**
 * A UI command holding its title, keystroke and icon; it is enabled until told otherwise.
 */
public abstract class AbstractUICommand implements UICommand {

  private final Property<String> titleProperty;
  /**
   * Enabled starts true and is the only property handed out as mutable.
   */
  private final MutableProperty<Boolean> enabledProperty = new SimpleProperty<>(Boolean.TRUE);
  private final Property<String> keystrokeProperty;
  /**
   * The icon starts null and is exposed only as a read-only Property.
   */
  private final Property<Object> iconProperty = new SimpleProperty<>(null);

  public AbstractUICommand(String title) {
    // A null keystroke means the command has none.
    this(title, null);
  }

  public AbstractUICommand(String title, String keystroke) {
    this(new SimpleProperty<>(title), keystroke);
  }

  public AbstractUICommand(Property<String> titleProperty, String keystroke) {
    this.titleProperty = titleProperty;
    this.keystrokeProperty = new SimpleProperty<>(keystroke);
  }

  @Override
  public Property<String> titleProperty() {
    return titleProperty;
  }

  @Override
  public MutableProperty<Boolean> enabledProperty() {
    return enabledProperty;
  }

  @Override
  public Property<String> keystrokeProperty() {
    return keystrokeProperty;
  }

  @Override
  public Property<Object> iconProperty() {
    return iconProperty;
  }
}
