package com.daltevex.application.status;

import com.daltevex.common.properties.MutableProperty;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingStatusBar extends AbstractStatusBar<javax.swing.JComponent> {

    private JPanel nativeComponent;

    public SwingStatusBar() {
        nativeComponent = new JPanel();
    }

    public void setStatus(MutableProperty<String> status) {
    }

    @Override
    public void setStatusComponent(JComponent jComponent) {
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
