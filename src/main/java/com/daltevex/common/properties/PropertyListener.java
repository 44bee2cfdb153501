package com.daltevex.common.properties;

/**
 * Listens to the changes of a {@link Property}.
 *
 * @param <T> the type of the value
 */
public interface PropertyListener<T> {

  void propertyChanged(PropertyEvent<T> event);
}
