/*
 * Forwards each desktop-integration call to the AWT Desktop instance.
 */
package com.daltevex.application.document.swing;

import java.awt.Desktop;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.OpenURIHandler;
import java.awt.desktop.QuitHandler;

public class DesktopDesktop implements CPDesktop {

  /**
   * Desktop.getDesktop throws UnsupportedOperationException where desktop support is missing, so
   * building this class or its subclass fails there; the factory checks isDesktopSupported first
   * and catches failures for the subclass.
   */
  private Desktop desktop = Desktop.getDesktop();

  @Override
  public boolean isSupported(Desktop.Action action) {
    return desktop.isSupported(action);
  }

  @Override
  public void setOpenFileHandler(OpenFilesHandler openFileHandler) {
    desktop.setOpenFileHandler(openFileHandler);
  }

  @Override
  public void setOpenURIHandler(OpenURIHandler openURIHandler) {
    desktop.setOpenURIHandler(openURIHandler);
  }

  @Override
  public void setQuitHandler(QuitHandler quitHandler) {
    desktop.setQuitHandler(quitHandler);
  }

  @Override
  public void setAboutHandler(AboutHandler aboutHandler) {
    desktop.setAboutHandler(aboutHandler);
  }
}
