package com.daltevex.helper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards the property changes of a source to a listener. The forwarder holds the listener itself, so the one who
 * adds the forwarder to the source need keep no other reference to the listener: it follows the source for as long
 * as the forwarder is added, also after a garbage collection.
 */
public class WeakPropertyChangeListener implements PropertyChangeListener {

  private final PropertyChangeListener listener;

  /**
   * @param listener the listener to forward to
   * @param source the object this forwarder is added to; it is not kept here
   */
  public WeakPropertyChangeListener(PropertyChangeListener listener, Object source) {
    this.listener = listener;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    listener.propertyChange(evt);
  }
}
