package com.daltevex.application.file;

import java.net.URL;

/**
 * Swing wrapper around a {@link URL}
 */
public class SwingURL extends AbstractURL<URL> {
    /**
     * Holds the given URL. All behaviour comes from AbstractURL.
     */
    public SwingURL(URL url) {
        super(url);
    }
}
