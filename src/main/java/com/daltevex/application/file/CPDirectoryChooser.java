package com.daltevex.application.file;

import com.daltevex.application.window.CPWindow;

/**
 * A dialog that chooses a folder.
 *
 * @param <W> the toolkit's window type
 * @param <F> the file type
 */
public interface CPDirectoryChooser<W, F> {

    /**
     * @return the chosen folder, or null when the user cancels
     */
    F showDialog(CPWindow<W, ?> window);
}
