/*
 * Shows the non-modal login window and, on OK, opens the named user's encrypted entry file through
 * abrirUsuario. The MD5 digest of the master password is the key, and the decrypted text must end
 * with the record separator to count as a correct password. After that, the session state in pm is
 * set, the main frame is shown and the table is filled with one row per stored record. A failed
 * login clears only the password field; closing the window or pressing Cancel ends the program.
 * The second constructor opens the STARTUP account the same way without showing this window.
 */
package main;

import crypto.AES;

import actionDialog.ActionDialogNewUser;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import util.HeaderPanel;

/**
 * el login con el que empieza el programa: usuario y contraseña maestra
 */
final class EnterTheMasterPassword {

	private JDialog dialog;
	private JTextField campoUsername;
	private JPasswordField campoPassword;

	EnterTheMasterPassword() {
		// Null owner and non-modal, so the constructor returns right after showing it, and the
		// login continues in the button listeners.
		dialog = new JDialog((JDialog) null, pm.getNameSoftware(), false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		Container pane = dialog.getContentPane();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		pane.setLayout(gridbag);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 4;
		HeaderPanel headerPanel = new HeaderPanel("Enter Master Password", "enter your user name and master password",
				pm.createImageIcon("images/32x32/password.png"), Color.WHITE);
		gridbag.setConstraints(headerPanel, c);
		pane.add(headerPanel);

		c.gridwidth = 1;
		c.gridy = 1;
		c.insets = new Insets(10, 4, 4, 4);
		JLabel label1 = new JLabel(" User Name: ");
		gridbag.setConstraints(label1, c);
		pane.add(label1);

		campoUsername = new JTextField(30);
		campoUsername.setName("username");
		c.gridwidth = 3;
		gridbag.setConstraints(campoUsername, c);
		pane.add(campoUsername);

		c.gridwidth = 1;
		c.gridy = 2;
		JLabel label2 = new JLabel(" Password: ");
		gridbag.setConstraints(label2, c);
		pane.add(label2);

		campoPassword = new JPasswordField(30);
		campoPassword.setName("password");
		campoPassword.setEchoChar('\u25CF');
		c.gridwidth = 3;
		gridbag.setConstraints(campoPassword, c);
		pane.add(campoPassword);

		c.gridwidth = 1;
		c.gridy = 3;
		JButton btnNewUser = new JButton("New User...");
		btnNewUser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ActionDialogNewUser(null, pm.getTheReservedChar(), pm.getTheSecondReservedChar());
			}
		});
		gridbag.setConstraints(btnNewUser, c);
		pane.add(btnNewUser);

		JButton btnLogon = new JButton("    OK    ");
		btnLogon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (abrirUsuario(campoUsername.getText(), new String(campoPassword.getPassword()))) {
					dialog.dispose();
				} else {
					// Only the password is cleared, so the user name stays for another try.
					campoPassword.setText("");
				}
			}
		});
		c.gridx = 2;
		gridbag.setConstraints(btnLogon, c);
		pane.add(btnLogon);
		dialog.getRootPane().setDefaultButton(btnLogon);

		JButton btnCancel = new JButton("  Cancel  ");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		c.gridx = 3;
		gridbag.setConstraints(btnCancel, c);
		pane.add(btnCancel);

		dialog.setResizable(false);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	/**
	 * abre la cuenta STARTUP (creándola si falta) sin mostrar ventanas
	 */
	EnterTheMasterPassword(String startup) {
		new ActionDialogNewUser(null, true);
		abrirUsuario("STARTUP", "STARTUP");
	}

	/**
	 * descifra la base de datos del usuario y la muestra; false si el usuario no existe o la contraseña es incorrecta
	 */
	private boolean abrirUsuario(String usuario, String password) {
		try {
			// ISO8859_1 maps each byte to one char and back, so the 16 digest bytes survive the
			// round trip through String and hash.getBytes returns them unchanged as the key.
			String hash = new String(AES.md5sum(password.getBytes("ISO8859_1")), "ISO8859_1");
			// E.g. user "ida" gives <working dir>/data/ida/ida, to which ".tpm" is added for the
			// entry file.
			String path = System.getProperty("user.dir") + File.separator + "data" + File.separator + usuario + File.separator + usuario;

			if (usuario.length() == 0 || !new File(path + ".tpm").exists()) {
				JOptionPane.showMessageDialog(dialog, "The user " + usuario + " doesn't exist", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			byte[] desencriptado = AES.decrypt(AES.file2byte(path + ".tpm", null), hash.getBytes("ISO8859_1"), null);
			// A null from decrypt returns false without showing a message.
			if (desencriptado == null) {
				return false;
			}
			String registros = AES.bytes2text(desencriptado);
			// A wrong key yields text whose last char is not the record separator; an empty
			// decrypted text skips this check and opens with no rows.
			if (registros.length() > 0 && registros.charAt(registros.length() - 1) != pm.getTheSecondReservedChar()) {
				JOptionPane.showMessageDialog(dialog, "Password Incorrect", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			pm.setUserName(usuario);
			pm.setUserNamePath(path);
			pm.setHashPass(hash);
			pm.ReadProps();
			pm.ShowApplicationFrame();

			// the table holds exactly the stored entries
			MainTable.model.setRowCount(0);
			// Records are split on the second reserved char and their fields on the first; with #
			// and | as in the tests' records, "a|b#c|d#" gives rows a,b and c,d.
			StringIterator records = new StringIterator(registros, pm.getTheSecondReservedChar());
			// The loop stops at the first empty string, so it ends after the last record; an empty
			// record in the middle would also end it.
			for (String record = records.nextString(); record.length() > 0; record = records.nextString()) {
				StringIterator campos = new StringIterator(record, pm.getTheReservedChar());
				// Each row has exactly the column count: fields past the end of a record become ""
				// and extra fields are left out.
				Object[] fila = new Object[MainTable.model.getColumnCount()];
				for (int i = 0; i < fila.length; i++) {
					fila[i] = campos.nextString();
				}
				MainTable.model.addRow(fila);
			}
			// Cleared after the rows are added, so loading does not count as an unsaved change for
			// the exit prompt.
			pm.setHanHabidoCambios(false);
			pm.leerPropiedades();
			pm.refreshStatusBarNumbers();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(dialog, "The user " + usuario + " can't be opened: " + e, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
