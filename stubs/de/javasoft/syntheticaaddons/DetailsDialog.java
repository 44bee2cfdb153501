/*
 * Stand-in for Synthetica Addons' DetailsDialog, a commercial library that no package registry serves. A small
 * working dialog with the members the project calls: a title, an icon by type, a message, and details (such as a
 * stack trace) in a scrollable area that the user shows with the Details button.
 */
package de.javasoft.syntheticaaddons;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class DetailsDialog extends JDialog {

  private static final String[] ICONS = {"OptionPane.informationIcon", "OptionPane.warningIcon", "OptionPane.errorIcon"};

  private final JLabel messageLabel = new JLabel();
  private final JTextArea detailsArea = new JTextArea(15, 70);
  private final JScrollPane detailsPane = new JScrollPane(detailsArea);

  /**
   * @param owner the window the dialog belongs to, or null
   * @param modal whether the dialog blocks its owner until closed
   */
  public DetailsDialog(Window owner, boolean modal) {
    super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    messageLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
    messageLabel.setIconTextGap(12);
    detailsArea.setEditable(false);
    detailsPane.setVisible(false);

    JButton detailsButton = new JButton("Details");
    detailsButton.addActionListener(e -> {
      detailsPane.setVisible(!detailsPane.isVisible());
      pack();
    });
    JButton okButton = new JButton("OK");
    okButton.addActionListener(e -> dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(detailsButton);
    buttons.add(okButton);
    getRootPane().setDefaultButton(okButton);

    JPanel south = new JPanel(new BorderLayout());
    south.add(buttons, BorderLayout.NORTH);
    south.add(detailsPane, BorderLayout.CENTER);
    getContentPane().add(messageLabel, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  /**
   * @param type 0 information, 1 warning, 2 error: chooses the icon
   */
  public void setType(int type) {
    messageLabel.setIcon(UIManager.getIcon(ICONS[type]));
  }

  public void setMessage(String message) {
    messageLabel.setText(message);
  }

  public void setDetails(String details) {
    detailsArea.setText(details);
    detailsArea.setCaretPosition(0);
  }

  /**
   * Shows the dialog next to its owner; a modal dialog returns when the user closes it.
   */
  public void showDialog() {
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }
}
