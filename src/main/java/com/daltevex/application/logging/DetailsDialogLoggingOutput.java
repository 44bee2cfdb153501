/*
 * Reports a throwable by printing its stack trace and then showing a details dialog. The dialog's
 * message is the first line of the throwable's message, and its expandable details hold a stack
 * trace in the standard Java layout, with every cause included. The dialog is parented to the
 * nearest Frame or Dialog that contains the given component, found by walking up the parent chain.
 * Any failure while building or showing the dialog is printed and swallowed, and process returns
 * false.
 */
package com.daltevex.application.logging;

import com.daltevex.util.logging.SwingLoggingOutput;

import de.javasoft.syntheticaaddons.DetailsDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;

/**
 * Gives error message in details dialog
 */
public class DetailsDialogLoggingOutput implements SwingLoggingOutput {
    private final Component parentComponent;

    public DetailsDialogLoggingOutput(Component parentComponent) {
        this.parentComponent = parentComponent;
    }

    public boolean process(Throwable t) {
        return process(parentComponent, t);
    }

    public boolean process(Component parentComponent, Throwable t) {
        t.printStackTrace();
        try {
            final Window window = getWindowForComponent(parentComponent);
            final DetailsDialog dialog = new DetailsDialog(window, true);
            dialog.setType(2);
            dialog.setTitle("Error");
            // Only the first line of a multi-line message is shown, so "Disk full\nretry later"
            // becomes "Disk full". A null message falls back to toString(), which gives the class
            // name plus any message.
            String message = t.getMessage();
            if (message != null && message.contains("\n")) {
                message = message.substring(0, message.indexOf("\n"));
            }
            if (message == null) {
                message = t.toString();
            }
            dialog.setMessage(message != null ? message : "");

            // Builds the familiar layout: the throwable's toString, then one tab-indented "at"
            // line per frame, then a "Caused by" section for each cause.
            StringBuffer details = new StringBuffer();
            details.append(t.toString());
            details.append("\n");
            final StackTraceElement[] trace = t.getStackTrace();
            for (int i = 0; i < trace.length; i++) {
                details.append("\tat " + trace[i] + "\n");
            }
            final Throwable ourCause = t.getCause();
            if (ourCause != null) {
                printStackTraceAsCause(ourCause, details, trace);
            }
            dialog.setDetails(details.toString());

            // In a headless environment the dialog is skipped silently, because the trace has
            // already been printed above.
            try {
                dialog.showDialog();
            } catch (HeadlessException he) {
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void printStackTraceAsCause(Throwable t, StringBuffer details, StackTraceElement[] causedTrace) {
        // Compute number of frames in common between this and caused
        final StackTraceElement[] trace = t.getStackTrace();
        // Walks both traces backwards from their last frames while the frames match, so m stops at
        // the last frame unique to this cause. For example, take a cause trace of 5 frames whose
        // last 3 equal the enclosing trace's last 3. Then m ends at 1, framesInCommon is 5-1-1 =
        // 3, two frames are listed, and "... 3 more" follows.
        int m = trace.length - 1, n = causedTrace.length - 1;
        while (m >= 0 && n >= 0 && trace[m].equals(causedTrace[n])) {
            m--;
            n--;
        }
        final int framesInCommon = trace.length - 1 - m;

        details.append("Caused by " + t + "\n");
        for (int i = 0; i <= m; i++) {
            details.append("\tat " + trace[i] + "\n");
        }
        if (framesInCommon != 0) {
            details.append("\t... " + framesInCommon + " more\n");
        }

        // Recurse if we have a cause
        final Throwable ourCause = t.getCause();
        if (ourCause != null) {
            // The cause's own trace becomes the reference for the next level, so each level only
            // trims frames that it shares with the trace directly above it.
            printStackTraceAsCause(ourCause, details, trace);
        }
    }

    /**
     * Recurses up getParent() until it finds a Frame or Dialog. It returns null when the chain
     * ends without one, and also for a null component.
     */
    public static Window getWindowForComponent(Component parentComponent)
            throws HeadlessException {
        if (parentComponent == null) {
            return null;
        }
        if (parentComponent instanceof Frame || parentComponent instanceof Dialog) {
            return (Window) parentComponent;
        }
        return getWindowForComponent(parentComponent.getParent());
    }
}
