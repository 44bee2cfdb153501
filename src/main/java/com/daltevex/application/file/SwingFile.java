package com.daltevex.application.file;

import java.io.File;

/**
 * Swing wrapper around a {@link File}
 */
public class SwingFile extends AbstractFile<File> {
    /**
     * Holds the given File. All behaviour comes from AbstractFile.
     */
    public SwingFile(File file) {
        super(file);
    }
}
