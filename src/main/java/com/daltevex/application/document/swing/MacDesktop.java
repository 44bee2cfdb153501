/*
 * Connects the Apple application-event API to the java.awt.desktop handler types: each setter
 * wraps the given handler in an Apple handler that builds the matching AWT event and calls it. A
 * NoSuchMethodError from that API is swallowed, leaving that handler unregistered.
 */
package com.daltevex.application.document.swing;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.QuitResponse;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.OpenURIEvent;
import java.awt.desktop.OpenURIHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;

public class MacDesktop implements CPDesktop {

  private final Application application;

  public MacDesktop() {
    // Construction fails if the Apple classes are absent; the factory catches that and moves on.
    application = Application.getApplication();
  }

  @Override
  public boolean isSupported(Desktop.Action action) {
    // Ignores which action is asked about: every action counts as supported once the application
    // object exists.
    return application != null;
  }

  @Override
  public void setOpenFileHandler(final OpenFilesHandler openFileHandler) {
    try {
    application.setOpenFileHandler(new com.apple.eawt.OpenFilesHandler() {
      @Override
      public void openFiles(AppEvent.OpenFilesEvent e) {
        openFileHandler.openFiles(new OpenFilesEvent(e.getFiles(), e.getSearchTerm()));
      }
    });
    } catch (NoSuchMethodError ignored) {
      // Ignore
    }
  }

  @Override
  public void setOpenURIHandler(final OpenURIHandler openURIHandler) {
    try {
    application.setOpenURIHandler(new com.apple.eawt.OpenURIHandler() {
      @Override
      public void openURI(AppEvent.OpenURIEvent e) {
        openURIHandler.openURI(new OpenURIEvent(e.getURI()));
      }
    });
    } catch (NoSuchMethodError ignored) {
      // Ignore
    }
  }

  @Override
  public void setQuitHandler(final QuitHandler quitHandler) {
    try {
    application.setQuitHandler(new com.apple.eawt.QuitHandler() {
      @Override
      public void handleQuitRequestWith(AppEvent.QuitEvent e, QuitResponse response) {
        // The handler receives a response object whose methods do nothing, so its choice has no
        // effect here.
        quitHandler.handleQuitRequestWith(new QuitEvent(), new java.awt.desktop.QuitResponse() {
          @Override
          public void performQuit() {

          }

          @Override
          public void cancelQuit() {

          }
        });
        // The platform quit is cancelled after every call, so the process only ends if the handler
        // ends it itself.
        response.cancelQuit();

      }
    });
    } catch (NoSuchMethodError ignored) {
      // Ignore
    }
  }

  @Override
  public void setAboutHandler(final AboutHandler aboutHandler) {
    try {
    application.setAboutHandler(new com.apple.eawt.AboutHandler() {
      @Override
      public void handleAbout(AppEvent.AboutEvent e) {
        aboutHandler.handleAbout(new AboutEvent());
      }
    });
    } catch (NoSuchMethodError ignored) {
      // Ignore
    }
  }
}
