package com.daltevex.application.document.swing;

import com.daltevex.application.document.Document;
import com.daltevex.application.document.DocumentOpener;

import java.io.File;

/**
 * Local documents remember what file they are opened on.
 */
public interface LocalDocumentOpener<D extends Document, Window, Component> extends DocumentOpener<D, Window, Component> {

  /**
   * Returns the currently open file
   */
  File getFile();

}
