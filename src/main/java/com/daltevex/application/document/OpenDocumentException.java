package com.daltevex.application.document;

/**
 * A document could not be opened.
 */
public class OpenDocumentException extends Exception {

    public OpenDocumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
