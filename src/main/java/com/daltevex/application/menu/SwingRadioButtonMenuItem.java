/*
 * Wraps a JRadioButtonMenuItem bound to a ToggleUICommand. The title, enabled state and toggle
 * state are copied at construction and followed afterwards through listeners held in fields, so
 * this object keeps references to every listener it registers. Activation executes the command and
 * then sets its toggle property to true.
 */
package com.daltevex.application.menu;

import com.daltevex.application.ToggleUICommand;
import com.daltevex.common.properties.PropertyEvent;
import com.daltevex.common.properties.PropertyListener;
import com.daltevex.helper.WeakActionListeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Radio menu item from Swing
 */
public class SwingRadioButtonMenuItem {
    private final JRadioButtonMenuItem menuItem;
    private final ToggleUICommand command;
    private final WeakActionListeners actionListeners = new WeakActionListeners();
    private final PropertyListener<String> titleListener = new PropertyListener<String>() {
        @Override
        public void propertyChanged(PropertyEvent<String> event) {
            menuItem.setText(event.getNewValue());
        }
    };
    private final PropertyListener<Boolean> enabledListener = new PropertyListener<Boolean>() {
        @Override
        public void propertyChanged(PropertyEvent<Boolean> event) {
            menuItem.setEnabled(event.getNewValue());
        }
    };
    private final PropertyListener<Boolean> toggleListener = new PropertyListener<Boolean>() {
        @Override
        public void propertyChanged(PropertyEvent<Boolean> event) {
            menuItem.setSelected(event.getNewValue());
        }
    };
    /**
     * After execute, the toggle is set to true so that the chosen item's command reads as
     * selected. This listener never sets the toggle to false.
     */
    private final ActionListener actionListener = new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
            command.execute(e.getSource());
            command.toggleProperty().setValue(true);
        }
    };

    /**
     * Each initial value is copied before its listener is registered. The command's keystroke and
     * icon are not used here.
     */
    public SwingRadioButtonMenuItem(final ToggleUICommand command) {
        this.command = command;
        menuItem = new JRadioButtonMenuItem(command.titleProperty().getValue());
        command.titleProperty().addPropertyListener(titleListener);
        menuItem.setEnabled(command.enabledProperty().getValue() && command != null);
        command.enabledProperty().addPropertyListener(enabledListener);
        menuItem.addActionListener(actionListeners.create(actionListener, menuItem));
        menuItem.setSelected(command.toggleProperty().getValue());
        command.toggleProperty().addPropertyListener(toggleListener);
    }

    public JRadioButtonMenuItem getNativeComponent() {
        return menuItem;
    }
}
