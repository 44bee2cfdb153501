/*
 * Chooses a desktop integration: where os.name starts with "mac" it tries the Apple backend, then
 * the install4j one, then AWT Desktop if supported, and otherwise a no-op. Any Throwable while
 * building a candidate, such as a missing class, drops to the next choice.
 */
package com.daltevex.application.document.swing;

import java.awt.Desktop;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.OpenURIHandler;
import java.awt.desktop.QuitHandler;
import java.util.Locale;

public interface CPDesktop {

  static CPDesktop getInstance() {
    CPDesktop desktop = null;
    if (System.getProperty("os.name").toLowerCase(Locale.US).startsWith("mac")) {
      try {
        desktop = new MacDesktop();
      } catch (Throwable ignored) {
        // ignore
      }
    }
    if (desktop == null) {
      try {
        desktop = new Install4JDesktop();
      } catch (Throwable ignored) {
        // ignore
      }
    }
    if (desktop == null) {
      if (Desktop.isDesktopSupported()) {
        desktop = new DesktopDesktop();
      } else {
        desktop = new DummyDesktop();
      }
    }
    return desktop;
  }

  boolean isSupported(Desktop.Action action);

  void setOpenFileHandler(OpenFilesHandler openFileHandler);

  void setOpenURIHandler(OpenURIHandler openURIHandler);

  void setQuitHandler(QuitHandler quitHandler);

  void setAboutHandler(AboutHandler aboutHandler);

}
