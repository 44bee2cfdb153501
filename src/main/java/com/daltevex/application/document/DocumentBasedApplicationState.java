package com.daltevex.application.document;

import com.daltevex.application.window.CPWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The open windows, each with its view, and the recently opened documents.
 *
 * @param <W> the toolkit's window type
 * @param <C> the toolkit's component type
 * @param <D> the document type
 * @param <V> the view type
 */
public class DocumentBasedApplicationState<W, C, D extends Document, V extends View<C, D>> {

    /**
     * Insertion order is kept, so getWindow and triggerClosing visit windows in the order they
     * were added.
     */
    private final Map<CPWindow<W, C>, V> views = new LinkedHashMap<>();
    private final List<DocumentState> recent = new ArrayList<>();

    /**
     * @param recentUrls the URLs of the recent documents, or null
     */
    public DocumentBasedApplicationState(String[] recentUrls) {
        if (recentUrls != null) {
            for (String url : recentUrls) {
                recent.add(new DocumentState(DocumentState.nameOf(url), url));
            }
        }
    }

    public void add(CPWindow<W, C> window, V view) {
        views.put(window, view);
    }

    public void remove(CPWindow<W, C> window) {
        views.remove(window);
    }

    public void remove(V view) {
        // Removes only the first window whose view equals this one, matched by equals; getWindow
        // matches by identity instead.
        views.values().remove(view);
    }

    public V getView(CPWindow<W, C> window) {
        return views.get(window);
    }

    public CPWindow<W, C> getWindow(V view) {
        for (Map.Entry<CPWindow<W, C>, V> entry : views.entrySet()) {
            // Compares by identity, so a view that is only equal to a registered one gives null.
            if (entry.getValue() == view) {
                return entry.getKey();
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return views.isEmpty();
    }

    public List<DocumentState> getRecent() {
        return recent;
    }

    /**
     * Disposes the windows that are still open.
     */
    public void triggerClosing() {
        // Iterates over a copy, so a dispose that removes its window from this state cannot break
        // the loop.
        for (CPWindow<W, C> window : new ArrayList<>(views.keySet())) {
            window.dispose();
        }
        views.clear();
    }
}
