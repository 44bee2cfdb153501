package com.daltevex.application.file;

import com.daltevex.common.file.FileType;

/**
 * A dialog that chooses a file to open or to save, with a filter per file type.
 *
 * @param <W> the toolkit's window type
 * @param <F> the file type
 */
public interface CPFileChooser<W, F> {

    void setTitle(String title);

    /**
     * @return the chosen file, or null when the user cancels
     */
    F showOpenDialog(W window);

    /**
     * @return the chosen file, or null when the user cancels
     */
    F showSaveDialog(W window);

    /**
     * Offers one filter per type; the first is selected.
     */
    void setFileTypes(FileType... fileTypes);

    void setCurrentDirectory(F currentDirectory);

    void setSelectedFile(F selectedFile);

    void setSelectedFileType(FileType fileType);

    FileType getSelectedFileType();
}
