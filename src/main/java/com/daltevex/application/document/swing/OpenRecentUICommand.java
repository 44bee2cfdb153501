/*
 * Reopens a remembered document from its stored name and URL in a new window, and binds the window
 * to a local file when the URL points to one.
 */
package com.daltevex.application.document.swing;

import com.daltevex.application.document.Document;
import com.daltevex.application.document.DocumentState;
import com.daltevex.application.document.OpenDocumentException;
import com.daltevex.application.document.View;
import com.daltevex.application.window.CPWindow;
import com.daltevex.common.command.AbstractUICommand;
import com.daltevex.common.logging.Logging;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.Paths;

import javax.swing.JComponent;
import javax.swing.JFrame;

class OpenRecentUICommand<D extends Document, V extends View<JComponent, D>> extends AbstractUICommand {

  private SwingSDIDocumentBasedApplication<D, V> application;
  private final DocumentState documentState;

  public OpenRecentUICommand(SwingSDIDocumentBasedApplication<D, V> application, DocumentState documentState) {
    super(documentState.getName());
    this.application = application;
    this.documentState = documentState;
  }

  @Override
  public void execute(Object source) {
    if (documentState != null) {
      final CPWindow<JFrame, JComponent> window;
      try {
        // The window is created only after the document opens, so a failed open logs the error and
        // leaves no empty window.
        final D document = application.openRemoteDocument(documentState.getName(), documentState.getUrl(), null);
        window = application.createWindow();
        application.setup(window, application.createView(window.getNativeWindow(), document));
      } catch (OpenDocumentException e) {
        Logging.getInstance().process(e);
        return;
      }
      try {
        // A file URL such as file:/tmp/a.txt becomes the File /tmp/a.txt; a scheme with no
        // installed file-system provider throws FileSystemNotFoundException, which is ignored, so
        // the document stays open without a file binding.
        final File file = Paths.get(new URL(documentState.getUrl()).toURI()).toFile();
        application.getFileManager().setFile(window.getNativeWindow(), file);
      } catch (FileSystemNotFoundException ignored) {
        // ignore
      } catch (URISyntaxException e) {
        // Bad URLs are logged, and the window already opened stays.
        Logging.getInstance().process(e);
      } catch (MalformedURLException e) {
        Logging.getInstance().process(e);
      }
    }
  }
}
