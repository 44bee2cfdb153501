/*
 * Exposes a Swing Action as a UICommand: each property reads and writes one action value, and
 * change events from the action are forwarded to that property's listeners. The command runs by
 * calling the action's actionPerformed directly. Both inner property classes read the outer action
 * field, so it must be set before any of them is built.
 */
package com.daltevex.application;

import com.daltevex.common.command.UICommand;
import com.daltevex.common.properties.AbstractMutableProperty;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.Property;
import com.daltevex.common.properties.PropertyEvent;
import com.daltevex.helper.WeakPropertyChangeListener;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * A UI Command using a backing Swing Action.
 */
public class ActionUICommand implements UICommand {

  private final Action action;
  private final Property<String> titleProperty;
  private final MutableProperty<Boolean> enabledProperty;
  private Property<String> keystrokeProperty;
  private Property<String> mnemonicProperty;
  private Property<Object> iconProperty;

  public ActionUICommand(Action action) {
    // Assigned first because each property constructor below registers a listener on this action;
    // with a null action no listener is registered.
    this.action = action;
    titleProperty = new ActionProperty<String>(Action.NAME);
    // Enabled state goes through isEnabled and setEnabled rather than the value map;
    // AbstractAction fires that change under the name "enabled", which the inherited listener
    // matches.
    enabledProperty = new ActionProperty<Boolean>("enabled") {
      @Override
      public void setValue(Boolean value) {
        action.setEnabled(value);
      }

      @Override
      public Boolean getValue() {
        return action.isEnabled();
      }
    };
    keystrokeProperty = new KeyStrokeActionProperty(Action.ACCELERATOR_KEY);
    iconProperty = new ActionProperty<Object>(Action.SMALL_ICON);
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

  public Property<String> mnemonicProperty() {
    return mnemonicProperty;
  }

  @Override
  public Property<Object> iconProperty() {
    return iconProperty;
  }

  @Override
  public void execute(Object source) {
    // The event carries the caller's source, id 0 and no command string.
    action.actionPerformed(new ActionEvent(source, 0, null));
  }

  protected class ActionProperty<T> extends AbstractMutableProperty<T> {

    private String key;
    /**
     * Filters the action's change events by key; key is read when an event arrives, so its
     * assignment after this field initializer does no harm.
     */
    final WeakPropertyChangeListener listener = new WeakPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(key)) {
          notifyPropertyChanged(new PropertyEvent(evt.getOldValue(), evt.getNewValue()));
        }
      }
    }, action);

    public ActionProperty(String key) {
      this.key = key;
      if (action != null) {
        action.addPropertyChangeListener(listener);
      }
    }

    @Override
    public void setValue(T value) {
      action.putValue(key, value);
    }

    @Override
    public T getValue() {
      return (T) action.getValue(key);
    }
  }

  protected class KeyStrokeActionProperty extends AbstractMutableProperty<String> {

    private String key;

    public KeyStrokeActionProperty(String key) {
      this.key = key;
      if (action != null) {
        action.addPropertyChangeListener(new WeakPropertyChangeListener(new PropertyChangeListener() {
          @Override
          public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals(key)) {
              // Old and new KeyStroke values become strings, with nulls kept, so listeners see the
              // same form that getValue returns.
              notifyPropertyChanged(new PropertyEvent(evt.getOldValue() != null ? evt.getOldValue().toString() : null, evt.getNewValue() != null ? evt.getNewValue().toString() : null));
            }
          }
        }, action));
      }
    }

    @Override
    public void setValue(String value) {
      // KeyStroke.getKeyStroke gives null for text it cannot parse, which clears the accelerator;
      // "control S" stores a Ctrl+S stroke.
      action.putValue(key, KeyStroke.getKeyStroke(value));
    }

    @Override
    public String getValue() {
      Object value = action.getValue(key);
      return value != null ? value.toString() : null;
    }
  }
}
