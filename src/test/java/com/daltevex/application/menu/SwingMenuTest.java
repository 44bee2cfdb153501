/*
 * Checks that menu items built by SwingMenu keep following their commands and properties, and keep
 * running or setting them, once only the native JMenu is kept and a collection has been requested.
 * The menu helper builds each menu on the event dispatch thread, keeps only its Swing component
 * and calls System.gc. Each test then changes commands and properties on that thread and checks
 * the items, and clicks items to check that commands run or values change.
 */
package com.daltevex.application.menu;

import static com.daltevex.application.Gui.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.application.AbstractToggleUICommand;
import com.daltevex.common.command.AbstractUICommand;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.SimpleProperty;

import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/**
 * Menus built from commands and properties keep following them, and running them, after a garbage collection.
 */
class SwingMenuTest {

    /**
     * Builds a menu of a menu bar and keeps only its Swing component, as the application does.
     */
    static JMenu menu(Consumer<SwingMenu> items) throws Exception {
        // Only the native JMenu leaves this block, so the SwingMenuBar and SwingMenu become
        // unreachable from the test; any binding that still works afterwards is held through the
        // Swing items.
        JMenu menu = edt(() -> {
            SwingMenu swingMenu = new SwingMenuBar().addMenu("Menu");
            items.accept(swingMenu);
            return swingMenu.getNativeComponent();
        });
        // System.gc only requests a collection, so a binding reachable only from the dropped
        // wrappers is likely, but not sure, to be lost before the assertions run.
        System.gc();
        return menu;
    }

    /**
     * An empty anonymous subclass is enough here because the tests only use the command's title
     * and toggle property.
     */
    static AbstractToggleUICommand toggle(String title) {
        return new AbstractToggleUICommand(new SimpleProperty<>(title), null) {
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    void actionItemsFollowTheirCommandAndRunIt() throws Exception {
        SimpleProperty<String> title = new SimpleProperty<>("Run");
        // A one-element array lets the anonymous command record the source from inside execute,
        // because the inner class can only capture effectively final locals.
        Object[] source = new Object[1];
        AbstractUICommand command = new AbstractUICommand(title, "control A") {
            @Override
            public void execute(Object from) {
                source[0] = from;
            }
        };
        JMenu menu = menu(m -> {
            m.addAction(command);
            // The same command backs two items, so each change below must reach both the plain and
            // the ellipsis item.
            m.addEllipsisAction(command);
        });
        edt(() -> {
            JMenuItem item = menu.getItem(0);
            JMenuItem ellipsis = menu.getItem(1);
            // The ellipsis item shows the title with "..." appended, so "Run" gives "Run...".
            assertEquals("Run...", ellipsis.getText());
            assertEquals(KeyStroke.getKeyStroke("control A"), item.getAccelerator());
            ImageIcon icon = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
            // Title, keystroke, icon and enabled state all change before any check, so every item
            // property must follow its own source.
            title.setValue("Go");
            ((MutableProperty<String>) command.keystrokeProperty()).setValue("control B");
            ((MutableProperty<Object>) command.iconProperty()).setValue(icon);
            command.enabledProperty().setValue(false);
            for (JMenuItem each : new JMenuItem[] {item, ellipsis}) {
                assertEquals(KeyStroke.getKeyStroke("control B"), each.getAccelerator());
                assertSame(icon, each.getIcon());
                assertFalse(each.isEnabled());
            }
            assertEquals("Go", item.getText());
            // The ellipsis text is derived again from the new title, so "Go" gives "Go...".
            assertEquals("Go...", ellipsis.getText());
            // The command is enabled again first, because doClick on a disabled Swing item fires
            // no action.
            command.enabledProperty().setValue(true);
            item.doClick();
            // execute receives the clicked item as its source, so each of the two items passes
            // itself.
            assertSame(item, source[0]);
            ellipsis.doClick();
            assertSame(ellipsis, source[0]);
            return null;
        });
    }

    @Test
    void checkBoxesFollowAndSetTheirToggleOrProperty() throws Exception {
        AbstractToggleUICommand command = toggle("Toggle");
        SimpleProperty<Boolean> flag = new SimpleProperty<>(false);
        JMenu menu = menu(m -> {
            m.addCheckBox(command);
            m.addCheckBox("Flag", null, flag);
        });
        edt(() -> {
            JCheckBoxMenuItem toggleItem = (JCheckBoxMenuItem) menu.getItem(0);
            JCheckBoxMenuItem flagItem = (JCheckBoxMenuItem) menu.getItem(1);
            // Clicking sets the toggle property, and setting the property back to false clears the
            // item, so the binding runs both ways.
            toggleItem.doClick();
            assertTrue(command.toggleProperty().getValue());
            assertTrue(toggleItem.getState());
            command.toggleProperty().setValue(false);
            assertFalse(toggleItem.getState());
            // The second check box is bound to a plain Boolean property rather than a command, and
            // follows it in both directions in the same way.
            flagItem.doClick();
            assertTrue(flag.getValue());
            flag.setValue(false);
            assertFalse(flagItem.getState());
            return null;
        });
    }

    @Test
    void radioItemsChooseOneValueOrOneCommandOfAGroup() throws Exception {
        SimpleProperty<String> size = new SimpleProperty<>("S");
        AbstractToggleUICommand one = toggle("One");
        AbstractToggleUICommand two = toggle("Two");
        ToggleGroup group = new ToggleGroup();
        JMenu menu = menu(m -> {
            // The value form builds a "Size" submenu with one radio item per value, while each
            // group command adds its item straight to the menu, which is why the menu holds three
            // items.
            m.addRadio("Size", size, "S", "M");
            m.addRadio(one, group);
            m.addRadio(two, group);
        });
        edt(() -> {
            JMenu sizes = (JMenu) menu.getItem(0);
            assertEquals(3, menu.getItemCount());
            JRadioButtonMenuItem small = (JRadioButtonMenuItem) sizes.getItem(0);
            JRadioButtonMenuItem medium = (JRadioButtonMenuItem) sizes.getItem(1);
            assertTrue(small.isSelected());
            medium.doClick();
            assertEquals("M", size.getValue());
            assertFalse(small.isSelected());
            // A distinct String instance equal to "S" must still select the first item, so the
            // selection is matched by equality, not identity.
            size.setValue(new String("S"));
            assertTrue(small.isSelected());
            assertFalse(medium.isSelected());

            menu.getItem(1).doClick();
            assertTrue(one.toggleProperty().getValue());
            menu.getItem(2).doClick();
            // A second click on the already selected item must leave its toggle true rather than
            // switching it off.
            menu.getItem(2).doClick();
            assertTrue(two.toggleProperty().getValue());
            assertFalse(one.toggleProperty().getValue());
            // Selecting "Two" sets "One" false through the shared group and clears its menu item.
            assertFalse(menu.getItem(1).isSelected());
            return null;
        });
    }
}
