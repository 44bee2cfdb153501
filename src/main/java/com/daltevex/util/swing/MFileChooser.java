package com.daltevex.util.swing;

import com.daltevex.util.file.filter.AbstractFileFilter;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * A file chooser that, on save, gives a file name typed without one of the selected filter's extensions the filter's
 * default extension.
 */
public class MFileChooser extends JFileChooser {

  @Override
  public void approveSelection() {
    File file = getSelectedFile();
    if (getDialogType() == SAVE_DIALOG && file != null && getFileFilter() instanceof AbstractFileFilter) {
      AbstractFileFilter filter = (AbstractFileFilter) getFileFilter();
      if (!filter.accept(file)) {
        setSelectedFile(new File(file.getPath() + "." + filter.getDefaultExtension()));
      }
    }
    super.approveSelection();
  }
}
