package com.daltevex.application.file;

/**
 * A toolkit's file.
 *
 * @param <F> the file type
 */
public abstract class AbstractFile<F> {

    protected final F file;

    public AbstractFile(F file) {
        this.file = file;
    }
}
