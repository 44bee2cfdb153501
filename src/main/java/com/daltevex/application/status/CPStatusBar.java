package com.daltevex.application.status;

/**
 * The status bar at the bottom of a window.
 *
 * @param <C> the toolkit's component type
 */
public interface CPStatusBar<C> {

    C getNativeComponent();

    void setStatusComponent(C component);

    /**
     * Releases the status bar when its window drops it.
     */
    void dispose();
}
