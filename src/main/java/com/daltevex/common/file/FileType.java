package com.daltevex.common.file;

/**
 * A kind of file: its description and its extensions, the first being the one given to new files.
 */
public class FileType {

  private final String description;
  private final String[] extensions;

  public FileType(String description, String... extensions) {
    this.description = description;
    this.extensions = extensions;
  }

  public String getDescription() {
    return description;
  }

  public String[] getExtensions() {
    return extensions;
  }
}
