package com.daltevex.application.window;

/**
 * The base of the window managers.
 *
 * @param <W> the toolkit's window type
 * @param <V> the view type
 * @param <C> the toolkit's component type
 */
public abstract class AbstractWindowManager<W, V, C> implements CPWindowManager<W, V, C> {
}
