package com.daltevex.application.document;

/**
 * A document that an application opens, shows in a view and saves.
 */
public interface Document {

    DocumentState getDocumentState();
}
