/*
 * Adds file-open support through install4j startup notifications on top of the AWT desktop
 * behavior. Each notification string is split into file paths, and the handler is called later on
 * the Swing event thread.
 */
package com.daltevex.application.document.swing;

import com.install4j.api.launcher.StartupNotification;
import com.daltevex.common.logging.Logging;

import java.awt.Desktop;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public class Install4JDesktop extends DesktopDesktop {

  private Class<StartupNotification> startupNotification = StartupNotification.class;

  @Override
  public boolean isSupported(Desktop.Action action) {
    // The class literal is never null, so opening files is reported as supported whatever AWT
    // says.
    return (startupNotification != null && action == Desktop.Action.APP_OPEN_FILE) || super.isSupported(action);
  }

  @Override
  public void setOpenFileHandler(final OpenFilesHandler openFileHandler) {
    StartupNotification.Listener listener = new StartupNotification.Listener() {
      public void startupPerformed(String s) {
        if (s != null) {
          try {
            final List<File> list = new ArrayList<File>();
            // Each token is a quoted run or text from a non-quote character up to whitespace;
            // a.txt "my file.doc" yields the files a.txt and my file.doc, quotes removed.
            Matcher m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(s);
            while (m.find()) {
              File file = new File(m.group(1).replace("\"", ""));
              list.add(file);
            }
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                openFileHandler.openFiles(new OpenFilesEvent(list, null));
              }
            });
          } catch (final Exception e) {
            // Parsing failures are logged on the event thread as well; a null string is ignored.
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                Logging.getInstance().process(e);
              }
            });
          }
        }
      }
    };
    StartupNotification.registerStartupListener(listener);
  }
}
