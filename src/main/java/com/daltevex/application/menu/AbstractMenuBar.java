package com.daltevex.application.menu;

import com.daltevex.common.properties.Property;

/**
 * A menu bar of a toolkit.
 *
 * @param <C> the toolkit's component type
 */
public abstract class AbstractMenuBar<C> {

    /**
     * Adds a menu.
     *
     * @param title the title of the menu
     * @return the new menu
     */
    public abstract AbstractMenu<C> addMenu(String title);

    /**
     * Adds a menu whose title follows a property.
     *
     * @param title the title of the menu
     * @return the new menu
     */
    public abstract AbstractMenu<C> addMenu(Property<String> title);

    public abstract C getNativeComponent();
}
