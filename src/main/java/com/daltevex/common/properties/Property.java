package com.daltevex.common.properties;

/**
 * A value that tells its listeners when it changes.
 *
 * @param <T> the type of the value
 */
public interface Property<T> {

  T getValue();

  void addPropertyListener(PropertyListener<T> listener);
}
