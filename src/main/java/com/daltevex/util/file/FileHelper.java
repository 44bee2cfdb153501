package com.daltevex.util.file;

import java.io.File;

/**
 * File name helpers.
 */
public class FileHelper {

  /**
   * Gives the file another extension: "notes.md" becomes "notes.txt", "notes" becomes "notes.txt".
   *
   * @param file the file
   * @param suffix the new extension, without the dot
   * @return the file with the extension, in the same folder
   */
  public static File replaceSuffix(File file, String suffix) {
    String name = file.getName();
    int index = name.lastIndexOf('.');
    if (index > 0) {
      name = name.substring(0, index);
    }
    return new File(file.getParentFile(), name + "." + suffix);
  }
}
