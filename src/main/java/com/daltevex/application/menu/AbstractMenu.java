package com.daltevex.application.menu;

import com.daltevex.common.properties.Property;

/**
 * A menu of a toolkit.
 *
 * @param <C> the toolkit's component type
 */
public abstract class AbstractMenu<C> {

    /**
     * Adds a sub menu.
     *
     * @param title the title of the sub menu
     * @return the new sub menu
     */
    public abstract AbstractMenu<C> addMenu(String title);

    /**
     * Adds a sub menu whose title follows a property.
     *
     * @param title the title of the sub menu
     * @return the new sub menu
     */
    public abstract AbstractMenu<C> addMenu(Property<String> title);

    public abstract C getNativeComponent();
}
