package com.daltevex.application.document;

import com.daltevex.common.command.UICommand;
import com.daltevex.common.file.FileType;

/**
 * The part of a document-based application that a program writes: its name, its file types, and how its documents
 * are made, opened, shown and saved.
 *
 * @param <W> the toolkit's window type
 * @param <C> the toolkit's component type
 * @param <F> the file type
 * @param <D> the document type
 * @param <V> the view type
 */
public abstract class AbstractDocumentBasedApplication<W, C, F, D extends Document, V extends View<C, D>> implements DocumentBasedApplication<W, C, F, D, V> {

    public abstract String getName();

    public abstract D newDocument();

    /**
     * @param document the document, or null for the empty view
     */
    public abstract V createView(W window, D document);

    /**
     * Reads a document from a file; called in the background.
     *
     * @param name the document's name, or null for the file's
     * @param window the window it is opened for
     */
    public abstract D openLocalDocument(F file, String name, W window) throws OpenDocumentException;

    /**
     * Reads a document from a URL.
     *
     * @param name the document's name as the caller knows it
     * @param window the window it is opened for, or null
     */
    public abstract D openRemoteDocument(String name, String url, W window) throws OpenDocumentException;

    /**
     * @return the types that File &gt; Open offers; the first is opened automatically when it is the only one in the
     * installation folder
     */
    public abstract FileType[] getOpenFileTypes();

    /**
     * @return the types that File &gt; Save As offers, or null when the application does not save
     */
    public abstract FileType[] getSaveFileTypes();

    public abstract void saveView(V view, F file, FileType fileType);

    /**
     * @return the command of File &gt; Reload for the view, or null for none
     */
    public UICommand getReloadCommand(V view) {
        return null;
    }

    /**
     * Called when a view is closed, before its window is.
     */
    @Override
    public void closeView(V view) {
    }
}
