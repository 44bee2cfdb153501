package com.daltevex.application.document;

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
}
