/*
 * Builds a Swing menu from application commands and properties, and keeps each item bound to its
 * source afterwards. Items built from a UICommand or ToggleUICommand register property listeners,
 * so later changes to the title, keystroke, icon, enabled state or toggle state are pushed into
 * the item, and activating the item calls back into the command. Check boxes and radio items built
 * from a MutableProperty use coordinator objects that copy changes between the property and the
 * item's ButtonModel. The static factory methods let other Swing containers create the same bound
 * items with their own listener holder.
 */
package com.daltevex.application.menu;

import com.daltevex.application.ToggleUICommand;
import com.daltevex.common.command.Command;
import com.daltevex.common.command.UICommand;
import com.daltevex.common.logging.Logging;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.Property;
import com.daltevex.common.properties.PropertyEvent;
import com.daltevex.common.properties.PropertyListener;
import com.daltevex.helper.WeakActionListeners;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Swing menu backed by a {@link JMenu}
 */
public class SwingMenu extends AbstractMenu<JComponent> {
    /**
     * The underlying JMenu. Items are appended to it, and submenus are nested by adding their own
     * JMenu to it.
     */
    private JMenu menu;
    /**
     * Holder through which this menu creates the action listeners it attaches; each listener is
     * created together with the item it belongs to.
     */
    private final WeakActionListeners actionListeners = new WeakActionListeners();
    /**
     * Held in a field, so this menu keeps a reference to the listener it registers on a title
     * Property. Each new title value renames the JMenu.
     */
    private final PropertyListener<String> titleListener = new PropertyListener<String>() {
        @Override
        public void propertyChanged(PropertyEvent<String> event) {
            menu.setText(event.getNewValue());
        }
    };

    public SwingMenu(final String title) {
        menu = new JMenu(title);
    }

    /**
     * The JMenu starts with the property's current value and follows later changes through
     * titleListener.
     */
    public SwingMenu(final Property<String> title) {
        menu = new JMenu(title.getValue());
        title.addPropertyListener(titleListener);
    }

    @Override
    public SwingMenu addMenu(final String title) {
        final SwingMenu subMenu = new SwingMenu(title);
        menu.add(subMenu.getNativeComponent());
        return subMenu;
    }

    /**
     * The raw Property reaches the Property<String> constructor as an unchecked conversion, so the
     * property is expected to hold String values.
     */
    @Override
    public SwingMenu addMenu(final Property title) {
        final SwingMenu subMenu = new SwingMenu(title);
        menu.add(subMenu.getNativeComponent());
        return subMenu;
    }

    /**
     * KeyStroke.getKeyStroke gives null for a null or badly formatted string, which leaves the
     * item without an accelerator. A null command leaves the item disabled.
     */
    public void addAction(final String title, final String keystroke, final Command command) {
        final JMenuItem menuItem = new JMenuItem(title);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keystroke));
        menuItem.addActionListener(actionListeners.create(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                command.execute();
            }
        }, menuItem));
        menuItem.setEnabled(command != null);
        menu.add(menuItem);
    }

    public void addAction(final UICommand command) {
        final JMenuItem menuItem = createUICommandMenuItem(command, actionListeners);
        menu.add(menuItem);
    }

    /**
     * Builds a JMenuItem bound to the command. The title, the optional keystroke and icon, and the
     * enabled state are copied now and then updated through listeners. Activation calls execute
     * with the event source. keystrokeProperty and iconProperty may be null and are then skipped,
     * while titleProperty and enabledProperty are dereferenced unconditionally.
     */
    public static JMenuItem createUICommandMenuItem(final UICommand command, final WeakActionListeners actionListeners) {
        final JMenuItem menuItem = new JMenuItem(command.titleProperty().getValue());
        command.titleProperty().addPropertyListener(new TitlePropertyListener(menuItem));
        if (command.keystrokeProperty() != null) {
            menuItem.setAccelerator(KeyStroke.getKeyStroke(command.keystrokeProperty().getValue()));
            command.keystrokeProperty().addPropertyListener(new PropertyListener<String>() {
                public void propertyChanged(PropertyEvent<String> event) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(event.getNewValue()));
                }
            });
        }
        if (command.iconProperty() != null) {
            final Object value = command.iconProperty().getValue();
            // Values that are not Icon instances, null included, are ignored both here and in the
            // listener, so an update that is not an Icon leaves the previous icon in place.
            if (value instanceof Icon) {
                menuItem.setIcon((Icon) value);
            }
            command.iconProperty().addPropertyListener(new PropertyListener<Object>() {
                public void propertyChanged(PropertyEvent<Object> event) {
                    if (event.getNewValue() instanceof Icon) {
                        menuItem.setIcon((Icon) event.getNewValue());
                    }
                }
            });
        }
        menuItem.setEnabled(command.enabledProperty().getValue() && command != null);
        // After the initial copy, the enabled state follows each new property value directly.
        command.enabledProperty().addPropertyListener(new PropertyListener<Boolean>() {
            public void propertyChanged(final PropertyEvent<Boolean> event) {
                menuItem.setEnabled(event.getNewValue());
            }
        });
        menuItem.addActionListener(actionListeners.create(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                command.execute(e.getSource());
            }
        }, menuItem));
        return menuItem;
    }

    /**
     * Works like addAction except that the label gets a trailing "...", so "Save As" shows as
     * "Save As...".
     */
    public void addEllipsisAction(String title, String keystroke, final Command command) {
        final JMenuItem menuItem = new JMenuItem(title + "...");
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keystroke));
        menuItem.addActionListener(actionListeners.create(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                command.execute();
            }
        }, menuItem));
        menuItem.setEnabled(command != null);
        menu.add(menuItem);
    }

    /**
     * Mirrors createUICommandMenuItem but appends "..." to the title. It therefore uses its own
     * title listener instead of TitlePropertyListener, so every new title gets the suffix again.
     * The item is added to this menu rather than returned.
     */
    public void addEllipsisAction(final UICommand command) {
        final JMenuItem menuItem = new JMenuItem(command.titleProperty().getValue() + "...");
        command.titleProperty().addPropertyListener(new PropertyListener<String>() {
            public void propertyChanged(PropertyEvent<String> event) {
                menuItem.setText(event.getNewValue() + "...");
            }
        });
        if (command.keystrokeProperty() != null) {
            menuItem.setAccelerator(KeyStroke.getKeyStroke(command.keystrokeProperty().getValue()));
            command.keystrokeProperty().addPropertyListener(new PropertyListener<String>() {
                public void propertyChanged(PropertyEvent<String> event) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(event.getNewValue()));
                }
            });
        }
        if (command.iconProperty() != null) {
            final Object value = command.iconProperty().getValue();
            if (value instanceof Icon) {
                menuItem.setIcon((Icon) value);
            }
            command.iconProperty().addPropertyListener(new PropertyListener<Object>() {
                public void propertyChanged(PropertyEvent<Object> event) {
                    if (event.getNewValue() instanceof Icon) {
                        menuItem.setIcon((Icon) event.getNewValue());
                    }
                }
            });
        }
        menuItem.setEnabled(command.enabledProperty().getValue() && command != null);
        command.enabledProperty().addPropertyListener(new PropertyListener<Boolean>() {
            public void propertyChanged(final PropertyEvent<Boolean> event) {
                menuItem.setEnabled(event.getNewValue());
            }
        });
        menuItem.addActionListener(actionListeners.create(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                command.execute(e.getSource());
            }
        }, menuItem));
        menu.add(menuItem);
    }

    public void addCheckBox(ToggleUICommand command) {
        final JCheckBoxMenuItem menuItem = createToggleUICommandMenuItem(command, actionListeners);
        menu.add(menuItem);
    }

    /**
     * Works like createUICommandMenuItem, without icon handling, and adds a check state that is
     * taken from toggleProperty and kept in step with it. A click lets the item flip its own check
     * mark and calls execute; this method itself writes nothing to toggleProperty.
     */
    public static JCheckBoxMenuItem createToggleUICommandMenuItem(final ToggleUICommand command, final WeakActionListeners actionListeners) {
        final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(command.titleProperty().getValue());
        command.titleProperty().addPropertyListener(new TitlePropertyListener(menuItem));
        if (command.keystrokeProperty() != null) {
            menuItem.setAccelerator(KeyStroke.getKeyStroke(command.keystrokeProperty().getValue()));
            command.keystrokeProperty().addPropertyListener(new PropertyListener<String>() {
                public void propertyChanged(PropertyEvent<String> event) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(event.getNewValue()));
                }
            });
        }
        menuItem.setEnabled(command.enabledProperty().getValue() && command != null);
        command.enabledProperty().addPropertyListener(new PropertyListener<Boolean>() {
            public void propertyChanged(final PropertyEvent<Boolean> event) {
                menuItem.setEnabled(event.getNewValue());
            }
        });
        menuItem.addActionListener(actionListeners.create(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                command.execute(e.getSource());
            }
        }, menuItem));
        menuItem.setState(command.toggleProperty().getValue());
        command.toggleProperty().addPropertyListener(new PropertyListener<Boolean>() {
            public void propertyChanged(PropertyEvent<Boolean> event) {
                menuItem.setState(event.getNewValue());
            }
        });
        return menuItem;
    }

    /**
     * The check box is bound both ways to property through the coordinator. With a null property
     * it stays an unbound check box.
     */
    public void addCheckBox(final String title, final String keystroke, final MutableProperty<Boolean> property) {
        final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(title);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keystroke));
        // The coordinator is created only for the listeners it registers and is not stored.
        new BooleanPropertyToggleButtonModelCoordinator(property, menuItem.getModel());
        menu.add(menuItem);
    }

    /**
     * Creates a submenu named title with one radio item per value, labelled by value.toString().
     * Selecting an item sets property to that value, and property changes reselect the matching
     * item. The items are not put in a ButtonGroup; each item is deselected when the property's
     * new value no longer equals its own value. With a null property, the items are plain radio
     * items with no binding.
     */
    public <T> void addRadio(final String title, final MutableProperty<T> property, final T... values) {
        final SwingMenu subMenu = addMenu(title);
        for (final T value : values) {
            final JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(value.toString());

            if (property != null) {
                new EqualPropertyToggleButtonModelCoordinator<T>(property, value, menuItem.getModel());
            }
            subMenu.getNativeComponent().add(menuItem);
        }
        menu.add(subMenu.getNativeComponent());
    }

    /**
     * The wrapper object is not stored; only its JRadioButtonMenuItem is added to this menu, and
     * the command is registered with group.
     */
    public void addRadio(ToggleUICommand command, ToggleGroup group) {
        final SwingRadioButtonMenuItem menuItem = new SwingRadioButtonMenuItem(command);
        menu.add(menuItem.getNativeComponent());
        group.add(command);
    }

    /**
     * When activated, opens url in the system browser through Desktop. A malformed url surfaces as
     * a MalformedURLException, which is an IOException, and is passed to the application logging
     * like browse failures. A null url leaves the item disabled. The label is read once from
     * property and does not follow later changes.
     */
    public void addLink(Property<String> property, final String url) {
        final JMenuItem menuItem = new JMenuItem(property.getValue());
        menuItem.addActionListener(actionListeners.create(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                try {
                    Desktop.getDesktop().browse(new URL(url).toURI());
                } catch (IOException e) {
                    Logging.getInstance().process(e);
                } catch (URISyntaxException e) {
                    Logging.getInstance().process(e);
                }
            }
        }, menuItem));
        menuItem.setEnabled(url != null);
        menu.add(menuItem);
    }

    public void addSeparator() {
        menu.add(new JSeparator());
    }

    public void removeAll() {
        menu.removeAll();
    }

    @Override
    public JMenu getNativeComponent() {
        return menu;
    }

    /**
     * Adds an item that the caller built, as it is, with no bindings.
     */
    public void add(JMenuItem menuItem) {
        menu.add(menuItem);
    }

    /**
     * Two-way binding between a Boolean property and a ButtonModel: property changes set the
     * selection, and model changes write isSelected back. The change listener also runs on arm,
     * press and rollover changes, writing the current selection each time.
     */
    private final static class BooleanPropertyToggleButtonModelCoordinator {
        public BooleanPropertyToggleButtonModelCoordinator(final MutableProperty<Boolean> property, final ButtonModel buttonModel) {
            if (property != null) {
                property.addPropertyListener(new PropertyListener<Boolean>() {
                    public void propertyChanged(final PropertyEvent<Boolean> event) {
                        buttonModel.setSelected(event.getNewValue());
                    }
                });

                // The property listener is added before this initial copy, and the model listener
                // only after it, so the initial setSelected does not write back into the property.
                buttonModel.setSelected(property.getValue());

                buttonModel.addChangeListener(new ChangeListener() {
                    public void stateChanged(final ChangeEvent e) {
                        property.setValue(buttonModel.isSelected());
                    }
                });
            }
        }
    }

    /**
     * Selects the model exactly when value equals the property's value, and sets the property to
     * value when the model becomes selected. Deselection writes nothing, so the property keeps the
     * last value chosen. property and value are dereferenced without checks; addRadio checks the
     * property before creating a coordinator.
     */
    private final static class EqualPropertyToggleButtonModelCoordinator<V> {
        public EqualPropertyToggleButtonModelCoordinator(final MutableProperty<V> property,
                                                  final V value,
                                                  final ButtonModel buttonModel) {
            property.addPropertyListener(new PropertyListener<V>() {
                public void propertyChanged(final PropertyEvent<V> event) {
                    buttonModel.setSelected(value.equals(event.getNewValue()));
                }
            });

            buttonModel.setSelected(value.equals(property.getValue()));

            buttonModel.addChangeListener(new ChangeListener() {
                public void stateChanged(final ChangeEvent e) {
                    if (buttonModel.isSelected()) {
                        property.setValue(value);
                    }
                }
            });
        }
    }

    /**
     * Shared by both factory methods; copies each new title to the item's text unchanged.
     */
    private static class TitlePropertyListener implements PropertyListener<String> {
        private final JMenuItem menuItem;

        public TitlePropertyListener(JMenuItem menuItem) {
            this.menuItem = menuItem;
        }

        public void propertyChanged(PropertyEvent<String> event) {
            menuItem.setText(event.getNewValue());
        }
    }
}
