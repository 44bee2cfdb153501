/*
 * Wraps a JMenuBar and appends a new SwingMenu for each addMenu call, with either a fixed title or
 * one bound to a Property. The returned menu is then filled with items.
 */
package com.daltevex.application.menu;

import com.daltevex.common.properties.Property;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Swing menu bar backed by a {@link JMenuBar}
 */
public class SwingMenuBar extends AbstractMenuBar<JComponent> {
    private JMenuBar nativeComponent = new JMenuBar();

    @Override
    public SwingMenu addMenu(final String title) {
        final SwingMenu menu = new SwingMenu(title);
        nativeComponent.add(menu.getNativeComponent());
        return menu;
    }

    /**
     * The raw Property is passed on as an unchecked conversion to SwingMenu's Property<String>
     * constructor.
     */
    @Override
    public SwingMenu addMenu(final Property title) {
        final SwingMenu menu = new SwingMenu(title);
        nativeComponent.add(menu.getNativeComponent());
        return menu;
    }

    @Override
    public JMenuBar getNativeComponent() {
        return nativeComponent;
    }
}
