/*
 * Builds and shows a modal dialog that changes the master password after checking the current one.
 * The three password fields, the dialog and the OK button are static, so each new dialog
 * overwrites them, and the inner ButtonOkAction and both check methods read whichever dialog was
 * built last. Document listeners enable OK only while all three fields hold text. On OK,
 * ItEqualsMasterPassword digests the typed current password and compares it with pm.getHashPass().
 * AreTheSame compares the new and confirm fields and stores the confirm text in NUEVOPASS; only
 * when both checks pass is the new digest handed to pm.setHashPass and saved.
 */
package main;

import crypto.AES;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import util.HeaderPanel;
import util.JPopMenuForTextField;
import util.KeyEventDisposeDialog;

import util2.JFrameHelpContents;
import util2.JLabelHelpBookListener;

final class ActionDialogSetTheMasterPassword {
	private static JPasswordField campoCurrentPassword;

	private static JPasswordField campoNewPassword;

	private static JPasswordField campoConfirmPassword;

	private static JDialog dialog;

	private static JButton btnOK;

	/**
	 * Filled by AreTheSame and read by ButtonOkAction, so AreTheSame must run before the new
	 * digest is computed.
	 */
	private static String NUEVOPASS;

	public ActionDialogSetTheMasterPassword() {
		// Modal, so the constructor does not return until the dialog is disposed by OK, Cancel or
		// the close box.
		dialog = new JDialog(pm.getFrame(), "Change Master Password ", true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Container contentPane = dialog.getContentPane();
		GridBagLayout layoutDialogo = new GridBagLayout();
		// GridBagConstraints layouts
		GridBagConstraints gbcDialogo = new GridBagConstraints();
		gbcDialogo.fill = GridBagConstraints.HORIZONTAL;
		contentPane.setLayout(layoutDialogo);
		new KeyEventDisposeDialog(dialog);
		ImageIcon image = pm.createImageIcon("images/32x32/password.png");
		Color automaticBackgroundColor = new Color(203, 221, 245);
		// se crea la clase HeaderPanel
		HeaderPanel headerPanel = new HeaderPanel(
				"Master Password",
				"here you can change the master password",
				image, automaticBackgroundColor);
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 0;
		gbcDialogo.gridwidth = 4;
		layoutDialogo.setConstraints(headerPanel, gbcDialogo);
		contentPane.add(headerPanel);
		JLabel currentPasswordLabel = new JLabel(" Enter current password:");
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 1;
		gbcDialogo.gridwidth = 1;
		gbcDialogo.insets = new Insets(12, 2, 2, 2);
		layoutDialogo.setConstraints(currentPasswordLabel, gbcDialogo);
		contentPane.add(currentPasswordLabel);
		campoCurrentPassword = new JPasswordField(20);
		// U+25CF is a filled circle, shown in place of each typed character.
		campoCurrentPassword.setEchoChar('\u25CF');
		campoCurrentPassword.getDocument().addDocumentListener(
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

					// OK turns on only when this field and the other two are all non-empty;
					// emptying any one of the three turns it off.
					private void checkEnabled() {
						if (campoCurrentPassword.getDocument().getLength() == 0
								&& btnOK.isEnabled()) {
							btnOK.setEnabled(false);
						} else if (!btnOK.isEnabled()) {
							int firstAux = campoNewPassword.getDocument()
									.getLength();
							int secondAux = campoConfirmPassword.getDocument()
									.getLength();
							if (firstAux != 0 && secondAux != 0) {
								btnOK.setEnabled(true);
							}
						}
					}
				});
		// The boolean flags configure which popup entries JPopMenuForTextField offers; the same
		// set is used for all three password fields.
		JPopMenuForTextField mnuPopupPRO = new JPopMenuForTextField(
				campoCurrentPassword, true, false, false, true, true, true);
		campoCurrentPassword.addMouseListener(mnuPopupPRO);
		gbcDialogo.gridx = 1;
		gbcDialogo.gridy = 1;
		gbcDialogo.gridwidth = 2;
		gbcDialogo.insets = new Insets(12, 2, 2, 8);
		layoutDialogo.setConstraints(campoCurrentPassword, gbcDialogo);
		contentPane.add(campoCurrentPassword);
		JLabel LblNew = new JLabel("      Enter new password:");
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 2;
		gbcDialogo.gridwidth = 1;
		gbcDialogo.insets = new Insets(2, 2, 2, 2);
		layoutDialogo.setConstraints(LblNew, gbcDialogo);
		contentPane.add(LblNew);
		campoNewPassword = new JPasswordField(20);
		campoNewPassword.setEchoChar('\u25CF');
		campoNewPassword.getDocument().addDocumentListener(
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

					// Same rule as the current-password listener, checking the other two fields
					// before enabling OK.
					private void checkEnabled() {
						if (campoNewPassword.getDocument().getLength() == 0
								&& btnOK.isEnabled()) {
							btnOK.setEnabled(false);
						} else if (!btnOK.isEnabled()) {
							int firstAux = campoCurrentPassword.getDocument()
									.getLength();
							int secondAux = campoConfirmPassword.getDocument()
									.getLength();
							if (firstAux != 0 && secondAux != 0) {
								btnOK.setEnabled(true);
							}
						}

					}

				});
		mnuPopupPRO = new JPopMenuForTextField(campoNewPassword, true, false,
				false, true, true, true);
		campoNewPassword.addMouseListener(mnuPopupPRO);
		gbcDialogo.gridx = 1;
		gbcDialogo.gridy = 2;
		gbcDialogo.gridwidth = 3;
		gbcDialogo.insets = new Insets(2, 2, 2, 8);
		layoutDialogo.setConstraints(campoNewPassword, gbcDialogo);
		contentPane.add(campoNewPassword);
		JLabel confirmPasswordLabel = new JLabel("  Confirm new password:");
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 3;
		gbcDialogo.gridwidth = 1;
		gbcDialogo.insets = new Insets(2, 2, 2, 2);
		layoutDialogo.setConstraints(confirmPasswordLabel, gbcDialogo);
		contentPane.add(confirmPasswordLabel);
		campoConfirmPassword = new JPasswordField(20);
		campoConfirmPassword.setEchoChar('\u25CF');
		campoConfirmPassword.getDocument().addDocumentListener(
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

					// Completes the three-way rule: each listener disables on its own field
					// emptying and enables only when the other two are non-empty.
					private void checkEnabled() {
						if (campoConfirmPassword.getDocument().getLength() == 0
								&& btnOK.isEnabled()) {
							btnOK.setEnabled(false);
						} else if (!btnOK.isEnabled()) {
							int firstAux = campoCurrentPassword.getDocument()
									.getLength();
							int secondAux = campoNewPassword.getDocument()
									.getLength();
							if (firstAux != 0 && secondAux != 0) {
								btnOK.setEnabled(true);
							}
						}
					}
				});
		mnuPopupPRO = new JPopMenuForTextField(campoConfirmPassword, true,
				false, false, true, true, true);
		campoConfirmPassword.addMouseListener(mnuPopupPRO);
		gbcDialogo.gridx = 1;
		gbcDialogo.gridy = 3;
		gbcDialogo.gridwidth = 3;
		gbcDialogo.insets = new Insets(2, 2, 2, 8);
		layoutDialogo.setConstraints(campoConfirmPassword, gbcDialogo);
		contentPane.add(campoConfirmPassword);
		JTextArea shortTextArea = new JTextArea(5, 7);
		shortTextArea.setFont(new Font("Tahoma", Font.BOLD, 13));
		shortTextArea
				.setText("For a password to be secure it should be at "
						+ "\nleast 8 characters long. A mixture of upper"
						+ "\nand lower case letters together with"
						+ "\nnumbers will provide additional security.");
		shortTextArea.setEditable(false);
		shortTextArea.setLineWrap(true);
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 6;
		// Nonzero weightx lets the hint area take the spare width; it is reset to 0 for the
		// controls in the last row.
		gbcDialogo.weightx = 0.5;
		gbcDialogo.gridwidth = 4;
		gbcDialogo.insets = new Insets(8, 2, 8, 2);
		layoutDialogo.setConstraints(shortTextArea, gbcDialogo);
		contentPane.add(shortTextArea);

		// ---- Help link ----
		URL helpBooksDirURL = JFrameHelpContents.class.getResource("");
		// getResource("") yields the directory URL of the JFrameHelpContents package, so the page
		// is looked up in its Contents subfolder.
		String helpBooksURL = helpBooksDirURL.toString() + "Contents/"
				+ "ChangeMasterPassword.html";

		JLabel helpLink = new JLabel("<html><a href=\"" + helpBooksURL + "\">"
				+ "Need Help?" + "</a></html");
		new JLabelHelpBookListener(helpLink, helpBooksURL);

		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 7;

		gbcDialogo.weightx = 0;
		gbcDialogo.anchor = GridBagConstraints.WEST;
		gbcDialogo.fill = GridBagConstraints.NONE;
		gbcDialogo.insets = new Insets(4, 16, 4, 8);
		layoutDialogo.setConstraints(helpLink, gbcDialogo);
		contentPane.add(helpLink);

		// ---- Buttons ----
		btnOK = new JButton("    OK    ");
		// Disabled until the three document listeners see text in every field.
		btnOK.setEnabled(false);
		dialog.getRootPane().setDefaultButton(btnOK);
		btnOK.setMnemonic('O');
		btnOK.addActionListener(new ButtonOkAction());

		// Help link, OK and Cancel share the grid cell at column 0, row 7; the WEST, CENTER and
		// EAST anchors plus the left insets keep them apart visually.
		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 7;

		gbcDialogo.weightx = 0;
		gbcDialogo.anchor = GridBagConstraints.CENTER;
		gbcDialogo.fill = GridBagConstraints.NONE;
		gbcDialogo.insets = new Insets(4, 45, 4, 0); // top left bottom right
		layoutDialogo.setConstraints(btnOK, gbcDialogo);
		contentPane.add(btnOK);

		JButton cancelButton = new JButton("  Cancel  ");
		cancelButton.setMnemonic('C');
		ActionListener llCancelar = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposes directly; no password state is changed on cancel.
				dialog.dispose();
			} // actionPerformed
		}; // Listener
		cancelButton.addActionListener(llCancelar);

		gbcDialogo.gridx = 0;
		gbcDialogo.gridy = 7;

		gbcDialogo.weightx = 0;
		gbcDialogo.anchor = GridBagConstraints.EAST;
		gbcDialogo.fill = GridBagConstraints.NONE;
		gbcDialogo.insets = new Insets(4, 0, 4, 8); // top left bottom right

		layoutDialogo.setConstraints(cancelButton, gbcDialogo);
		contentPane.add(cancelButton); // Buttons

		// ---- make all buttons the same width ----
		int maxButtonWidth = Math.max(btnOK.getPreferredSize().width,
				cancelButton.getPreferredSize().width);
		// Gives both buttons the larger preferred width before pack, e.g. 80 and 92 px both become
		// 92 px.
		cancelButton.setPreferredSize(new Dimension(maxButtonWidth,
				btnOK.getPreferredSize().height));
		btnOK.setPreferredSize(new Dimension(maxButtonWidth, btnOK
				.getPreferredSize().height));

		dialog.setResizable(false);
		dialog.pack();
		dialog.setLocationRelativeTo(pm.getFrame());
		// Blocks here until the modal dialog is closed.
		dialog.setVisible(true);

	}
	
	/**
	 * Encodes the typed password as ISO-8859-1, digests it with AES.md5sum, and decodes the digest
	 * bytes back through ISO-8859-1, a one-to-one byte-to-char mapping, so a 16-byte digest
	 * becomes a 16-character string comparable with the stored one.
	 */
	private boolean ItEqualsMasterPassword() throws UnsupportedEncodingException  {
		new crypto.AES();
		String claveActual = new String(campoCurrentPassword
				.getPassword());
		String claveOriginal = pm.getHashPass();
		byte[] data = claveActual.getBytes("ISO8859_1");
		String con = new String(crypto.AES.md5sum(data), "ISO8859_1");
		// A length mismatch returns false before the full comparison.
		if (con.length() != claveOriginal.length()) {
			return false;
		}
		if (claveOriginal.equals(con)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Compares the new and confirm fields character by character; as a side effect it stores the
	 * confirm text in NUEVOPASS, which ButtonOkAction hashes on success.
	 */
	private boolean AreTheSame() {
		char[] clave1;
		clave1 = campoNewPassword.getPassword();
		NUEVOPASS = new String(campoConfirmPassword.getPassword());
		char[] clave2;
		int i;
		clave2 = campoConfirmPassword.getPassword();
		// Equal lengths are required first; e.g. "abc" against "abcd" fails here without entering
		// the loop.
		if (clave1.length == clave2.length) {
			// si tienen el mismo tamao
			for (i = 0; i < clave1.length; i++) {
				if (clave1[i] == clave2[i]) {
				} else {
					return false;
				}
			}
			return true;
		}
		// si no tienen el mismo tamao tampoco son iguales
		return false;
	} // compare

	// ---- ButtonOkAction ----
	private class ButtonOkAction implements ActionListener {
		/**
		 * Runs both checks every time, so NUEVOPASS is always refreshed before use; an
		 * UnsupportedEncodingException from either digest step is caught below and leaves the
		 * dialog open.
		 */
		public void actionPerformed(ActionEvent ev) {
			try {
				boolean arePasswordsEqual, areNewPasswordEqual;
				arePasswordsEqual = ItEqualsMasterPassword();
				areNewPasswordEqual = AreTheSame();
				if (arePasswordsEqual && areNewPasswordEqual) {
					// son iguales, se cambia la contrasea con exito
					// se cambia
					new crypto.AES();

					// Uses the same ISO-8859-1 encode, digest and decode steps as
					// ItEqualsMasterPassword, so the stored value compares equal on a later check
					// of the same password.
					byte[] data = NUEVOPASS.getBytes("ISO8859_1");
					// se cambia el pass
					pm.setHashPass(new String(crypto.AES.md5sum(data),
							"ISO8859_1"));
					// Calls ActionOnExit(false).saveTheDatabase() so the new hash set just above
					// goes through that save step right away, before the success message.
					new ActionOnExit(false).saveTheDatabase();
					JOptionPane.showMessageDialog(pm.getFrame(),
							"New Password Accepted",
							"ok",
							JOptionPane.INFORMATION_MESSAGE);

					// Dispose happens only after the user dismisses the confirmation message.
					dialog.dispose();
				} else {
					// salta aviso si los passwords nuevos no son iguales
					if (!areNewPasswordEqual) {

						// A new/confirm mismatch is reported first, even when the current password
						// is also wrong; both new fields are cleared and focused for re-entry.
						JOptionPane.showMessageDialog(pm.getFrame(),
										"New Password and Confirm Password are\nnot the same",
										"not ok  ", JOptionPane.OK_OPTION);
						//se borran los textos
						campoConfirmPassword.setText("");
						campoNewPassword.setText("");
						//se enfoca el campo
						campoNewPassword.requestFocus();
					} else if (!arePasswordsEqual) {
						// Reached only when the new passwords match but the current one does not;
						// just the current field is cleared.
						JOptionPane
								.showMessageDialog(
										pm.getFrame(),
										"The current password dosen't match",
										"not ok  ", JOptionPane.OK_OPTION);
						campoCurrentPassword.setText("");
					}
				}
			} catch (UnsupportedEncodingException e) {
				// Prints to standard output and the stack trace; no message box is shown and
				// nothing is changed.
				System.out.println("NOS MINTIERON HACERCA DE ENCODING");
				e.printStackTrace();
			}

		} // actionPerformed
	} // ButtonOkAction

}
