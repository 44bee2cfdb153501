package com.daltevex.application.window;

/**
 * Creates, reuses and closes the windows of an application.
 *
 * @param <W> the toolkit's window type
 * @param <V> the view type
 * @param <C> the toolkit's component type
 */
public interface CPWindowManager<W, V, C> {

    int getWindowCount();

    /**
     * @return a window for a new view: a new one, or one the manager reuses
     */
    CPWindow<W, C> createWindow();

    void closeWindow(CPWindow<W, C> window);

    /**
     * Tells the manager what a window now shows.
     *
     * @param component the window's component
     * @param newView true when the window shows the empty view
     */
    void assign(C component, CPWindow<W, C> window, boolean newView);

    /**
     * @return the window that has the focus, or null
     */
    CPWindow<W, C> getActiveWindow();
}
