package com.daltevex.application.status;

import com.daltevex.common.properties.MutableProperty;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SwingStatusBar extends AbstractStatusBar<javax.swing.JComponent> {

    private JPanel nativeComponent;
    private final JLabel statusLabel = new JLabel();
    private JComponent statusComponent;

    public SwingStatusBar() {
        nativeComponent = new JPanel();
    }

    /**
     * Shows the status text first in the status bar; the text follows the property's later values.
     */
    public void setStatus(MutableProperty<String> status) {
        statusLabel.setText(status.getValue());
        status.addPropertyListener(event -> statusLabel.setText(event.getNewValue()));
        // Index 0 puts the label ahead of the status component, which is appended at the end.
        nativeComponent.add(statusLabel, 0);
    }

    /**
     * Shows the component in the status bar, in place of the one given before.
     */
    @Override
    public void setStatusComponent(JComponent jComponent) {
        if (statusComponent != null) {
            nativeComponent.remove(statusComponent);
        }
        statusComponent = jComponent;
        nativeComponent.add(jComponent);
        // The bar may already be on screen, and remove and add do not lay it out again, so
        // revalidate and repaint follow.
        nativeComponent.revalidate();
        nativeComponent.repaint();
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
