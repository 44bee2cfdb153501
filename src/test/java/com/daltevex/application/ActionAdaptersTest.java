/*
 * Checks the adapters between Swing actions and the program's UI commands, in both directions.
 * Each test changes one side and asserts what the other side reports. RecordingAction keeps the
 * event sources, so a test can see which caller reached actionPerformed. System.gc() runs after
 * the listeners are added, so the later assertions also show that the link still works after a
 * collection.
 */
package com.daltevex.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.common.command.AbstractUICommand;
import com.daltevex.common.properties.SimpleProperty;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/**
 * Commands over Swing actions, and actions over commands.
 */
class ActionAdaptersTest {

    /**
     * Toggle action that records the source of each event it receives, in order, so a test can
     * tell which caller reached actionPerformed and how many times.
     */
    static class RecordingAction extends ToggleAction {
        final List<Object> sources = new ArrayList<>();

        @Override
        public void actionPerformed(ActionEvent e) {
            sources.add(e.getSource());
        }
    }

    @Test
    void actionCommandRunsAndFollowsItsActionAfterAGarbageCollection() {
        RecordingAction action = new RecordingAction();
        ActionUICommand command = new ActionUICommand(action);
        List<Object> changes = new ArrayList<>();
        // The listeners on three properties share one list, so the later assertion checks both the
        // values and the order in which the action's changes arrived.
        command.titleProperty().addPropertyListener(event -> changes.add(event.getNewValue()));
        command.keystrokeProperty().addPropertyListener(event -> changes.add(event.getNewValue()));
        command.enabledProperty().addPropertyListener(event -> changes.add(event.getNewValue()));
        // The collection runs while only local variables hold the action and the command, so the
        // changes below also show that the link survives it.
        System.gc();

        action.putValue(Action.NAME, "Copy");
        action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control C"));
        action.setEnabled(false);
        // The keystroke arrives as the string form of KeyStroke, so control C reads as ctrl
        // pressed C.
        assertEquals(List.of("Copy", "ctrl pressed C", false), changes);
        assertEquals("ctrl pressed C", command.keystrokeProperty().getValue());
        // Writing the command's enabled property goes back to the action, so the link works both
        // ways.
        command.enabledProperty().setValue(true);
        assertTrue(action.isEnabled());
        ImageIcon icon = new ImageIcon();
        action.putValue(Action.SMALL_ICON, icon);
        assertSame(icon, command.iconProperty().getValue());

        // The source given to execute becomes the ActionEvent source that the action records.
        command.execute("menu item");
        assertEquals(List.of("menu item"), action.sources);
    }

    @Test
    void toggleCommandsFollowAndSetTheirToggleAction() {
        RecordingAction action = new RecordingAction();
        ActionToggleUICommand command = new ActionToggleUICommand(action);
        List<Boolean> changes = new ArrayList<>();
        command.toggleProperty().addPropertyListener(event -> changes.add(event.getNewValue()));
        System.gc();
        // The toggle property follows the action's STATE value, and writing the property writes
        // STATE back.
        action.setSelected(true);
        assertEquals(List.of(true), changes);
        command.toggleProperty().setValue(false);
        assertFalse(action.isSelected());

        // Each execute flips the action's state and also calls actionPerformed, so two runs give
        // true and then false, and two sources are recorded.
        ToggleActionToggleUICommand toggle = new ToggleActionToggleUICommand(action);
        toggle.execute("button");
        assertTrue(action.isSelected());
        toggle.execute("button");
        assertFalse(action.isSelected());
        assertEquals(List.of("button", "button"), action.sources);
    }

    @Test
    void commandActionRunsItsCommandAndFollowsItsTitle() {
        SimpleProperty<String> title = new SimpleProperty<>("Paste");
        List<Object> sources = new ArrayList<>();
        // The command is built on the shared title property, so the action has to read the title
        // again after each change.
        UICommandAction action = new UICommandAction(new AbstractUICommand(title, null) {
            @Override
            public void execute(Object source) {
                sources.add(source);
            }
        });
        assertEquals("Paste", action.getValue(Action.NAME));
        title.setValue("Paste Special");
        assertEquals("Paste Special", action.getValue(Action.NAME));
        // The event's source, not its command string, is what reaches the command's execute.
        action.actionPerformed(new ActionEvent("button", 0, null));
        assertEquals(List.of("button"), sources);
    }
}
