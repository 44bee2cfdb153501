package com.daltevex.application.file;

/**
 * Remembers the file that each window's document was opened from or saved to.
 *
 * @param <W> the toolkit's window type
 * @param <F> the file type
 */
public interface CPFileManager<W, F> {

    void setFile(W window, F file);

    /**
     * @return the window's file, or null
     */
    F getFile(W window);

    /**
     * Forgets the window's file.
     */
    void removeWindow(W window);
}
