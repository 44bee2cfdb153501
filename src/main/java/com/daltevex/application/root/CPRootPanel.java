package com.daltevex.application.root;

/**
 * The root panel of a window: its menu bar and its content.
 *
 * @param <N> the toolkit's panel type
 * @param <C> the toolkit's component type
 */
public interface CPRootPanel<N, C> {

    void setMenuBar(C menuBar);

    void setContent(C content);

    N getNativeComponent();
}
