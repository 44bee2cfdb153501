package com.daltevex.helper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

/**
 * Detaches a discarded component tree, so that the commands and documents its listeners reach can be freed.
 */
public class ComponentCleaner {

  /**
   * Removes the action listeners of the component and of all its children, menu items included, and takes the
   * children out of their containers. A window keeps its root pane: it is disposed by its owner.
   *
   * @param component the discarded component
   */
  public static void cleanComponent(Component component) {
    if (component instanceof JMenu) {
      for (Component child : ((JMenu) component).getMenuComponents()) {
        cleanComponent(child);
      }
    }
    if (component instanceof AbstractButton) {
      AbstractButton button = (AbstractButton) component;
      for (ActionListener listener : button.getActionListeners()) {
        button.removeActionListener(listener);
      }
    }
    if (component instanceof Container) {
      Container container = (Container) component;
      for (Component child : container.getComponents()) {
        cleanComponent(child);
      }
      if (!(component instanceof Window)) {
        container.removeAll();
      }
    }
  }
}
