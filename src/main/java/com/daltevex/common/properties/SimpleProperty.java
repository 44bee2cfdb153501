package com.daltevex.common.properties;

import java.util.Objects;

/**
 * A property holding its value; setting another value notifies the listeners.
 *
 * @param <T> the type of the value
 */
public class SimpleProperty<T> extends AbstractMutableProperty<T> {

  private T value;

  public SimpleProperty(T value) {
    this.value = value;
  }

  @Override
  public T getValue() {
    return value;
  }

  @Override
  public void setValue(T value) {
    T oldValue = this.value;
    this.value = value;
    if (!Objects.equals(oldValue, value)) {
      notifyPropertyChanged(new PropertyEvent<T>(oldValue, value));
    }
  }
}
