/*
 * Fallback integration that supports no action and drops every handler, so the application runs
 * without platform file-open, quit or about hooks.
 */
package com.daltevex.application.document.swing;

import java.awt.Desktop;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.OpenURIHandler;
import java.awt.desktop.QuitHandler;

public class DummyDesktop implements CPDesktop {

  @Override
  public boolean isSupported(Desktop.Action action) {
    // False for every action, so callers that check support skip registration.
    return false;
  }

  @Override
  public void setOpenFileHandler(OpenFilesHandler openFileHandler) {

  }

  @Override
  public void setOpenURIHandler(OpenURIHandler openURIHandler) {

  }

  @Override
  public void setQuitHandler(QuitHandler quitHandler) {

  }

  @Override
  public void setAboutHandler(AboutHandler aboutHandler) {

  }
}
