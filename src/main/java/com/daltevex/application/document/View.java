package com.daltevex.application.document;

import com.daltevex.application.menu.AbstractMenu;
import com.daltevex.application.menu.AbstractMenuBar;
import com.daltevex.application.status.CPStatusBar;
import com.daltevex.application.window.CPWindow;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Shows a document in a window; the empty view of a window has no document.
 *
 * @param <C> the toolkit's component type
 * @param <D> the document type
 */
public interface View<C, D extends Document> {

    /**
     * @return the document, or null for the empty view
     */
    D getDocument();

    C getNativeComponent();

    /**
     * The texts of the view, the labels of the File menu among them. By default the labels in View.properties.
     *
     * @return the texts by key
     */
    default Properties getProperties() {
        Properties properties = new Properties();
        try (InputStream in = View.class.getResourceAsStream("View.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    default void customizeWindow(CPWindow<?, C> window) {
    }

    /**
     * Lets the view add items to the File menu after the open items.
     */
    default void customizeFileOpen(AbstractMenu<C> fileMenu) {
    }

    /**
     * Lets the view add items to the File menu after the save items.
     */
    default void customizeFileSave(AbstractMenu<C> fileMenu) {
    }

    default void customizeMenuBar(AbstractMenuBar<C> menuBar) {
    }

    default void customizeStatusBar(CPStatusBar<C> statusBar) {
    }
}
