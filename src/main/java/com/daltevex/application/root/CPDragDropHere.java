package com.daltevex.application.root;

import java.io.File;
import java.util.List;

/**
 * A place that files can be dropped on.
 */
public interface CPDragDropHere {

    void addListener(Listener listener);

    /**
     * @return the toolkit's component that tells the user to drop files
     */
    Object getNativeComponent();

    /**
     * Told of the files dropped.
     */
    interface Listener {

        void filesDropped(List<File> files);
    }
}
