package com.daltevex.common.properties;

/**
 * The change of a property from its old value to its new value.
 *
 * @param <T> the type of the value
 */
public class PropertyEvent<T> {

  private final T oldValue;
  private final T newValue;

  public PropertyEvent(T oldValue, T newValue) {
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public T getOldValue() {
    return oldValue;
  }

  public T getNewValue() {
    return newValue;
  }
}
