/*
 * Tests the file choosers and the file filter. FileType values given to a SwingFileChooser become
 * its filters, and the selected type is read back. An anonymous AbstractFileFilter is checked for
 * its description and for which files it accepts. The directory chooser is driven through its real
 * modal dialog.
 */
package com.daltevex.application.file;

import static com.daltevex.application.Gui.dialog;
import static com.daltevex.application.Gui.edt;
import static com.daltevex.application.Gui.find;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.application.window.SwingWindow;
import com.daltevex.common.file.FileType;
import com.daltevex.util.file.filter.AbstractFileFilter;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File types become filters, and the directory chooser gives back the folder chosen in its dialog.
 */
class ChoosersTest {

    @Test
    void fileChooserGivesBackTheSelectedType() {
        FileType text = new FileType("Text", "txt");
        FileType markdown = new FileType("Markdown", "md", "markdown");
        // The first type given is selected until another one is chosen.
        SwingFileChooser chooser = new SwingFileChooser();
        chooser.setFileTypes(text, markdown);
        assertSame(text, chooser.getSelectedFileType());
        chooser.setSelectedFileType(markdown);
        assertSame(markdown, chooser.getSelectedFileType());
        // Markdown is no longer offered, so the selection goes back to text.
        chooser.setFileTypes(text);
        assertSame(text, chooser.getSelectedFileType());
    }

    @Test
    void filterAcceptsFoldersAndFilesWithItsExtensions(@TempDir Path dir) {
        AbstractFileFilter filter = new AbstractFileFilter() {
            @Override
            public String[] getExtensions() {
                return new String[] {"md", "markdown"};
            }

            @Override
            public String getDefaultExtension() {
                return "md";
            }

            @Override
            public String getName() {
                return "Markdown";
            }
        };
        // The description follows the name with each extension written as *.ext.
        assertEquals("Markdown (*.md, *.markdown)", filter.getDescription());
        // Folders are accepted, so a user can move through them in the chooser.
        assertTrue(filter.accept(dir.toFile()));
        // Extensions match regardless of case, so a.MD passes.
        assertTrue(filter.accept(new File("a.MD")));
        assertTrue(filter.accept(new File("b.markdown")));
        assertFalse(filter.accept(new File("c.txt")));
        // A file named md has no extension, so it fails even though its whole name equals one.
        assertFalse(filter.accept(new File("md")));
    }

    /**
     * showDialog does not return while its modal dialog is open, so it runs later on the dispatch
     * thread; this thread finds the dialog by title, lets user act on its JFileChooser, and waits
     * up to ten seconds for the result.
     */
    static File choose(SwingDirectoryChooser chooser, Consumer<JFileChooser> user) throws Exception {
        CompletableFuture<File> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> result.complete(chooser.showDialog(new SwingWindow())));
        JDialog dialog = dialog("Folder");
        edt(() -> {
            user.accept(find(dialog, JFileChooser.class, c -> true));
            return null;
        });
        return result.get(10, SECONDS);
    }

    @Test
    void directoryChooserGivesBackTheChosenFolderOrNothing(@TempDir Path dir) throws Exception {
        SwingDirectoryChooser chooser = new SwingDirectoryChooser();
        chooser.setTitle("Folder");
        // Approving a selected folder gives that folder back as a File.
        assertEquals(dir.toFile(), choose(chooser, c -> {
            c.setSelectedFile(dir.toFile());
            c.approveSelection();
        }));
        // Cancelling gives back null.
        assertNull(choose(chooser, JFileChooser::cancelSelection));
    }
}
