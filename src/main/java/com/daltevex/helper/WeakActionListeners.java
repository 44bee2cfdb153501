package com.daltevex.helper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * Holds the action listeners of a menu. A source is given a listener that reaches its real listener only weakly,
 * through this holder; the source keeps the holder, so the real listeners live as long as an item of the menu does,
 * and a source whose listener is gone drops it.
 */
public class WeakActionListeners {

  private final List<ActionListener> listeners = new ArrayList<>();

  /**
   * Keeps the listener and returns the one to add to the source.
   *
   * @param listener the real listener
   * @param source the button or menu item that the returned listener is added to
   * @return the listener to add to the source
   */
  public ActionListener create(ActionListener listener, final AbstractButton source) {
    listeners.add(listener);
    source.putClientProperty(WeakActionListeners.class, this);
    final WeakReference<ActionListener> reference = new WeakReference<>(listener);
    return new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        ActionListener actionListener = reference.get();
        if (actionListener != null) {
          actionListener.actionPerformed(e);
        } else {
          source.removeActionListener(this);
        }
      }
    };
  }
}
