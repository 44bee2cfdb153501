package com.daltevex.application.document;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Where a document comes from: its name, as window titles and menus show it, and its URL.
 */
public class DocumentState {

    private final String name;
    private final String url;

    public DocumentState(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @param url a URL
     * @return the last part of its path as a person reads it: its percent escapes decoded, where they are well formed
     */
    public static String nameOf(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        try {
            return URLDecoder.decode(name.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return name;
        }
    }
}
