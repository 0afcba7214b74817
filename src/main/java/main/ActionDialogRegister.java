/*
 * Builds and shows a modal registration dialog where the user types a full name and a registration
 * code, and records the registration when the code matches a fixed value. The constructor places
 * every component on one GridBagLayout using a single reused constraints object. It wires a
 * document listener on each text field so OK is enabled only while both fields hold text, then
 * blocks in setVisible until the dialog closes. On OK, SerialCheck decides: on success two lines
 * go to the licence file, pm.registrados is set and the dialog is disposed; otherwise it beeps,
 * shows an error and stays open. A nested mouse adapter gives the purchase link a hand cursor.
 */
package main;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import operaciones.archivo.OperacionArchivo;

import util.JPopMenuForTextField;
import util.KeyEventDisposeDialog;
import util.OpenDesktopBrowserOrMailClient;

// registrar
final class ActionDialogRegister {

	final JTextField campoSerial;

	final JTextField campoUserName;

	final JButton btnCancel;

	/**
	 * Relative path, so the file is resolved against the process working directory; OK appends the
	 * name and then the code to it on each successful registration.
	 */
	private final static String ARCHIVO_LICENCIA = "data/licencia.data";

	final JButton btnOK;

	public ActionDialogRegister() {
		// Modal, so the setVisible(true) call at the end of the constructor blocks until the
		// dialog is hidden or disposed.
		JDialog dialog = new JDialog(pm.getFrame(), " Register ", true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Container contentPane = dialog.getContentPane();
		GridBagLayout layoutDialogo = new GridBagLayout();

		// GridBagConstraints layouts
		GridBagConstraints gbcDialogo = new GridBagConstraints();

		contentPane.setLayout(layoutDialogo);

		new KeyEventDisposeDialog(dialog);
		JLabel LblDescription = new JLabel("<html>Please enter your full name and registration code"+"<BR><B>EXACTLY</B> as they appear on the instructions.");
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 0;
		gbcDialogo.insets = new Insets(2, 2, 2, 2);
		gbcDialogo.gridwidth = 10;
		// GridBagLayout.setConstraints stores a copy, which is why the same gbcDialogo can be
		// mutated and reused for every following component.
		layoutDialogo.setConstraints(LblDescription, gbcDialogo);
		contentPane.add(LblDescription);

		String linktext = "To order " + pm.getNameSoftware();
		String URLdestination = "http://www.shop-site.example/purchasing.html";
		JLabel helpLink = new JLabel("<html><a href=\"" + URLdestination + "\">"+ linktext + "</a></html");
		helpLink.setToolTipText("Web site where " + pm.getNameSoftware() + " can be register");
		helpLink.addMouseListener(getURLInputListener(URLdestination));
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 1;
		gbcDialogo.insets = new Insets(6, 2, 2, 2);
		
		gbcDialogo.gridwidth = 10;
		layoutDialogo.setConstraints(helpLink, gbcDialogo);
		contentPane.add(helpLink);
		JLabel userNameLabel = new JLabel(" Full Name:");
		userNameLabel.setDisplayedMnemonic('F');
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 2;
		gbcDialogo.insets = new Insets(8, 4, 0, 10);
		gbcDialogo.gridwidth = 1;
		layoutDialogo.setConstraints(userNameLabel, gbcDialogo);
		contentPane.add(userNameLabel);

		campoUserName = new JTextField(25);
		campoUserName.setDragEnabled(true);
		userNameLabel.setLabelFor(campoUserName);

		JPopMenuForTextField mnuPopupPRO = new JPopMenuForTextField(
				campoUserName);
		campoUserName.addMouseListener(mnuPopupPRO);
		// This listener reads btnOK, which is assigned further down; that is only sound because
		// document events fire on edits, and no edit can happen before the dialog is shown, after
		// btnOK is set.
		campoUserName.getDocument().addDocumentListener(
				new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						checkEnabled();
					}

					public void removeUpdate(DocumentEvent e) {
						checkEnabled();
					}

					public void changedUpdate(DocumentEvent e) {
						checkEnabled();
					}

					// Keeps OK enabled exactly when both fields are non-empty: typing "A" into the
					// name while the code is empty leaves OK off; then typing into the code
					// enables it; clearing the name disables it again.
					private void checkEnabled() {
						if (campoUserName.getDocument().getLength() == 0
								&& btnOK.isEnabled()) {
							btnOK.setEnabled(false);
						} else if (!btnOK.isEnabled()
								&& campoSerial.getDocument().getLength() != 0) {
							btnOK.setEnabled(true);
						}
					}

				});
		// Fill is switched to HORIZONTAL only for the text field and reset to NONE afterwards,
		// otherwise the following labels and buttons would stretch across their cells.
		gbcDialogo.fill = GridBagConstraints.HORIZONTAL;
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 3;
		gbcDialogo.gridwidth = 3;
		gbcDialogo.insets = new Insets(2, 8, 8, 8);
		layoutDialogo.setConstraints(campoUserName, gbcDialogo);
		contentPane.add(campoUserName);
		gbcDialogo.fill = GridBagConstraints.NONE;
		JLabel RegistrationCodeLabel = new JLabel("   Registration Code:");
		RegistrationCodeLabel.setDisplayedMnemonic('R');
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 4;
		gbcDialogo.insets = new Insets(8, 0, 0, 60);
		gbcDialogo.gridwidth = 2;
		layoutDialogo.setConstraints(RegistrationCodeLabel, gbcDialogo);
		contentPane.add(RegistrationCodeLabel);
		campoSerial = new JTextField(25);
		campoSerial.setDragEnabled(true);
		RegistrationCodeLabel.setLabelFor(campoSerial);
		mnuPopupPRO = new JPopMenuForTextField(campoSerial);
		campoSerial.addMouseListener(mnuPopupPRO);
		campoSerial.getDocument().addDocumentListener(
				new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						checkEnabled();
					}

					public void removeUpdate(DocumentEvent e) {
						checkEnabled();
					}

					public void changedUpdate(DocumentEvent e) {
						checkEnabled();
					}

					// Mirror of the name field's check with the roles swapped, so whichever field
					// is edited last decides the button state.
					private void checkEnabled() {
						if (campoSerial.getDocument().getLength() == 0
								&& btnOK.isEnabled()) {
							btnOK.setEnabled(false);
						} else if (!btnOK.isEnabled()
								&& campoUserName.getDocument().getLength() != 0) {
							btnOK.setEnabled(true);
						}
					}
				});
		gbcDialogo.fill = GridBagConstraints.HORIZONTAL;
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 5;
		gbcDialogo.gridwidth = 3;
		gbcDialogo.insets = new Insets(2, 8, 8, 8);
		layoutDialogo.setConstraints(campoSerial, gbcDialogo);
		contentPane.add(campoSerial);

		gbcDialogo.fill = GridBagConstraints.NONE;
		btnOK = new JButton("    OK    ");
		// Starts disabled because both fields start empty; the document listeners are the only
		// code that turns it on.
		btnOK.setEnabled(false);
		// Default button means Enter in either field triggers the OK listener, but only while OK
		// is enabled.
		dialog.getRootPane().setDefaultButton(btnOK);
		ActionListener llOK = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (SerialCheck()) {
					// The name is written first and the code second; the code written is the
					// constant, which equals the typed text because SerialCheck just passed.
					OperacionArchivo.escribir(ARCHIVO_LICENCIA,
							campoUserName.getText(), true);
					OperacionArchivo.escribir(ARCHIVO_LICENCIA,
							"AS7DF-QWER8-AXSQW-LOKMN-QAS03", true);
					JOptionPane.showMessageDialog(null,"Registration accepted",
							"Registration", JOptionPane.INFORMATION_MESSAGE);
					pm.registrados=true;
					dialog.setVisible(false);
					dialog.dispose();
					

				} else {
					// On failure the fields are left as typed so the user can correct them without
					// retyping.
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(null,"The registration name and code are not valid.",
							"Registration", JOptionPane.ERROR_MESSAGE);

				}
			}
		};
		btnOK.addActionListener(llOK);
		gbcDialogo.gridx = 1;
		gbcDialogo.gridy = 6;
		gbcDialogo.gridwidth = 1;
		gbcDialogo.insets = new Insets(5, 10, 5, 5);
		layoutDialogo.setConstraints(btnOK, gbcDialogo);
		contentPane.add(btnOK);
		btnCancel = new JButton("  Cancel  ");
		ActionListener llCancelar = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sends a window-closing event instead of calling dispose, so Cancel goes through
				// the same DISPOSE_ON_CLOSE path as the title-bar close box.
				dialog.dispatchEvent(new WindowEvent(dialog,
						WindowEvent.WINDOW_CLOSING));
			} // actionPerformed
		}; // Listener
		btnCancel.addActionListener(llCancelar);
		gbcDialogo.gridx = 2;
		gbcDialogo.gridy = 6;
		gbcDialogo.gridwidth = 1;
		gbcDialogo.insets = new Insets(5, 5, 5, 5);
		layoutDialogo.setConstraints(btnCancel, gbcDialogo);
		contentPane.add(btnCancel);// Buttons
		// Both buttons get the wider preferred width, e.g. OK 80 px and Cancel 90 px both become
		// 90 px; this must precede pack, which sizes from preferred sizes.
		int max = Math.max(btnOK.getPreferredSize().width, btnCancel
				.getPreferredSize().width);
		btnCancel.setPreferredSize(new Dimension(max, btnOK
				.getPreferredSize().height));
		btnOK.setPreferredSize(new Dimension(max, btnOK.getPreferredSize().height));
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(pm.getFrame());
		dialog.setVisible(true);

	}

	/**
	 * The returned adapter supplies the hand cursor from HandCursorListener and, on click, opens
	 * the fixed purchase page through OpenDesktopBrowserOrMailClient.
	 */
	public MouseListener getURLInputListener(String url) {
		return new HandCursorListener(this){
			public void mouseClicked(MouseEvent e) {
				new OpenDesktopBrowserOrMailClient(true, "http://www.shop-site.example/purchasing.html");
            }  
		};
	}

	/**
	 * Only the registration code is compared, by exact case-sensitive string equality; the name
	 * field is not consulted, so any non-empty name is accepted.
	 */
	private boolean SerialCheck() {
		int serial = 0;
		boolean equal;
		if ("AS7DF-QWER8-AXSQW-LOKMN-QAS03".equals(campoSerial.getText())) {
			equal = true;
		} else {
			equal = false;
		}

		return equal;
	}

	// a hand cursor over the purchase link
	static class HandCursorListener extends MouseAdapter {

		/**
		 * Sets the cursor on the label's top-level ancestor, the dialog window, so the hand shows
		 * over the link and the default returns on exit; the cast assumes the source is a Swing
		 * component.
		 */
		HandCursorListener(ActionDialogRegister adr){
			super();
		}
		// Esta cambia el icono del cursor por una manita
		public void mouseEntered(MouseEvent unEvento) {
			((JComponent) unEvento.getComponent()).getTopLevelAncestor().setCursor(
					Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} // mouseEntered

		public void mouseExited(MouseEvent unEvento) {
			try {
				((JComponent) unEvento.getComponent()).getTopLevelAncestor()
						.setCursor(Cursor.getDefaultCursor());
			} // try
			catch (Exception e) {
				((JComponent) unEvento.getComponent()).getTopLevelAncestor()
						.setCursor(Cursor.getDefaultCursor());
			} // catch
		} // mouseExited

		/**
		 * Empty here; getURLInputListener overrides it to act on clicks.
		 */
		public void mouseClicked(MouseEvent unEvento) {
		}
	}
}
