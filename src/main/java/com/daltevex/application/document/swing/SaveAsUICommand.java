/*
 * Runs Save As for one view. It shows a save dialog, writes the view to the chosen file and type,
 * and records that file for the window in the application's file manager. The last file and type
 * chosen are kept in fields. Later dialogs open on them, and save() can write again without
 * asking. It falls back to the dialog only when nothing has been chosen yet.
 */
package com.daltevex.application.document.swing;

import com.daltevex.application.document.Document;
import com.daltevex.application.document.View;
import com.daltevex.application.file.CPFileChooser;
import com.daltevex.common.command.AbstractUICommand;
import com.daltevex.common.file.FileType;
import com.daltevex.util.file.FileHelper;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFrame;

class SaveAsUICommand<D extends Document, V extends View<JComponent, D>> extends AbstractUICommand {

    private SwingSDIDocumentBasedApplication<D, V> application;
    private final JFrame window;
    private final V view;
    private File selectedFile;
    private FileType fileType;

    public SaveAsUICommand(SwingSDIDocumentBasedApplication application, JFrame window, V view) {
        super("Save As", null);

        this.application = application;
        this.window = window;
        this.view = view;

        // The command is enabled only if the view had a document when the command was built.
        enabledProperty().setValue(view.getDocument() != null);
    }

    @Override
    public void execute(Object source) {
        CPFileChooser<JFrame, File> fileChooser = application.getFileChooser();

        fileChooser.setTitle("Save File");
        fileChooser.setFileTypes(application.getSaveFileTypes());
        // The remembered type is restored before a default name is picked, because the name
        // branches below take their extension from getSelectedFileType().
        if (fileType != null) {
            fileChooser.setSelectedFileType(fileType);
        }
        if (selectedFile != null) {
            fileChooser.setSelectedFile(selectedFile);
        } else {
            File file = application.getFileManager().getFile(window);
            if (file != null) {
                // When the window already has a file, its suffix is replaced with the first
                // extension of the selected type.
                fileChooser.setSelectedFile(FileHelper.replaceSuffix(file, fileChooser.getSelectedFileType().getExtensions()[0]));
            } else {
                if (view.getDocument() != null) {
                    fileChooser.setSelectedFile(new File(addSuffix(view.getDocument().getDocumentState().getName(), fileChooser.getSelectedFileType().getExtensions()[0])));
                }
            }
        }

        File file = fileChooser.showSaveDialog(window);

        if (file != null) {
            selectedFile = file;
            fileType = fileChooser.getSelectedFileType();
            application.saveView(view, selectedFile, fileType);
            application.getFileManager().setFile(window, selectedFile);
        }
    }

    public void save(Object source) {
        if (selectedFile != null) {
            application.saveView(view, selectedFile, fileType);
            application.getFileManager().setFile(window, selectedFile);
        } else {
            execute(source);
        }
    }

    /**
     * Examples: ("report.txt", "xml") gives report.xml, ("report.xml", "xml") is returned
     * unchanged, and ("notes", "xml") gives notes.xml. A null name gives Untitled.xml. A name like
     * ".profile" gives .profile.xml, because a dot at index 0 is not treated as a suffix.
     */
    public static String addSuffix(String name, String suffix) {
        name = name != null ? name : "Untitled";
        if (name.endsWith("." + suffix)) {
            return name;
        }
        int index = name.lastIndexOf(".");
        if (index > 0) {
            String newName = name.substring(0, index);
            return newName + "." + suffix;
        } else {
            return name + "." + suffix;
        }
    }
}
