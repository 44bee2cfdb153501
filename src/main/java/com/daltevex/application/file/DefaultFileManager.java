package com.daltevex.application.file;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the file of each window in a map.
 *
 * @param <W> the toolkit's window type
 * @param <F> the file type
 */
public class DefaultFileManager<W, F> implements CPFileManager<W, F> {

    private final Map<W, F> files = new HashMap<>();

    @Override
    public void setFile(W window, F file) {
        files.put(window, file);
    }

    @Override
    public F getFile(W window) {
        return files.get(window);
    }

    @Override
    public void removeWindow(W window) {
        files.remove(window);
    }
}
