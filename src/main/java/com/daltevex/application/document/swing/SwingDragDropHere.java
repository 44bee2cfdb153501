package com.daltevex.application.document.swing;

import com.daltevex.application.root.CPDragDropHere;
import com.daltevex.common.logging.Logging;

import java.awt.GridBagLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

/**
 * The empty view's panel: it tells the user that files can be dropped there. The panel and the component given to
 * it accept a dropped list of files and hand the files to the listeners.
 */
public class SwingDragDropHere implements CPDragDropHere {

    private final JPanel nativeComponent;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * @param component a component that accepts dropped files too, such as the window's
     */
    public SwingDragDropHere(JComponent component) {
        nativeComponent = new JPanel(new GridBagLayout());
        nativeComponent.add(new JLabel("Drop files here"));

        TransferHandler transferHandler = new TransferHandler() {
            @Override
            public boolean canImport(TransferSupport support) {
                return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
            }

            @Override
            public boolean importData(TransferSupport support) {
                if (!canImport(support)) {
                    return false;
                }
                try {
                    @SuppressWarnings("unchecked")
                    List<File> files = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    for (Listener listener : listeners) {
                        listener.filesDropped(files);
                    }
                    return true;
                } catch (UnsupportedFlavorException | IOException e) {
                    Logging.getInstance().process(e);
                    return false;
                }
            }
        };
        nativeComponent.setTransferHandler(transferHandler);
        component.setTransferHandler(transferHandler);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public JPanel getNativeComponent() {
        return nativeComponent;
    }
}
