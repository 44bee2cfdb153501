package com.daltevex.util.file.filter;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter of one file type: it accepts folders and the files with one of the type's extensions.
 */
public abstract class AbstractFileFilter extends FileFilter {

  /**
   * @return the extensions, without the dot
   */
  public abstract String[] getExtensions();

  /**
   * @return the extension given to a file saved without one
   */
  public abstract String getDefaultExtension();

  /**
   * @return the name of the file type
   */
  public abstract String getName();

  @Override
  public boolean accept(File file) {
    if (file.isDirectory()) {
      return true;
    }
    String name = file.getName().toLowerCase(Locale.ROOT);
    for (String extension : getExtensions()) {
      if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getDescription() {
    return getName() + " (*." + String.join(", *.", getExtensions()) + ")";
  }
}
