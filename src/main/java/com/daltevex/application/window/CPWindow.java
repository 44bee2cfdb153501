package com.daltevex.application.window;

import com.daltevex.application.status.CPStatusBar;

/**
 * A window of a toolkit: a menu bar, a content and a status bar.
 *
 * @param <W> the toolkit's window type
 * @param <C> the toolkit's component type
 */
public interface CPWindow<W, C> {

    W getNativeWindow();

    /**
     * @return the component that holds the content and the status bar
     */
    C getNativeComponent();

    /**
     * Replaces the menu bar; the old one is cleaned.
     */
    void setMenuBar(C menuBar);

    /**
     * Replaces the content; the old one is cleaned.
     */
    void setContent(C content);

    /**
     * Replaces the status bar; the old one is disposed.
     */
    void setStatusBar(CPStatusBar<C> statusBar);

    /**
     * Releases the window and what it holds.
     */
    void dispose();
}
