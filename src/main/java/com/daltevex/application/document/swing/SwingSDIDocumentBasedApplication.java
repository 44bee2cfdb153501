/*
 * Runs a Swing desktop application in which each window shows one view of one document, or an
 * empty drop-target view when it has no document. init must run first: it builds the window and
 * file managers, sets system properties from the application name, creates the shared state and
 * registers the desktop open, about and quit handlers. start then creates the first window and
 * gathers the documents to open, from the argument, from desktop events that arrived during init,
 * or from a lone matching file in an install directory. Those documents load on a background
 * thread and are handed to setup on the event dispatch thread. setup records the window-view pair
 * in the shared state and builds the window, and closeView undoes that pairing and then closes the
 * window, shows an empty view, or exits.
 */
package com.daltevex.application.document.swing;

import com.daltevex.application.document.AbstractDocumentBasedApplication;
import com.daltevex.application.document.Document;
import com.daltevex.application.document.DocumentBasedApplication;
import com.daltevex.application.document.DocumentBasedApplicationState;
import com.daltevex.application.document.DocumentOpener;
import com.daltevex.application.document.DocumentState;
import com.daltevex.application.document.OpenDocumentException;
import com.daltevex.application.document.View;
import com.daltevex.application.file.CPFileChooser;
import com.daltevex.application.file.CPFileManager;
import com.daltevex.application.file.DefaultFileManager;
import com.daltevex.application.file.SwingFileChooser;
import com.daltevex.application.menu.SwingMenu;
import com.daltevex.application.menu.SwingMenuBar;
import com.daltevex.application.root.CPDragDropHere;
import com.daltevex.application.status.CPStatusBar;
import com.daltevex.application.status.SwingStatusBar;
import com.daltevex.application.window.CPWindow;
import com.daltevex.application.window.CPWindowManager;
import com.daltevex.application.window.SwingMFIWindowManager;
import com.daltevex.common.command.Command;
import com.daltevex.common.command.Future;
import com.daltevex.common.command.FutureCommand;
import com.daltevex.common.command.UICommand;
import com.daltevex.common.logging.Logging;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.Taskbar;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * A single document interface based on swing. The document can open multiple views.
 *
 */
public abstract class SwingSDIDocumentBasedApplication<D extends Document, V extends View<JComponent, D>> extends AbstractDocumentBasedApplication<JFrame, JComponent, File, D, V> {

    @SuppressWarnings("FieldCanBeLocal")
    private static final boolean BACKGROUND_LOADING = true;

    /**
     * Shared window-to-view registry, created in init from getRecent; setup, closeView and
     * closeWindow all read and change it.
     */
    private DocumentBasedApplicationState<JFrame, JComponent, D, V> state;

    /**
     * Created in init; it creates, assigns and closes the native frames and supplies the active
     * window for the about handler.
     */
    private CPWindowManager<JFrame, V, JComponent> windowManager;

    /**
     * Tracks which file belongs to which frame: setFile is called when a local document opens, and
     * removeWindow when its view closes.
     */
    private CPFileManager<JFrame, File> fileManager;

    /**
     * When false, createMenuBar leaves the New item out of the File menu.
     */
    protected boolean allowNewDocument = true;
    /**
     * Decides whether start(firstWindow) fills the first window with newDocument() or with an
     * empty view.
     */
    protected boolean startWithNewDocument = true;
    /**
     * Read by closeView when the last view closes: when false, a window that held a document falls
     * back to an empty view instead of exiting.
     */
    protected boolean exitOnClose = false;

    /**
     * Automatic opening of a file if it is the only file of this type in the installation directory. It is assumed that
     * the distribution contains an example data set which is showed on the first start.
     */
    protected boolean openFileAutomatic = true;

    /**
     * Becomes true only at the end of init, so desktop open events that arrive while init is still
     * running are queued instead of opened.
     */
    private boolean initialized = false;
    private boolean started = false;

    /**
     * Queue of documents to open at startup, filled by early desktop events and by start; start's
     * background command drains it in insertion order.
     */
    private List<DocumentOpener<D, JFrame, JComponent>> startDocuments = new ArrayList<>();

    /**
     * Provide method where recent documents can be retrieved to populate the 'Open Recent' menu. Return null if no
     * recently opened documents.
     *
     * @return recent opened document
     */
    public String[] getRecent() {
        // Default hook with no recent list; init passes this value straight to the application
        // state constructor.
        return null;
    }

    @Override
    public DocumentBasedApplicationState<JFrame, JComponent, D, V> getApplicationState() {
        return state;
    }

    /**
     * Setup Apple-specific properties
     */
    @Override
    public void init() {
        // init must run once and before start, which asserts the opposite flag.
        assert !initialized;

        // Both managers must exist before any handler below can fire, because the about handler
        // reads the active window from the window manager.
        windowManager = new SwingMFIWindowManager<>(this);
        //noinspection unchecked
        fileManager = new DefaultFileManager();

        // This first property is essential to force the menu bar to appear rather than a standard title bar menu
        // The application name and the about name are just added aesthetics.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // getName is called here during init, so a subclass must have its name ready before init
        // runs.
        System.setProperty("apple.awt.application.name", getName());
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", getName());
        System.setProperty("http.agent", getName());


        // The state is built after the system properties and before the desktop handlers, which
        // read it indirectly through createWindow and setup.
        state = new DocumentBasedApplicationState<>(getRecent());

        // A null desktop skips every handler below, and the application then starts only from the
        // start argument or from the install directory scan.
        CPDesktop desktop = CPDesktop.getInstance();
        if (desktop != null) {
            // Catching missing Desktop actions
            try {
                if (desktop.isSupported(Desktop.Action.APP_OPEN_FILE)) {
                    // Each file in the event gets its own opener and, after init, its own window;
                    // a failure on one file is logged and the loop goes on to the next.
                    desktop.setOpenFileHandler(e -> {
                        for (File file : e.getFiles()) {
                            try {
                                LocalDocumentOpener<D, JFrame, JComponent> documentOpener = new LocalDocumentOpener<D, JFrame, JComponent>() {
                                    @Override
                                    public File getFile() {
                                        return file;
                                    }

                                    @Override
                                    public D openDocument(CPWindow<JFrame, JComponent> window) throws OpenDocumentException {
                                        return openLocalDocument(file, null, window.getNativeWindow());
                                    }
                                };

                                // if fired from command line this is too early
                                if (!initialized) {
                                    // The queued opener is consumed by the background command in
                                    // start, which opens it in the first window.
                                    startDocuments.add(documentOpener);
                                } else {
                                    // After init, the file is opened asynchronously through
                                    // openAndShowDocument, which also records the file for the new
                                    // frame.
                                    CPWindow<JFrame, JComponent> newWindow = createWindow();
                                    openAndShowDocument(newWindow, documentOpener, file);
                                }
                            } catch (Throwable t) {
                                Logging.getInstance().process(t);
                            }
                        }
                    });
                }

                if (desktop.isSupported(Desktop.Action.APP_OPEN_URI)) {
                    desktop.setOpenURIHandler(e -> {
                        try {
                            // A URI that cannot be turned into a URL throws here, and the error is
                            // logged by the surrounding catch.
                            final URL url = e.getURI().toURL();

                            if (!initialized) {
                                startDocuments.add(new DocumentOpener<D, JFrame, JComponent>() {
                                    @Override
                                    public D openDocument(CPWindow<JFrame, JComponent> window) throws OpenDocumentException {
                                        // The path part of the URL and its full external form are
                                        // passed as the first two arguments; the window argument
                                        // is not used.
                                        return openRemoteDocument(url.getFile(), url.toExternalForm(), null);
                                    }
                                });
                            } else {
                                // After init, the remote document loads synchronously on the
                                // thread that delivered the event, and only then is a window
                                // created and set up.
                                final D document = openRemoteDocument(url.getFile(), url.toExternalForm(), null);
                                CPWindow<JFrame, JComponent> window = createWindow();
                                setup(window, createView(window.getNativeWindow(), document));
                            }
                        } catch (Throwable t) {
                            Logging.getInstance().process(t);
                        }
                    });
                }

                if (desktop.isSupported(Desktop.Action.APP_ABOUT)) {
                    // The about dialog is tied to whichever window the window manager reports as
                    // active when the event arrives.
                    desktop.setAboutHandler(e -> showAbout(windowManager.getActiveWindow()));
                }

                if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
                    // stop calls System.exit, so the quit response object is never used.
                    desktop.setQuitHandler((e, response) -> stop());
                }
            } catch (NoSuchFieldError ignored) {
            }
        }

        //catches missing Taskbar class
        try {
            if (Taskbar.isTaskbarSupported()) {
                try {
                    // getApplicationIcon returns null by default, and in that case no taskbar icon
                    // is set.
                    if (getApplicationIcon() != null) {
                        Taskbar.getTaskbar().setIconImage(getApplicationIcon());
                    }
                } catch(SecurityException s) {
                    Logging.getInstance().process(s);
                } catch (UnsupportedOperationException ignored) {
                }
            }
        } catch (NoClassDefFoundError n) {
            n.printStackTrace();
        }
        // Set only after every handler is registered, so events delivered during registration
        // still land in startDocuments.
        initialized = true;
    }

    private CPFileChooser<JFrame, File> fileChooser;

    /**
     * Created lazily on first use and then shared by every window, so title and file types are set
     * again before each use.
     */
    public CPFileChooser<JFrame, File> getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new SwingFileChooser();
        }

        return fileChooser;
    }

    /**
     * Empty hook that subclasses override to show an about dialog for the given window.
     */
    public void showAbout(CPWindow<JFrame, JComponent> window) {
    }

    /**
     * This will create the first window and then create a background thread to do the additional initialization of
     * the document/view.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void start(String fileUrl) {
        // start requires a finished init and may run only once; started is set at the end of the
        // background command.
        assert initialized;
        assert !started;

        // Counted before the first window is created, so the install directory scan below runs
        // only when no window existed before this call.
        boolean noWindowYet = windowManager.getWindowCount() == 0;
        // The first window is created on the calling thread right away, so a frame exists while
        // documents load in the background.
        @SuppressWarnings("unchecked") final CPWindow<JFrame, JComponent> window = windowManager.createWindow();

        // file or URL provided as argument
        if (fileUrl != null) {
            try {
                if (fileUrl.startsWith("http://") || fileUrl.startsWith("https://")) {
                    startDocuments.add(new DocumentOpener<D, JFrame, JComponent>() {
                        @Override
                        public D openDocument(CPWindow<JFrame, JComponent> window) throws OpenDocumentException {
                            // The argument string is passed both as the name and as the location
                            // of the remote document.
                            return openRemoteDocument(fileUrl, fileUrl, null);
                        }
                    });
                } else {
                    // Any other argument is treated as a local path; the file is not checked here,
                    // so a missing file fails later when it is opened.
                    final File file = new File(fileUrl);
                    startDocuments.add(new LocalDocumentOpener<D, JFrame, JComponent>() {
                        @Override
                        public File getFile() {
                            return file;
                        }

                        @Override
                        public D openDocument(CPWindow<JFrame, JComponent> window) throws OpenDocumentException {
                            return openLocalDocument(file, null, window.getNativeWindow());
                        }
                    });
                }
            } catch (Throwable t) {
                Logging.getInstance().process(t);
            }
        }

        // check if only example document exists
        if (startDocuments.isEmpty() && openFileAutomatic && noWindowYet) {
            try {
                // Directories are tried in the order given by getInstallLocations, and a failure
                // in any of them is logged and ends the scan.
                for (File directory : getInstallLocations()) {
                    File[] results = directory.listFiles(new FilenameFilter() {
                        // Accept files with the extension of the first open file type
                        @Override
                        public boolean accept(File dir, String name) {
                            // Only the first extension of the first open file type counts: with
                            // extension "abc", a file named "demo.abc" matches and "demo.xyz" does
                            // not.
                            return name.endsWith("." + getOpenFileTypes()[0].getExtensions()[0]);
                        }
                    });

                    // Exactly one match is needed; a directory with zero or two matching files is
                    // skipped, and a null result from an unreadable directory is skipped too.
                    if (results != null && results.length == 1) {
                        final File file = results[0];
                        startDocuments.add(new LocalDocumentOpener<D, JFrame, JComponent>() {
                            @Override
                            public File getFile() {
                                return file;
                            }

                            @Override
                            public D openDocument(CPWindow<JFrame, JComponent> window) throws OpenDocumentException {
                                return openLocalDocument(file, null, window.getNativeWindow());
                            }
                        });
                        // The first directory with exactly one match wins, so later directories
                        // are never listed.
                        break;
                    }
                }
            } catch (Throwable t) {
                Logging.getInstance().process(t);
            }
        }

        // Documents open on a background thread so that slow loads do not block the event dispatch
        // thread; every UI change below goes through invokeAndWait.
        runAsyncBackground(new Command() {

            // Holds the first window until a document has been shown in it, then becomes null so
            // that later openers get fresh windows.
            CPWindow<JFrame, JComponent> w = window;

            @Override
            public void execute() {
                boolean success = false;
                // With nothing to open, the first window is set up on the event dispatch thread
                // with a new or empty document, depending on startWithNewDocument.
                if (startDocuments.isEmpty()) {
                    try {
                        success = invokeAndWait(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                start(w);

                                return Boolean.TRUE;
                            }
                        });
                    } catch (Exception x) {
                        Logging.getInstance().process(x);
                    }
                } else {
                    // Each opener is tried in turn; a failure is logged and does not stop the
                    // remaining openers.
                    for (DocumentOpener<D, JFrame, JComponent> documentOpener : startDocuments) {
                        CPWindow<JFrame, JComponent> newWindow = null;
                        // The first opener reuses the window made in start; the ones after it
                        // create a window on the event dispatch thread.
                        if (w != null) {
                            newWindow = w;
                        } else {
                            try {
                                newWindow = invokeAndWait(new Callable<CPWindow<JFrame, JComponent>>() {
                                    @Override
                                    public CPWindow<JFrame, JComponent> call() throws Exception {
                                        return windowManager.createWindow();
                                    }
                                });
                            } catch (Exception x) {
                                Logging.getInstance().process(x);
                            }
                        }

                        try {
                            // Loading runs on this background thread; only the view setup below
                            // moves to the event dispatch thread.
                            final D document = documentOpener.openDocument(newWindow);
                            final CPWindow<JFrame, JComponent> nw = newWindow;
                            invokeAndWait(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    // Only local openers carry a file, and that file is recorded
                                    // against the frame so save and close logic can find it.
                                    if (documentOpener instanceof LocalDocumentOpener) {
                                        //noinspection unchecked
                                        fileManager.setFile(nw.getNativeWindow(), ((LocalDocumentOpener) documentOpener).getFile());
                                    }

                                    // setup must run on the event dispatch thread because it
                                    // builds Swing menus and content.
                                    setup(nw, createView(nw.getNativeWindow(), document));

                                    return null;
                                }
                            });

                            // Releases the first window after its first use; if the first opener
                            // failed, w keeps the window, and the next opener reuses it.
                            if (w != null) {
                                w = null;
                            }

                            success = true;
                        } catch (Throwable t) {
                            Logging.getInstance().process(t);

                            // Close windows created for documents that failed to open
                            if (newWindow != w) {
                                // The window is closed only when it was freshly created; the
                                // shared first window is kept for the next opener or for the
                                // fallback below.
                                windowManager.closeWindow(newWindow);
                            }
                        }
                    }
                }

                // Make sure we now initialize state if we fail to load the first document
                if (!success) {
                    try {
                        invokeAndWait(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                // success is false only when no opener worked, and w is cleared
                                // only after a success, so w is still the first window created in
                                // start.
                                start(w);

                                return null;
                            }
                        });
                    } catch (Exception x) {
                        Logging.getInstance().process(x);
                    }
                }

                // Written on the background thread after all startup documents have been handled.
                started = true;
            }
        });
    }

    /**
     * Collects the candidate directories for the example-file scan in start.
     */
    private Iterable<File> getInstallLocations() {
        // Set to preserve order with duplicates removed
        Set<File> directories = new LinkedHashSet<File>();

        // Current relative path
        Path currentRelativePath = Paths.get("");
        // File equality compares path strings, so this empty relative path and the absolute
        // user.dir entry stay separate entries even when they name the same directory.
        directories.add(currentRelativePath.toFile());

        String userDir = System.getProperty("user.dir");
        if (userDir != null) {
            File dir = new File(userDir);
            if (dir.exists()) {
                directories.add(dir);
            }
        }

        // Two further directories come from system properties and are added only when set and
        // present on disk.
        String appDir = System.getProperty("install4j.appDir");
        if (appDir != null) {
            File dir = new File(appDir);
            if (dir.exists()) {
                directories.add(dir);
            }
        }

        String exeDir = System.getProperty("install4j.exeDir");
        if (exeDir != null) {
            File dir = new File(exeDir);
            if (dir.exists()) {
                directories.add(dir);
            }
        }

        // Iteration follows insertion order: relative path, user.dir, then the two property
        // directories.
        return directories;
    }

    /**
     * Control panel starting up and UI is displayed before this is called. Here we can run additional setup code. It is
     * expected that we send a first window to the UI thread.
     *
     * @param firstWindow - first window to use
     */
    protected final void start(CPWindow<JFrame, JComponent> firstWindow) {
        // Called from the startup command on the event dispatch thread, with the first window
        // created in start.
        if (startWithNewDocument) {
            setup(firstWindow, createView(firstWindow.getNativeWindow(), newDocument()));
        } else {
            setup(firstWindow, createView(firstWindow.getNativeWindow(), null));
        }
    }

    @Override
    public void stop() {
        // Lets state listeners react to shutdown before the JVM exits; nothing after System.exit
        // runs.
        getApplicationState().triggerClosing();
        System.exit(0);
    }

    public CPWindow<JFrame, JComponent> createWindow() {
        // Each call creates a new native frame through the window manager.
        return windowManager.createWindow();
    }


    public void showDocument(CPWindow<JFrame, JComponent> window, D document) {
        // The document always opens in a newly created window; the window argument is not used.
        CPWindow<JFrame, JComponent> newWindow = createWindow();
        V view = createView(newWindow.getNativeWindow(), document);
        setup(newWindow, view);
    }

    @Override
    public void openAndShowDocument(final CPWindow<JFrame, JComponent> window, final DocumentOpener<D, JFrame, JComponent> documentOpener, final File file) {
        // The document is shown in a new window, not in the one passed in, so each opened file
        // gets its own frame.
        final CPWindow<JFrame, JComponent> newWindow = createWindow();
        // The frame is registered with the empty flag false before loading, so it is treated as a
        // document window while the background load runs.
        windowManager.assign(newWindow.getNativeComponent(), newWindow, false);
        runAsyncBackground(new Command() {
            @Override
            public void execute() {
                try {
                    // A load failure skips setup and goes to the catch below, which decides
                    // whether the new window survives.
                    final D document = documentOpener.openDocument(newWindow);
                    //noinspection unchecked
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            if (file != null) {
                                // The file is recorded only for local files; a null file means no
                                // file is tracked for the frame.
                                fileManager.setFile(newWindow.getNativeWindow(), file);
                            }

                            setup(newWindow, createView(newWindow.getNativeWindow(), document));
                        }
                    });
                } catch (Throwable t) {
                    Logging.getInstance().process(t);
                    try {
                        // A reused window keeps its empty view; only a window created for the document is closed
                        if (getApplicationState().getView(newWindow) != null) {
                            // A window that already has a view in the state is reassigned as an
                            // empty window instead of being closed.
                            windowManager.assign(newWindow.getNativeComponent(), newWindow, true);
                        } else {
                            windowManager.closeWindow(newWindow);
                        }
                    } catch (Exception x) {
                        Logging.getInstance().process(x);
                    }
                }
            }
        });
    }

    @Override
    public void configureWindow(JFrame window) {
        // Gives every frame the application icon; with the default null icon, the frame keeps its
        // default icon.
        window.setIconImage(getApplicationIcon());
    }

    /**
     * Removes the view and closes the window.
     *
     * @param window the window
     */
    @Override
    public void closeWindow(CPWindow<JFrame, JComponent> window) {
        // A window with no registered view is left alone; otherwise closeView removes the pairing
        // and closes or reuses the window.
        V view = getApplicationState().getView(window);
        if (view != null) {
            closeView(view);
        }
    }

    /**
     * Default hook returning null; init and configureWindow skip or pass on the icon accordingly.
     */
    protected Image getApplicationIcon() {
        return null;
    }

    /**
     * Application does not fully manage life cycle of the root component so we provide some of the life cycle
     * methods to be able to attach other listeners.
     */
    public void setup(CPWindow<JFrame, JComponent> window, final V view) {
        // Removing both keys first keeps the state one-to-one: a window that had another view, or
        // a view shown elsewhere, is unlinked before the new pair is added.
        state.remove(window);
        state.remove(view);
        state.add(window, view);

        // The title is the application name, with " - " and the document name added when there is
        // a document, for example "App - report".
        String title = getName();
        if (view.getDocument() != null) {
            title = title + " - " + view.getDocument().getDocumentState().getName();
        }
        window.getNativeWindow().setTitle(title);

        // The view may change the window before the menu bar and status bar are built for it.
        view.customizeWindow(window);

        JMenuBar menuBar = createMenuBar(window, view);
        CPStatusBar<JComponent> statusBar = createStatusBar(window, view);

        // A new menu bar and status bar are built on every setup call, so replacing a view
        // rebuilds both.
        window.setMenuBar(menuBar);
        window.setStatusBar(statusBar);

        if (view.getDocument() != null) {
            // With a document, the view itself becomes the content and the drop target is built
            // only to attach the listener to the window component.
            window.setContent(view.getNativeComponent());

            SwingDragDropHere dragDropHere = new SwingDragDropHere(window.getNativeComponent());
            dragDropHere.addListener(listener);
        } else {
            SwingDragDropHere dragDropHere = new SwingDragDropHere(window.getNativeComponent());
            // Without a document, subclasses may decorate the drop target before it becomes the
            // window content.
            customizeEmptyView(dragDropHere, window);
            dragDropHere.addListener(listener);
            window.setContent(dragDropHere.getNativeComponent());
        }

        // The last argument tells the window manager whether the window is empty, which is true
        // exactly when the view has no document.
        windowManager.assign(window.getNativeComponent(), window, view.getDocument() == null);
    }

    /**
     * Empty hook for subclasses to add hints or controls to the empty drop-target view.
     */
    protected void customizeEmptyView(SwingDragDropHere dragDropHere, CPWindow<JFrame, JComponent> window) {
    }

    /**
     * Shared by every window's drop target: each dropped file is opened on its own through
     * openAndShowDocument.
     */
    private final CPDragDropHere.Listener listener = files -> {
        for (File file : files) {
            DocumentOpener<D, JFrame, JComponent> documentOpener = new DocumentOpener<D, JFrame, JComponent>() {
                @Override
                public D openDocument(CPWindow<JFrame, JComponent> window) throws OpenDocumentException {
                    return openLocalDocument(file, null, window.getNativeWindow());
                }
            };

            // A window is created for each dropped file, and openAndShowDocument then creates a
            // further window for the document.
            CPWindow<JFrame, JComponent> newWindow = createWindow();
            openAndShowDocument(newWindow, documentOpener, file);
        }
    };


    /**
     * This method can be overwritten to provide a different implementation of the menu bar.
     * @param view view for this window
     */
    protected JMenuBar createMenuBar(CPWindow<JFrame, JComponent> window, V view) {
        // Menu labels come from the view's properties, so each window's menu follows its own view.
        SwingMenuBar cpMenuBar = new SwingMenuBar();
        JMenuBar menuBar = cpMenuBar.getNativeComponent();

        final SwingMenu fileMenu = cpMenuBar.addMenu(view.getProperties().getProperty("menu.file.label"));

        /** File Key Commands **/

        /** New Command **/
        if (allowNewDocument) {
            // The New item appears only when allowNewDocument is true.
            fileMenu.addAction(new NewUICommand(this, view));
        }

        /** Open Command **/
        fileMenu.addEllipsisAction(new OpenUICommand(this, view, window));
        // Both open items are added with an ellipsis before the view can add its own open entries.
        fileMenu.addEllipsisAction(new OpenURLUICommand(this, view, window));

        // This may add the open menu
        view.customizeFileOpen(fileMenu);

        /** Recent Files Command **/
        final SwingMenu reopenMenu = fileMenu.addMenu(view.getProperties().getProperty("menu.openrecent.label"));
        // The recent submenu is filled once, when the menu bar is built, from the state's recent
        // list.
        restoreReopen(reopenMenu);

        // Reload appears only when getReloadCommand returns a command for this view.
        UICommand reloadCommand = getReloadCommand(view);
        if (reloadCommand != null) {
            fileMenu.addAction(reloadCommand);
        }

        fileMenu.addSeparator();

        /** Save Command **/
        // Application only supports 'save as' if an export type is provided
        if ((getSaveFileTypes() != null)) {
            // With save types present this adds a second separator, so the save items sit in their
            // own group.
            fileMenu.addSeparator();

            SaveAsUICommand<D, V> saveAsUICommand = new SaveAsUICommand<>(this, window.getNativeWindow(), view);
            // The Save command receives the same Save As instance that is added as the ellipsis
            // item below.
            fileMenu.addAction(new SaveUICommand(this, window.getNativeWindow(), view, saveAsUICommand));

            fileMenu.addEllipsisAction(saveAsUICommand);
        }

        // This may add the save menu
        view.customizeFileSave(fileMenu);

        fileMenu.addSeparator();

        // Close and Exit always end the File menu, after any items the view added for saving.
        fileMenu.addAction(new CloseUICommand(this, view));

        fileMenu.addAction(new ExitUICommand(this, view));


        // The view gets the whole menu bar last, after the File menu is complete.
        view.customizeMenuBar(cpMenuBar);

        return menuBar;
    }

    private void restoreReopen(SwingMenu reopenMenu) {
        populateReopen(reopenMenu);
    }

    private void populateReopen(SwingMenu reopenMenu) {
        // The submenu is cleared first, so a repeated call does not duplicate entries; each recent
        // document state becomes one action.
        reopenMenu.removeAll();
        for (DocumentState documentState : getApplicationState().getRecent()) {
            reopenMenu.addAction(new OpenRecentUICommand(this, documentState));
        }
    }

    private void saveReopen(SwingMenu reopenMenu) {
    }

    /**
     * This method can be overwritten to provide a different implementation of the status bar.
     * @param view view for this window
     */
    protected CPStatusBar<JComponent> createStatusBar(CPWindow<JFrame, JComponent> window, V view) {
        // A fresh status bar is created for each window on each setup and is then customised by
        // the view.
        SwingStatusBar statusBar = new SwingStatusBar();
        // Let the view customize the status bar
        view.customizeStatusBar(statusBar);

        return statusBar;
    }

    public void runAsyncUIThread(final Command command) {
        // Queues the command on the event dispatch thread without waiting; exceptions are logged
        // and never reach the caller.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Throwable x) {
                    Logging.getInstance().process(x);
                }
            }
        });
    }

    public void runAsyncBackground(final Command command) {
        // Starts a new unpooled thread per command; exceptions are logged on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Throwable x) {
                    Logging.getInstance().process(x);
                }
            }
        }).start();
    }

    public <C extends Command, R> void runAsyncBackground(final C command, final DocumentBasedApplication.Callback<C, R> callback) {
        // The callback runs on the same background thread only after execute returns normally; if
        // either throws, the error is logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                    callback.execute(command);
                } catch (Throwable x) {
                    Logging.getInstance().process(x);
                }
            }
        }).start();
    }

    /**
     * Runs the command on a new thread and gives back a handle whose get blocks until the result
     * is ready.
     */
    public <C extends FutureCommand<R>, R> Future<R> runAsyncFuture(final FutureCommand<R> command) {
        Callable<R> callable = new Callable<R>() {
            @SuppressWarnings("unchecked")
            @Override
            public R call() throws Exception {
                return command.execute();
            }
        };

        final FutureTask<R> future = new FutureTask<>(callable);

        new Thread(future).start();

        // get rethrows the task's failure as the ExecutionException from FutureTask.
        return new Future<R>() {
            public R get() throws Exception {
                return future.get();
            }
        };
    }

    /**
     * Queues the task without waiting; calling get on the returned task from the event dispatch
     * thread would block that thread before the task can run.
     */
    public static <T> FutureTask<T> invokeLater(Callable<T> callable) {
        final FutureTask<T> task = new FutureTask<>(callable);
        SwingUtilities.invokeLater(task);
        return task;
    }

    public static <T> T invokeAndWait(Callable<T> callable) throws InterruptedException, InvocationTargetException {
        // On the event dispatch thread the callable runs inline, because queuing it and waiting
        // would block the thread that has to run it.
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return callable.call();
            } catch (Exception e) {
                Throwable t = e;
                if (t instanceof RuntimeException) {
                    throw (RuntimeException) t;
                }
                if (t instanceof InvocationTargetException) {
                    throw (InvocationTargetException) t;
                }
                // Runtime exceptions pass through unchanged, while checked ones are wrapped: an
                // IOException comes out as an InvocationTargetException whose cause is that
                // IOException.
                throw new InvocationTargetException(t);
            }
        } else {
            try {
                // Off the event dispatch thread, the caller blocks until the queued task has run.
                return invokeLater(callable).get();
            } catch (ExecutionException e) {
                // The wrapped cause is unpacked the same way as in the inline branch, and an Error
                // cause ends up wrapped in an InvocationTargetException.
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) {
                    throw (RuntimeException) t;
                }
                if (t instanceof InvocationTargetException) {
                    throw (InvocationTargetException) t;
                }
                throw new InvocationTargetException(t);
            }
        }
    }

    /**
     * Well meaning but careless utility method for getting value from EDT.
     * @param callable for UI thread
     * @param <V> return type
     * @return value from UI thread callable
     * @throws InterruptedException for interrupt from background thread
     * @throws ExecutionException for exception in UI thread
     */
    public static <V> V getFromEDT(Callable<V> callable) throws InterruptedException, ExecutionException {
        // Runs inline on the event dispatch thread and otherwise queues and waits; any failure
        // reaches the caller as ExecutionException from get.
        RunnableFuture<V> f = new FutureTask<>(callable);
        if (SwingUtilities.isEventDispatchThread()) {
            f.run();
        } else {
            SwingUtilities.invokeLater(f);
        }
        return f.get();
    }

    /**
     * Closes the view and its window. When it was the last view, either an empty view is shown or the application
     * exits.
     */
    @Override
    public void closeView(V view) {
        // The superclass step runs first, while the view is still registered in the state.
        super.closeView(view);

        // The window is looked up before the pair is removed below, since it can no longer be
        // found afterwards.
        final CPWindow<JFrame, JComponent> window = getApplicationState().getWindow(view);
        getApplicationState().remove(window);
        getApplicationState().remove(view);

        //noinspection unchecked
        getFileManager().removeWindow(window.getNativeWindow());

        // Make sure we close the window or exit if this is the last view
        if (!getApplicationState().isEmpty()) {
            // Other views are still open, so only this view's window is closed and the application
            // keeps running.
            if (window != null) {
                windowManager.closeWindow(window);
            }  else {
                stop();
            }
        } else {
            // if the last window with a document is closed we keep the window open with an empty view
            if (!exitOnClose && (view.getDocument() != null)) {
                // Closing the last document window with exitOnClose false shows an empty view in
                // the same window, which adds it back to the state; closing that empty window
                // later takes the exit branch.
                setup(window, createView(window.getNativeWindow(), null));
            } else {
                // The last window is closed and the application exits, either because exitOnClose
                // is set or because the closed view was already empty.
                windowManager.closeWindow(window);
                stop();
            }
        }
    }

    public void openFileChooser(CPWindow<JFrame, JComponent> window) {
        // The shared chooser gets its title and the open file types again before each use.
        CPFileChooser<JFrame, File> fileChooser = getFileChooser();
        fileChooser.setTitle("Open File");
        fileChooser.setFileTypes(getOpenFileTypes());

        // The dialog blocks until the user chooses; a null result opens nothing.
        final File file = fileChooser.showOpenDialog(window.getNativeWindow());
        try {
            if (file != null) {
                DocumentOpener<D, JFrame, JComponent> documentOpener = new DocumentOpener<D, JFrame, JComponent>() {
                    @Override
                    public D openDocument(CPWindow<JFrame, JComponent> window) throws OpenDocumentException {
                        return openLocalDocument(file, null, window.getNativeWindow());
                    }
                };

                // openAndShowDocument shows the chosen file in a new window, not in the window the
                // dialog belonged to.
                openAndShowDocument(window, documentOpener, file);
            }
        } catch (Throwable t) {
            Logging.getInstance().process(t);
        }
    }

    public CPWindowManager<JFrame, V, JComponent> getWindowManager() {
        return windowManager;
    }

    public CPFileManager<JFrame, File> getFileManager() {
        return fileManager;
    }
}
