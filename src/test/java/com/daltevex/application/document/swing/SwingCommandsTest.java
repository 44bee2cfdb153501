/*
 * Tests three Swing pieces: FullScreenCommand, SaveAsUICommand.addSuffix and SwingDragDropHere.
 * The full-screen test builds a real frame on the event dispatch thread, runs the command there,
 * and checks both the graphics device and the toggle property. The frame is disposed in finally,
 * so a failed assertion leaves no window behind. The other two tests need no visible window.
 */
package com.daltevex.application.document.swing;

import static com.daltevex.application.Gui.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsDevice;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.TransferHandler.TransferSupport;

import org.junit.jupiter.api.Test;

/**
 * Full screen, the name Save As proposes, and the drop target's refusal of what is not a file list.
 */
class SwingCommandsTest {

    @Test
    void fullScreenTogglesItsFrameAndEndsOnIconify() throws Exception {
        JFrame frame = edt(() -> {
            JFrame visible = new JFrame();
            visible.setSize(300, 200);
            visible.setVisible(true);
            return visible;
        });
        // The frame's own screen device is the one expected to hold the full-screen window.
        GraphicsDevice device = frame.getGraphicsConfiguration().getDevice();
        try {
            FullScreenCommand command = edt(() -> new FullScreenCommand(frame));
            assertTrue(command.enabledProperty().getValue());
            // Runs on, off, then on again, followed by an iconify event; after the iconify, full
            // screen must have ended and the toggle must read false.
            edt(() -> {
                command.execute(null);
                assertSame(frame, device.getFullScreenWindow());
                command.execute(null);
                assertNull(device.getFullScreenWindow());
                command.execute(null);
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
                assertNull(device.getFullScreenWindow());
                assertFalse(command.toggleProperty().getValue());
                return null;
            });
        } finally {
            edt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    @Test
    void saveAsProposesTheNameWithTheTypesExtension() {
        // Cases: null proposes Untitled; a name without a dot gains the extension; another
        // extension is replaced; a matching one is kept; a leading dot is not an extension, so
        // .profile becomes .profile.txt.
        assertEquals("Untitled.txt", SaveAsUICommand.addSuffix(null, "txt"));
        assertEquals("notes.txt", SaveAsUICommand.addSuffix("notes", "txt"));
        assertEquals("notes.txt", SaveAsUICommand.addSuffix("notes.md", "txt"));
        assertEquals("notes.txt", SaveAsUICommand.addSuffix("notes.txt", "txt"));
        assertEquals(".profile.txt", SaveAsUICommand.addSuffix(".profile", "txt"));
    }

    @Test
    void dropTargetRefusesWhatIsNotAFileList() throws Exception {
        JPanel window = new JPanel();
        SwingDragDropHere dropHere = new SwingDragDropHere(window);
        // The listener fails the test if any files reach it.
        dropHere.addListener(files -> {
            throw new AssertionError(files);
        });
        assertSame(window.getTransferHandler(), dropHere.getNativeComponent().getTransferHandler());
        // A plain string selection carries no file list, so importData must return false.
        assertFalse(window.getTransferHandler().importData(new TransferSupport(window, new StringSelection("text"))));
    }
}
