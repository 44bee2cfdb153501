/*
 * Adapts a Swing file chooser to the application's file-chooser interface, offering open and save
 * dialogs for files only, filtered by application file types. setFileTypes builds one filter per
 * FileType and records each pair in two maps, filter to type and type to filter. With these maps,
 * the active filter can be reported back as a FileType, and a FileType can preselect its filter.
 * Call setFileTypes before setSelectedFileType or getSelectedFileType; until then both maps are
 * empty.
 */
package com.daltevex.application.file;

import com.daltevex.common.file.FileType;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.swing.MFileChooser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser implementation from Swing
 */
public class SwingFileChooser implements CPFileChooser<JFrame,File> {
    private final JFileChooser fileChooser;

    /**
     * map and reverseMap are cleared and refilled together in setFileTypes, and nowhere else.
     */
    private Map<FileFilter,FileType> map = new HashMap<FileFilter,FileType>();
    private Map<FileType,FileFilter> reverseMap = new HashMap<FileType,FileFilter>();


    public SwingFileChooser() {
        fileChooser = new MFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // With the all-files filter turned off, the only choosable filters are those that
        // setFileTypes adds, so the active filter can normally be found in map.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setControlButtonsAreShown(true);
    }

    @Override
    public void setTitle(String title) {
        fileChooser.setDialogTitle(title);
    }

    @Override
    public File showOpenDialog(JFrame window) {
        final int accept = fileChooser.showOpenDialog(window);
        if (accept == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    @Override
    public File showSaveDialog(JFrame window) {
        final int accept = fileChooser.showSaveDialog(window);
        if (accept == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    @Override
    public void setFileTypes(final FileType... fileTypes) {
        // Old filters and both maps are dropped first, so each call replaces the previous set of
        // types rather than adding to it.
        fileChooser.resetChoosableFileFilters();
        map.clear();
        reverseMap.clear();
        AbstractFileFilter defaultFilter = null;
        for (final FileType fileType : fileTypes) {
            final String[] extensionFilters = new String[fileType.getExtensions().length];
            for (int i = 0; i < extensionFilters.length; i++) {
                extensionFilters[i] = "*." + fileType.getExtensions()[i];
            }
            final AbstractFileFilter filter = new AbstractFileFilter() {
                @Override
                public String[] getExtensions() {
                    return fileType.getExtensions();
                }

                @Override
                public String getDefaultExtension() {
                    // Expects each FileType to have at least one extension; the first one listed
                    // serves as the default extension.
                    return fileType.getExtensions()[0];
                }

                @Override
                public String getName() {
                    return fileType.getDescription();
                }
            };
            // The first type passed becomes the active filter. With no types, the loop adds
            // nothing and no filter is set.
            if (defaultFilter == null) {
                defaultFilter = filter;
            }
            fileChooser.addChoosableFileFilter(filter);
            map.put(filter, fileType);
            reverseMap.put(fileType, filter);
        }
        if (defaultFilter != null) {
            fileChooser.setFileFilter(defaultFilter);
        }
    }

    @Override
    public void setCurrentDirectory(File currentDirectory) {
        fileChooser.setCurrentDirectory(currentDirectory);
    }

    @Override
    public void setSelectedFile(File selectedFile) {
        fileChooser.setSelectedFile(selectedFile);
    }

    @Override
    public void setSelectedFileType(FileType fileType) {
        // Finds the filter built for this type in reverseMap; a type not passed to the last
        // setFileTypes call gives null.
        fileChooser.setFileFilter(reverseMap.get(fileType));
    }

    @Override
    public FileType getSelectedFileType() {
        // Maps the active filter back to its FileType; this returns null if that filter was not
        // created by setFileTypes.
        return map.get(fileChooser.getFileFilter());
    }
}
