package com.daltevex.application.status;

/**
 * The base of the status bars; it holds nothing to release.
 *
 * @param <C> the toolkit's component type
 */
public abstract class AbstractStatusBar<C> implements CPStatusBar<C> {

    /**
     * There is nothing to release, so subclasses need not override this.
     */
    @Override
    public void dispose() {
    }
}
