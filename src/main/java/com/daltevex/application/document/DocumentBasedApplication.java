package com.daltevex.application.document;

import com.daltevex.application.window.CPWindow;

/**
 * An application that shows documents in windows, one view a window.
 *
 * @param <W> the toolkit's window type
 * @param <C> the toolkit's component type
 * @param <F> the file type
 * @param <D> the document type
 * @param <V> the view type
 */
public interface DocumentBasedApplication<W, C, F, D extends Document, V extends View<C, D>> {

    DocumentBasedApplicationState<W, C, D, V> getApplicationState();

    /**
     * Prepares the application; called once before {@link #start(String)}.
     */
    void init();

    /**
     * Opens the first window.
     *
     * @param fileOrUrl a file or URL to open in it, or null
     */
    void start(String fileOrUrl);

    /**
     * Closes the windows and ends the program.
     */
    void stop();

    /**
     * Opens a document in the background and shows it in a window.
     *
     * @param file the file it is read from, remembered as the window's file, or null
     */
    void openAndShowDocument(CPWindow<W, C> window, DocumentOpener<D, W, C> documentOpener, F file);

    /**
     * Called for each new window.
     */
    void configureWindow(W window);

    /**
     * Called when the user closes a window.
     */
    void closeWindow(CPWindow<W, C> window);

    void closeView(V view);

    /**
     * Called with a command after it ran in the background.
     *
     * @param <C> the command type
     * @param <R> the result type
     */
    interface Callback<C, R> {

        R execute(C command);
    }
}
