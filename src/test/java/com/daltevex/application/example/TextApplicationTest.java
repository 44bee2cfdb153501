/*
 * Drives the example TextApplication end to end through its real windows. Each test starts an
 * instance, waits for a frame by its title, uses menu items and dialogs through the Gui helpers,
 * and checks text, titles, files and window counts. Clicks that open modal dialogs are queued with
 * clickLater so the test thread can then wait for the dialog. Paths that end the JVM run in a
 * child process through Program, and a loopback HTTP server answers the URL cases.
 */
package com.daltevex.application.example;

import static com.daltevex.application.Gui.await;
import static com.daltevex.application.Gui.button;
import static com.daltevex.application.Gui.clickLater;
import static com.daltevex.application.Gui.dialog;
import static com.daltevex.application.Gui.disposeAll;
import static com.daltevex.application.Gui.edt;
import static com.daltevex.application.Gui.find;
import static com.daltevex.application.Gui.frame;
import static com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication.getFromEDT;
import static com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication.invokeAndWait;
import static com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication.invokeLater;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.application.logging.DetailsDialogLoggingOutput;
import com.daltevex.common.command.Command;
import com.daltevex.common.logging.Logging;
import com.install4j.api.launcher.StartupNotification;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler.TransferSupport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The jobs of the File menu and around it, through the example application as its main joins it.
 */
class TextApplicationTest {

    static {
        // Registered once for the class, so each error the application logs is expected to appear
        // as the Error dialog that closeError and the last tests look for.
        Logging.getInstance().addOutput(new DetailsDialogLoggingOutput(null));
    }

    @TempDir
    Path dir;

    /**
     * Set by start, so a test can reach the window and file managers of the running instance.
     */
    TextApplication application;

    @AfterEach
    void closeWindows() throws Exception {
        disposeAll();
    }

    /**
     * init runs before start, and start takes a path, a URL or null for a plain launch.
     */
    void start(TextApplication app, String fileOrUrl) {
        application = app;
        app.init();
        app.start(fileOrUrl);
    }

    /**
     * Writes into the per-test temporary folder and returns the File, so each test starts from
     * fresh content.
     */
    File file(String name, String text) throws IOException {
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    /**
     * Looks up the item by its text, so the result is null when the menu has no such item.
     */
    static JMenuItem item(JFrame frame, String text) {
        return button(frame.getJMenuBar(), JMenuItem.class, text);
    }

    static void click(JFrame frame, String text) throws Exception {
        edt(() -> {
            item(frame, text).doClick();
            return null;
        });
    }

    /**
     * Reads the first text area found in the frame, which holds the document's text.
     */
    static String text(JFrame frame) throws Exception {
        return edt(() -> find(frame, JTextArea.class, area -> true).getText());
    }

    /**
     * Waits for the Error dialog, checks for a label that starts with message, and dismisses it so
     * the next step does not meet a modal dialog.
     */
    static void closeError(String message) throws Exception {
        JDialog error = dialog("Error");
        edt(() -> {
            assertNotNull(find(error, JLabel.class, label -> label.getText() != null && label.getText().startsWith(message)));
            button(error, JButton.class, "OK").doClick();
            return null;
        });
    }

    static HttpServer serve() throws IOException {
        // Port 0 lets the system pick a free port on the loopback address, and url reads the
        // actual port back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/remote.txt", exchange -> {
            byte[] body = "Remote".getBytes(StandardCharsets.UTF_8);
            // Sends the length first, then the six bytes of Remote; closing the exchange ends the
            // response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/remote.txt";
    }

    @Test
    void launchShowsAnUntitledDocumentWithTheFileMenu() throws Exception {
        start(new TextApplication(), null);
        JFrame frame = frame("Text Editor - Untitled");
        List<String> labels = edt(() -> {
            List<String> texts = new ArrayList<>(List.of(frame.getJMenuBar().getMenu(0).getText()));
            for (Component item : frame.getJMenuBar().getMenu(0).getMenuComponents()) {
                if (item instanceof JMenuItem) {
                    texts.add(((JMenuItem) item).getText());
                }
            }
            return texts;
        });
        // Reload is not in the list for an untitled document, while reloadReadsTheFileAgain finds
        // it once a file is open.
        assertEquals(List.of("File", "New", "Open...", "Open URL...", "Open Recent", "Save", "Save As...", "Close", "Exit"), labels);
        // showAbout opens a modal dialog, so it is queued rather than run through edt.
        SwingUtilities.invokeLater(() -> application.showAbout(application.getWindowManager().getActiveWindow()));
        JDialog about = dialog("About");
        edt(() -> {
            assertNotNull(find(about, JLabel.class, label -> "Text Editor".equals(label.getText())));
            button(about, JButton.class, "OK").doClick();
            return null;
        });
    }

    @Test
    void launchWithoutANewDocumentShowsTheDropView() throws Exception {
        start(new TextApplication() {
            {
                // The anonymous subclass's instance initializer sets the field before start runs,
                // so the launch opens no document.
                startWithNewDocument = false;
            }
        }, null);
        JFrame frame = frame("Text Editor");
        assertNotNull(edt(() -> find(frame, JLabel.class, label -> "Drop files here".equals(label.getText()))));
        // With no document, Save is disabled and Reload is not in the menu at all.
        assertFalse(item(frame, "Save").isEnabled());
        assertNull(item(frame, "Reload"));
    }

    @Test
    void launchWithAFileOrAUrlOpensIt() throws Exception {
        // The file is written to the working directory and passed by its relative path, and
        // finally deletes it again.
        File notes = Files.writeString(Path.of("http-notes.txt"), "Hello").toFile();
        try {
            start(new TextApplication(), notes.getPath());
            JFrame frame = frame("Text Editor - http-notes.txt");
            assertEquals("Hello", text(frame));
            // The file manager must record the same File that the launch was given.
            assertEquals(notes, application.getFileManager().getFile(frame));
        } finally {
            Files.delete(notes.toPath());
        }

        HttpServer server = serve();
        try {
            // A second instance starts from a URL, and its window title uses the URL's last path
            // segment.
            start(new TextApplication(), url(server));
            assertEquals("Remote", text(frame("Text Editor - remote.txt")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void launchWithAMissingFileReportsItAndKeepsTheFirstWindow() throws Exception {
        Path missing = dir.resolve("missing.txt");
        List<Boolean> onEventThread = new ArrayList<>();
        // The override records, for each view created, whether it was created on the dispatch
        // thread.
        start(new TextApplication() {
            @Override
            public TextView createView(JFrame window, TextDocument document) {
                onEventThread.add(SwingUtilities.isEventDispatchThread());
                return super.createView(window, document);
            }
        }, missing.toString());
        // The error message names the file by its URI form, not its path.
        closeError("Cannot open " + missing.toFile().toURI());
        JFrame frame = frame("Text Editor - Untitled");
        // Exactly one view is created, for the untitled window that remains after the failed open,
        // and on the dispatch thread.
        assertEquals(List.of(true), onEventThread);
        // The New item may not exist yet, so await retries the lookup, and clickLater keeps the
        // test thread free.
        clickLater(await(() -> item(frame, "New")));
        await(() -> application.getWindowManager().getWindowCount() == 2);
    }

    @Test
    void launchOpensTheOnlySampleInTheInstallationFolder() throws Exception {
        file("sample.txt", "Sample");
        // install4j.appDir points the launch at the temporary folder, so its single sample opens
        // instead of an untitled document; the property is cleared so later tests launch plainly.
        System.setProperty("install4j.appDir", dir.toString());
        try {
            start(new TextApplication(), null);
            assertEquals("Sample", text(frame("Text Editor - sample.txt")));
        } finally {
            System.clearProperty("install4j.appDir");
        }
    }

    @Test
    void newOpensAnotherWindow() throws Exception {
        start(new TextApplication(), null);
        JFrame first = frame("Text Editor - Untitled");
        click(first, "New");
        // Two showing frames must carry the same title, and the first window must still be
        // showing.
        await(() -> application.getWindowManager().getWindowCount() == 2 && first.isShowing()
                && Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals(first.getTitle())).count() == 2);
    }

    @Test
    void openChoosesATextFileAndReusesTheEmptyWindow() throws Exception {
        File notes = file("notes.txt", "Hello");
        start(new TextApplication() {
            {
                startWithNewDocument = false;
            }
        }, null);
        JFrame frame = frame("Text Editor");
        // A missing file comes first and must report an error while keeping the window; the real
        // file follows.
        for (File file : List.of(dir.resolve("missing.txt").toFile(), notes)) {
            clickLater(item(frame, "Open..."));
            JDialog dialog = dialog("Open File");
            edt(() -> {
                JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
                assertEquals("Text (*.txt)", chooser.getFileFilter().getDescription());
                // Selecting the file and approving acts like a user picking it and pressing Open.
                chooser.setSelectedFile(file);
                chooser.approveSelection();
                return null;
            });
            if (file != notes) {
                closeError("Cannot open " + file.toURI());
            }
        }
        // assertSame shows that the empty window was reused, not replaced by a new one.
        assertSame(frame, frame("Text Editor - notes.txt"));
        assertEquals("Hello", text(frame));
    }

    /**
     * Fills the Open URL dialog's only text field and confirms.
     */
    void openUrl(JFrame frame, String url) throws Exception {
        clickLater(item(frame, "Open URL..."));
        JDialog dialog = dialog("Open URL");
        edt(() -> {
            find(dialog, JTextField.class, field -> true).setText(url);
            button(dialog, JButton.class, "OK").doClick();
            return null;
        });
    }

    @Test
    void openUrlOpensTheRemoteDocumentAndReportsABadUrl() throws Exception {
        HttpServer server = serve();
        try {
            start(new TextApplication(), null);
            JFrame first = frame("Text Editor - Untitled");
            openUrl(first, url(server));
            assertEquals("Remote", text(frame("Text Editor - remote.txt")));
            openUrl(first, "nonsense");
            // The text after the colon is the message java.net.URL gives for a string with no
            // scheme.
            closeError("Cannot open nonsense: no protocol: nonsense");
            // The bad URL opens nothing, so only the untitled window and the remote one remain.
            assertEquals(2, application.getWindowManager().getWindowCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void openRecentReopensARememberedFileAsTheWindowsFileAndReportsAMissingOne() throws Exception {
        File notes = file("my notes.txt", "Hello");
        // Seeds the recent list in the preferences node for TextApplication's package: two URIs
        // separated by a newline, the second for a file that does not exist.
        Preferences.userNodeForPackage(TextApplication.class).put("recent", notes.toURI() + "\n" + dir.resolve("gone.txt").toUri());
        start(new TextApplication(), null);
        JFrame first = frame("Text Editor - Untitled");
        // Menu items are labelled by file name; the missing file reports an error and opens no
        // window.
        clickLater(item(first, "gone.txt"));
        closeError("Cannot open " + dir.resolve("gone.txt").toUri());
        assertEquals(1, application.getWindowManager().getWindowCount());
        // The name contains a space, so the remembered URI holds %20, and it must turn back into
        // the same File.
        click(first, "my notes.txt");
        JFrame frame = frame("Text Editor - my notes.txt");
        assertEquals("Hello", text(frame));
        assertEquals(notes, application.getFileManager().getFile(frame));
    }

    @Test
    void reloadReadsTheFileAgain() throws Exception {
        File notes = file("notes.txt", "Hello");
        start(new TextApplication(), notes.getPath());
        JFrame frame = frame("Text Editor - notes.txt");
        // The file changes after it was opened, so the area shows the new content only if Reload
        // reads the file again.
        Files.writeString(notes.toPath(), "Changed");
        click(frame, "Reload");
        assertEquals("Changed", text(frame));
    }

    @Test
    void saveAsProposesTheNameAndGivesTheExtensionThenSaveWritesWithoutAsking() throws Exception {
        File draft = file("draft.md", "Draft");
        start(new TextApplication(), draft.getPath());
        JFrame frame = frame("Text Editor - draft.md");
        JTextArea area = edt(() -> find(frame, JTextArea.class, a -> true));
        // The text is set on the dispatch thread, as Swing requires.
        edt(() -> {
            area.setText("First");
            return null;
        });
        clickLater(item(frame, "Save As..."));
        JDialog dialog = dialog("Save File");
        edt(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
            // Save As proposes the current name with the chosen type's extension in the same
            // folder: draft.md becomes draft.txt.
            assertEquals(dir.resolve("draft.txt").toFile(), chooser.getSelectedFile());
            // A typed name without an extension must still be saved as saved.txt.
            find(chooser, JTextField.class, field -> true).setText(dir.resolve("saved").toString());
            button(chooser, JButton.class, "Save").doClick();
            return null;
        });
        Path saved = dir.resolve("saved.txt");
        // The write may finish after the dialog closes, so the file is polled until it holds
        // First.
        await(() -> Files.exists(saved) && Files.readString(saved).equals("First"));
        clickLater(item(frame, "Save As..."));
        JDialog again = dialog("Save File");
        edt(() -> {
            // Cancelling Save As keeps saved.txt as the window's file, so the later Save writes
            // Second there without asking.
            button(again, JButton.class, "Cancel").doClick();
            area.setText("Second");
            return null;
        });
        clickLater(item(frame, "Save"));
        await(() -> Files.readString(saved).equals("Second"));
    }

    @Test
    void closeClosesAWindowAndTheLastKeepsTheDropView() throws Exception {
        start(new TextApplication(), null);
        JFrame first = frame("Text Editor - Untitled");
        click(first, "New");
        // The second window carries the same title as the first, so it is found as any showing
        // frame other than first.
        JFrame second = await(() -> (JFrame) Arrays.stream(Frame.getFrames())
                .filter(f -> f != first && f.isShowing() && f.getTitle().equals(first.getTitle())).findAny().orElse(null));
        edt(() -> {
            // A close-button event on a window that is not the last one disposes it.
            second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertFalse(second.isDisplayable());
        // Closing the last window keeps it open, now titled Text Editor and showing the drop view.
        click(first, "Close");
        assertSame(first, frame("Text Editor"));
        assertNotNull(edt(() -> find(first, JLabel.class, label -> "Drop files here".equals(label.getText()))));
    }

    /**
     * Exit, and closing the last window once it shows the drop view, end the program: run in a JVM of its own.
     */
    @ParameterizedTest
    @ValueSource(strings = {"Exit", "Close"})
    void exitAndClosingTheLastEmptyWindowEndTheProgram(String how) throws Exception {
        // Starts the same Java with the same class path and preferences root, running Program with
        // Exit or Close as its argument, and shares this process's console.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
                "-cp", System.getProperty("java.class.path"), Program.class.getName(), how).inheritIO().start();
        assertTrue(process.waitFor(60, SECONDS));
        // Exit code 0 shows that the application ended the program, because Program itself exits
        // with 3 after ten seconds.
        assertEquals(0, process.exitValue());
    }

    /**
     * Starts the example as a user does, then ends it by the File menu's Exit, or by Close and the close button.
     */
    public static class Program {
        /**
         * Launches through the real main, uses the File menu item named by args[0], waits for the
         * emptied frame, and then sends a window-closing event.
         */
        public static void main(String[] args) throws Exception {
            TextApplication.main(new String[0]);
            JFrame frame = frame("Text Editor - Untitled");
            click(frame, args[0]);
            frame("Text Editor");
            edt(() -> {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                return null;
            });
            // If the program is still running after the close, it exits with 3 so the test fails.
            Thread.sleep(10000);
            System.exit(3);
        }
    }

    @Test
    void droppedFilesOpenEachInAWindow() throws Exception {
        File a = file("a.txt", "A");
        File b = file("b.txt", "B");
        start(new TextApplication(), null);
        JFrame frame = frame("Text Editor - Untitled");
        // A Transferable that offers only the Java file-list flavor, carrying two files.
        Transferable files = new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) {
                return List.of(a, b);
            }
        };
        // The drop handler sits on the content pane's first child.
        JComponent root = (JComponent) frame.getContentPane().getComponent(0);
        // importData runs on the dispatch thread and must accept the list; each file then opens in
        // a window of its own.
        assertTrue(edt(() -> root.getTransferHandler().importData(new TransferSupport(root, files))));
        assertEquals("A", text(frame("Text Editor - a.txt")));
        assertEquals("B", text(frame("Text Editor - b.txt")));
    }

    @Test
    void aNewStartOfTheProgramOpensItsFiles() throws Exception {
        File notes = file("my notes.txt", "Hello");
        start(new TextApplication(), null);
        frame("Text Editor - Untitled");
        // Passes install4j's notice of a new start with a quoted path; the file must open in a
        // window of this instance, and the file manager must record it.
        StartupNotification.notifyStartup("\"" + notes + "\"");
        await(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isShowing() && f.getTitle().equals("Text Editor - my notes.txt")
                && notes.equals(application.getFileManager().getFile((JFrame) f))));
    }

    @Test
    void anErrorShowsItsMessageAndStackTrace() throws Exception {
        // The error is logged from a separate thread, and after OK that thread must finish within
        // five seconds.
        Thread thread = new Thread(() -> Logging.getInstance().process(new IllegalStateException("Broken\nsecond line", new IOException("cause"))));
        thread.start();
        JDialog dialog = dialog("Error");
        edt(() -> {
            // The label shows only the first line of the message, while the details area holds the
            // full trace with its cause.
            assertNotNull(find(dialog, JLabel.class, label -> "Broken".equals(label.getText())));
            JTextArea details = find(dialog, JTextArea.class, area -> true);
            assertTrue(details.getText().startsWith("java.lang.IllegalStateException: Broken\nsecond line\n\tat "));
            assertTrue(details.getText().contains("Caused by java.io.IOException: cause\n"));
            // The details area exists before Details is pressed but shows only afterwards.
            button(dialog, JButton.class, "Details").doClick();
            assertTrue(details.isShowing());
            button(dialog, JButton.class, "OK").doClick();
            return null;
        });
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    void helpersRunOnTheirThreadAndGiveBackResultsAndErrors() throws Exception {
        TextApplication app = new TextApplication();
        CompletableFuture<Boolean> ui = new CompletableFuture<>();
        // Each helper is checked for its thread: UI work runs on the dispatch thread, background
        // work runs off it, and the callback receives the same command.
        app.runAsyncUIThread(() -> ui.complete(SwingUtilities.isEventDispatchThread()));
        assertTrue(ui.get(5, SECONDS));
        CompletableFuture<Boolean> background = new CompletableFuture<>();
        Command command = () -> background.complete(SwingUtilities.isEventDispatchThread());
        CompletableFuture<Command> callback = new CompletableFuture<>();
        app.runAsyncBackground(command, callback::complete);
        assertSame(command, callback.get(5, SECONDS));
        assertFalse(background.get());
        assertEquals("result", app.runAsyncFuture(() -> "result").get());
        // The static helpers run their code on the dispatch thread, whichever thread calls them.
        assertTrue(invokeAndWait(SwingUtilities::isEventDispatchThread));
        assertTrue(invokeLater(SwingUtilities::isEventDispatchThread).get());
        assertTrue(getFromEDT(SwingUtilities::isEventDispatchThread));
        IllegalStateException failure = new IllegalStateException();
        // A failure thrown inside invokeAndWait reaches the caller as the same exception,
        // unwrapped, both from the test thread and from inside edt.
        assertSame(failure, assertThrows(IllegalStateException.class, () -> invokeAndWait(() -> {
            throw failure;
        })));
        assertSame(failure, edt(() -> assertThrows(IllegalStateException.class, () -> invokeAndWait(() -> {
            throw failure;
        }))));
    }
}
