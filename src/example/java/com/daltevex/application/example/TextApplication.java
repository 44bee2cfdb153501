/*
 * A plain-text editor on the Swing single-window document framework. main registers a dialog for
 * errors, then calls init and start. Every document is read as UTF-8 from a URL, and a local file
 * is read through its file URI. The view shows the text in a scrolling area, and saving writes the
 * area's current text. Each successful open or save puts its URL at the front of a recent list
 * kept in user preferences, and reload reads the window's file or URL again into a new view.
 */
package com.daltevex.application.example;

import com.daltevex.application.document.Document;
import com.daltevex.application.document.DocumentState;
import com.daltevex.application.document.OpenDocumentException;
import com.daltevex.application.document.View;
import com.daltevex.application.document.swing.ReloadUICommand;
import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication;
import com.daltevex.application.logging.DetailsDialogLoggingOutput;
import com.daltevex.application.window.CPWindow;
import com.daltevex.common.command.UICommand;
import com.daltevex.common.file.FileType;
import com.daltevex.common.logging.Logging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The example program: a plain-text editor built on {@link SwingSDIDocumentBasedApplication}.
 */
public class TextApplication extends SwingSDIDocumentBasedApplication<TextApplication.TextDocument, TextApplication.TextView> {

    /**
     * Open and Save As both offer this single type.
     */
    private static final FileType[] TEXT_TYPES = {new FileType("Text", "txt")};
    /**
     * Preferences key whose value is the recent URLs joined by newlines, newest first.
     */
    private static final String RECENT = "recent";

    private final Preferences preferences = Preferences.userNodeForPackage(TextApplication.class);

    /**
     * @param args an optional file path or http URL to open
     */
    public static void main(String[] args) {
        // From here on errors go to the dialog, because Logging prints to standard error only
        // while it has no outputs.
        Logging.getInstance().addOutput(new DetailsDialogLoggingOutput(null));
        TextApplication application = new TextApplication();
        application.init();
        // init has to run before start. Only the first argument is used, and with no arguments
        // start gets null.
        application.start(args.length > 0 ? args[0] : null);
    }

    @Override
    public String getName() {
        return "Text Editor";
    }

    /**
     * @return the URLs of the documents opened or saved before, the newest first
     */
    @Override
    public String[] getRecent() {
        String recent = preferences.get(RECENT, "");
        // A missing or empty entry gives null rather than the one-element array that splitting ""
        // would give.
        return recent.isEmpty() ? null : recent.split("\n");
    }

    private void remember(String url) {
        // Splitting a missing entry yields [""], which the next line removes.
        List<String> recent = new ArrayList<>(Arrays.asList(preferences.get(RECENT, "").split("\n")));
        recent.remove("");
        // Removing the URL before putting it first keeps each URL once. For example, stored "a\nb"
        // and url "b" become [a] and then [b, a].
        recent.remove(url);
        recent.add(0, url);
        // Only the ten newest are kept, so an eleventh URL drops the oldest.
        preferences.put(RECENT, String.join("\n", recent.subList(0, Math.min(recent.size(), 10))));
    }

    @Override
    public TextDocument newDocument() {
        // The null URL gives this untitled document no reload command.
        return new TextDocument(new DocumentState("Untitled", null), "");
    }

    @Override
    public TextView createView(JFrame window, TextDocument document) {
        // The window is not used, and a null document gives the empty view.
        return new TextView(document);
    }

    @Override
    public TextDocument openLocalDocument(File file, String name, JFrame window) throws OpenDocumentException {
        // The name passed here is not used further, because openRemoteDocument takes the name from
        // the URL.
        return openRemoteDocument(file.getName(), file.toURI().toString(), window);
    }

    @Override
    public TextDocument openRemoteDocument(String name, String url, JFrame window) throws OpenDocumentException {
        // This handles file and http URLs alike, and the stream is closed even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The URL is remembered only after its bytes were read, so a failed open never enters
            // the list.
            remember(url);
            // For example, a URL ending in /My%20Notes.txt gives the name "My Notes.txt".
            return new TextDocument(new DocumentState(DocumentState.nameOf(url), url), text);
        } catch (IOException e) {
            // A malformed URL is also an IOException and is reported the same way.
            throw new OpenDocumentException("Cannot open " + url + ": " + e.getMessage(), e);
        }
    }

    @Override
    public FileType[] getOpenFileTypes() {
        return TEXT_TYPES;
    }

    @Override
    public FileType[] getSaveFileTypes() {
        return TEXT_TYPES;
    }

    @Override
    public void saveView(TextView view, File file, FileType fileType) {
        try {
            // This writes the area's edited text, not the document's, which stays as it was read.
            // The chosen file type is not used.
            Files.writeString(file.toPath(), view.textArea.getText());
            remember(file.toURI().toString());
        } catch (IOException e) {
            // A failed write is reported through Logging, and the caller gets no exception.
            Logging.getInstance().process(e);
        }
    }

    /**
     * @return a command that reads the window's file again, or the document's URL when the window has no file; none for
     * a document that was read from nowhere
     */
    @Override
    public UICommand getReloadCommand(final TextView view) {
        // The empty view and an untitled document have nothing to read again.
        if (view.getDocument() == null || view.getDocument().getDocumentState().getUrl() == null) {
            return null;
        }
        // The window is looked up now and captured by the command.
        final CPWindow<JFrame, JComponent> window = getApplicationState().getWindow(view);
        return new ReloadUICommand(this, view, window) {
            @Override
            public void execute(Object source) {
                // The file manager is asked only when the command runs, so it gets whatever file
                // the window has at that moment.
                File file = getFileManager().getFile(window.getNativeWindow());
                try {
                    // Without a file, the URL comes from the view this command was made for.
                    TextDocument document = file != null ? openLocalDocument(file, null, window.getNativeWindow())
                            : openRemoteDocument(null, view.getDocument().getDocumentState().getUrl(), window.getNativeWindow());
                    // A successful read replaces the window's view and also moves the URL to the
                    // front of the recent list.
                    setup(window, createView(window.getNativeWindow(), document));
                } catch (OpenDocumentException e) {
                    // If reading fails, the error is reported and the window keeps its current
                    // view.
                    Logging.getInstance().process(e);
                }
            }
        };
    }

    /**
     * Shows the application's name over the given window, or centred when there is none.
     */
    @Override
    public void showAbout(CPWindow<JFrame, JComponent> window) {
        JOptionPane.showMessageDialog(window != null ? window.getNativeWindow() : null, getName(), "About", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * A text and where it comes from.
     */
    public static class TextDocument implements Document {

        private final DocumentState documentState;
        /**
         * The text as read; edits live only in the view's text area.
         */
        private final String text;

        public TextDocument(DocumentState documentState, String text) {
            this.documentState = documentState;
            this.text = text;
        }

        @Override
        public DocumentState getDocumentState() {
            return documentState;
        }
    }

    /**
     * Shows a text document in a text area; the empty view has none.
     */
    public static class TextView implements View<JComponent, TextDocument> {

        private final TextDocument document;
        private final JTextArea textArea = new JTextArea();
        /**
         * The scroll pane, not the area, is the component the window shows.
         */
        private final JScrollPane scrollPane = new JScrollPane(textArea);

        public TextView(TextDocument document) {
            this.document = document;
            if (document != null) {
                // The empty view leaves the area blank.
                textArea.setText(document.text);
            }
        }

        @Override
        public TextDocument getDocument() {
            return document;
        }

        @Override
        public JComponent getNativeComponent() {
            return scrollPane;
        }
    }
}
