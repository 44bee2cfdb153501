package com.daltevex.common.properties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a property and notifies them; subclasses decide where the value is kept.
 *
 * @param <T> the type of the value
 */
public abstract class AbstractMutableProperty<T> implements MutableProperty<T> {

  private final List<PropertyListener<T>> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void addPropertyListener(PropertyListener<T> listener) {
    listeners.add(listener);
  }

  protected void notifyPropertyChanged(PropertyEvent<T> event) {
    for (PropertyListener<T> listener : listeners) {
      listener.propertyChanged(event);
    }
  }
}
