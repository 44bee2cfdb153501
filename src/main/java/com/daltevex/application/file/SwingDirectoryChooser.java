/*
 * Lets the user pick one directory through a Swing file chooser that is limited to directories,
 * and returns the chosen directory or null when the dialog is not approved.
 */
package com.daltevex.application.file;

import com.daltevex.application.window.CPWindow;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Directory chooser from Swing
 */
public class SwingDirectoryChooser implements CPDirectoryChooser<JFrame,File> {
    private final JFileChooser fileChooser;

    public SwingDirectoryChooser() {
        fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }

    public void setTitle(String title) {
        fileChooser.setDialogTitle(title);
    }

    /**
     * The dialog is parented to the window's native frame. Cancelling, closing or an error result
     * all fall through to null.
     */
    @Override
    public File showDialog(CPWindow<JFrame, ?> window) {
        final int accept = fileChooser.showOpenDialog(window.getNativeWindow());
        if (accept == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }
}
