package com.daltevex.application.file;

/**
 * A toolkit's URL.
 *
 * @param <U> the URL type
 */
public abstract class AbstractURL<U> {

    protected final U url;

    public AbstractURL(U url) {
        this.url = url;
    }
}
