/*
 * Keeps toggle commands mutually exclusive by listening to each command's toggle property. When
 * one turns on, the listener sets every other member off. Turning one off changes nothing else, so
 * all members may be off.
 */
package com.daltevex.application.menu;

import com.daltevex.application.ToggleUICommand;
import com.daltevex.common.properties.PropertyEvent;
import com.daltevex.common.properties.PropertyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Toggle commands of which at most one is on: turning one on turns the others off.
 */
public class ToggleGroup {

    private final List<ToggleUICommand> commands = new ArrayList<>();

    public void add(final ToggleUICommand command) {
        commands.add(command);
        command.toggleProperty().addPropertyListener(new PropertyListener<Boolean>() {
            @Override
            public void propertyChanged(PropertyEvent<Boolean> event) {
                // The listeners of the commands turned off see false and do nothing, so a change
                // never cascades through the group.
                if (Boolean.TRUE.equals(event.getNewValue())) {
                    for (ToggleUICommand other : commands) {
                        if (other != command) {
                            other.toggleProperty().setValue(Boolean.FALSE);
                        }
                    }
                }
            }
        });
    }
}
