/*
 * Shows a dialog telling the user that the running Java is older than the program needs, quoting
 * the version the JVM reports under java.version. A Close button disposes of the dialog. The
 * constructor only builds and places it, so the caller must make it visible.
 */
package main;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * aviso de que la versión de Java es anterior a la 1.6
 */
final class JavaVersionNotice extends JDialog {

	JavaVersionNotice() {
		setTitle(pm.getNameSoftware());
		// The html wrapper lets the label honour the BR tag, so the message spans two lines.
		JLabel mensaje = new JLabel("<html>" + pm.getNameSoftware() + " needs Java 1.6 or newer,<BR>this is Java "
				+ System.getProperty("java.version") + ".</html>");
		mensaje.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(mensaje, BorderLayout.CENTER);
		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		add(btnClose, BorderLayout.PAGE_END);
		// pack sizes the dialog to the label and button first, so centring on the screen (null)
		// uses the final size.
		pack();
		setLocationRelativeTo(null);
	}
}
