package com.daltevex.application.document;

import com.daltevex.application.window.CPWindow;

/**
 * Opens a document for a window; it runs in the background.
 *
 * @param <D> the document type
 * @param <W> the toolkit's window type
 * @param <C> the toolkit's component type
 */
public interface DocumentOpener<D extends Document, W, C> {

    D openDocument(CPWindow<W, C> window) throws OpenDocumentException;
}
