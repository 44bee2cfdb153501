/*
 * Tests the MFI and SDI window managers, SwingWindow, SwingRootPanel and
 * DocumentBasedApplicationState. Every Swing step runs on the event dispatch thread through edt,
 * and disposeAll runs after each test so that no window carries over into the next. The tests
 * check when managers reuse or create windows and how the count changes, that closing disposes the
 * native window and detaches content, that replacing a menu bar, content or status bar removes the
 * old one, and that the state pairs each window with its view and names its recent documents.
 */
package com.daltevex.application.window;

import static com.daltevex.application.Gui.disposeAll;
import static com.daltevex.application.Gui.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.application.document.DocumentBasedApplicationState;
import com.daltevex.application.document.DocumentState;
import com.daltevex.application.example.TextApplication;
import com.daltevex.application.example.TextApplication.TextDocument;
import com.daltevex.application.example.TextApplication.TextView;
import com.daltevex.application.root.SwingRootPanel;
import com.daltevex.application.status.SwingStatusBar;
import com.daltevex.common.properties.SimpleProperty;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Windows are created, reused and closed; their bars and content are replaced and released; the state pairs windows
 * with views.
 */
class WindowManagersTest {

    @AfterEach
    void closeWindows() throws Exception {
        // Tests leave windows open or only partly closed, so each one is disposed here before the
        // next test creates its own.
        disposeAll();
    }

    @Test
    void mfiManagerReusesTheEmptyViewsWindowOnly() throws Exception {
        edt(() -> {
            SwingMFIWindowManager<TextView> manager = new SwingMFIWindowManager<>(new TextApplication());
            CPWindow<JFrame, JComponent> first = manager.createWindow();
            // A window that has not been assigned is returned again rather than replaced by a new
            // one.
            assertSame(first, manager.createWindow());
            // The last argument of assign decides reuse: after false, createWindow makes a new
            // window, and after true (below, for second) it returns the assigned window again.
            manager.assign(first.getNativeComponent(), first, false);
            CPWindow<JFrame, JComponent> second = manager.createWindow();
            assertNotSame(first, second);
            assertEquals(2, manager.getWindowCount());
            manager.assign(second.getNativeComponent(), second, true);
            assertSame(second, manager.createWindow());
            // Closing lowers the count from 2 to 1 and disposes the frame, and createWindow
            // afterwards makes another window rather than returning the closed one.
            manager.closeWindow(second);
            assertEquals(1, manager.getWindowCount());
            assertFalse(second.getNativeWindow().isDisplayable());
            assertNotSame(second, manager.createWindow());
            return null;
        });
    }

    @Test
    void sdiManagerKeepsOneWindow() throws Exception {
        edt(() -> {
            SwingSDIWindowManager<TextView> manager = new SwingSDIWindowManager<>(new TextApplication());
            SwingWindow window = manager.createWindow();
            // The SDI manager returns the same window from each createWindow call and reports it
            // as the active window.
            assertSame(window, manager.createWindow());
            assertSame(window, manager.getActiveWindow());
            assertEquals(2, manager.getWindowCount());
            JLabel content = new JLabel();
            window.getNativeWindow().getContentPane().add(content);
            // The label is added to the content pane by hand and assigned, so the check after
            // closing shows that closeWindow detaches it from its parent.
            manager.assign(content, window, false);
            manager.closeWindow(window);
            assertEquals(1, manager.getWindowCount());
            assertNull(content.getParent());
            return null;
        });
    }

    @Test
    void swingWindowReplacesAndReleasesItsParts() throws Exception {
        edt(() -> {
            SwingWindow window = new SwingWindow();
            JMenuBar oldBar = new JMenuBar();
            JMenuItem item = oldBar.add(new JMenu("Menu")).add(new JMenuItem("Item"));
            // An empty listener is enough, since the check only counts listeners: replacing the
            // bar must remove the listeners of the old bar's items.
            item.addActionListener(e -> {
            });
            window.setMenuBar(oldBar);
            JMenuBar newBar = new JMenuBar();
            window.setMenuBar(newBar);
            assertSame(newBar, window.getNativeWindow().getJMenuBar());
            assertEquals(0, item.getActionListeners().length);

            JLabel oldContent = new JLabel();
            JLabel newContent = new JLabel();
            window.setContent(oldContent);
            window.setContent(newContent);
            assertNull(oldContent.getParent());
            // New content is parented directly by the window's native component, and the replaced
            // content has no parent left.
            assertSame(window.getNativeComponent(), newContent.getParent());

            SwingStatusBar oldStatus = new SwingStatusBar();
            SwingStatusBar newStatus = new SwingStatusBar();
            window.setStatusBar(oldStatus);
            window.setStatusBar(newStatus);
            assertNull(oldStatus.getNativeComponent().getParent());
            // The status bar sits in the SOUTH slot of the native component's BorderLayout, and
            // the replaced one is detached.
            assertSame(newStatus.getNativeComponent(), ((BorderLayout) window.getNativeComponent().getLayout()).getLayoutComponent(BorderLayout.SOUTH));
            JLabel oldPart = new JLabel();
            JLabel newPart = new JLabel();
            newStatus.setStatusComponent(oldPart);
            newStatus.setStatusComponent(newPart);
            SimpleProperty<String> text = new SimpleProperty<>("Ready");
            // The status label is bound to the property, so changing it from "Ready" to "Saved"
            // changes the text shown.
            newStatus.setStatus(text);
            text.setValue("Saved");
            JLabel shown = (JLabel) newStatus.getNativeComponent().getComponent(0);
            assertEquals("Saved", shown.getText());
            // The status bar holds its label first and then only the latest status component, so
            // oldPart was removed when newPart replaced it.
            assertEquals(List.of(shown, newPart), List.of(newStatus.getNativeComponent().getComponents()));

            // The window is made visible so that it is displayable before dispose, which makes the
            // check that dispose releases it meaningful.
            window.getNativeWindow().setVisible(true);
            window.dispose();
            assertFalse(window.getNativeWindow().isDisplayable());
            assertNull(newContent.getParent());
            return null;
        });
    }

    @Test
    void rootPanelHoldsTheMenuBarTheContentAndTheStatusBar() throws Exception {
        edt(() -> {
            JFrame frame = new JFrame();
            SwingRootPanel root = new SwingRootPanel(frame);
            JMenuBar menuBar = new JMenuBar();
            JLabel content = new JLabel();
            SwingStatusBar status = new SwingStatusBar();
            root.setMenuBar(menuBar);
            root.setContent(new JLabel());
            root.setContent(content);
            root.setStatusBar(new SwingStatusBar());
            root.setStatusBar(status);
            // Content and status bar were each set twice, yet the panel holds two children, so
            // each replacement removed the previous one; the menu bar goes to the frame, not the
            // panel, and is not counted.
            assertEquals(2, root.getNativeComponent().getComponentCount());
            BorderLayout layout = (BorderLayout) root.getNativeComponent().getLayout();
            assertSame(menuBar, frame.getJMenuBar());
            assertSame(content, layout.getLayoutComponent(BorderLayout.CENTER));
            assertSame(status.getNativeComponent(), layout.getLayoutComponent(BorderLayout.SOUTH));
            return null;
        });
    }

    @Test
    void statePairsWindowsWithViewsAndNamesTheRecentDocuments() throws Exception {
        DocumentBasedApplicationState<JFrame, JComponent, TextDocument, TextView> state =
                new DocumentBasedApplicationState<>(new String[] {"file:/tmp/a+b%20c.txt", "http://host/b/c.txt"});
        List<String> recent = state.getRecent().stream().map(d -> d.getName() + " " + d.getUrl()).collect(Collectors.toList());
        assertEquals(List.of("a+b c.txt file:/tmp/a+b%20c.txt", "c.txt http://host/b/c.txt"), recent);
        // A null array of recent URLs gives an empty list.
        assertTrue(new DocumentBasedApplicationState<>(null).getRecent().isEmpty());

        edt(() -> {
            SwingWindow window = new SwingWindow();
            TextView view = new TextView(new TextDocument(new DocumentState("a.txt", null), "A"));
            state.add(window, view);
            assertSame(view, state.getView(window));
            assertSame(window, state.getWindow(view));
            // Removing by view clears both lookups, so the window no longer maps back to the view.
            state.remove(view);
            assertTrue(state.isEmpty());
            assertNull(state.getWindow(view));
            state.add(window, view);
            window.getNativeWindow().setVisible(true);
            // triggerClosing empties the state and disposes the window that was shown, unlike
            // remove, which only drops the pairing.
            state.triggerClosing();
            assertTrue(state.isEmpty());
            assertFalse(window.getNativeWindow().isDisplayable());
            return null;
        });
    }
}
