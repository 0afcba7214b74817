/*
 * Computes the CRC32 of a named file on a maximum-priority thread that the constructor starts, and
 * compares it with an expected value. On a mismatch it shows a modal dialog and then ends the
 * process with status 1. The constructor overwrites static fields that run reads, so the values
 * passed by the most recent construction are the ones checked.
 */
package main;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Checks the CRC32 of the application file against the expected value and
 * terminates the application if they differ.
 */

public final class ApplicationCRC32Check implements Runnable {

	/**
	 * Replaced by the constructor argument before the thread starts.
	 */
	private static long CRC32_PREDETERMINADO = 1212;
	
	private static String NOMBRE_ARCHIVO = "";

	/**
	 * Returns immediately; the check runs concurrently with the caller.
	 */
	protected ApplicationCRC32Check(long CRC32p,
			String NOMBRE_ARCHIVOp) {
		
		CRC32_PREDETERMINADO = CRC32p;
		NOMBRE_ARCHIVO = NOMBRE_ARCHIVOp;
		
		Thread t = new Thread(this);
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

	public void run() {
		// Read errors are swallowed, so an unreadable file yields the checksum of whatever bytes
		// were read; with none read that is 0, which fails unless the expected value is 0.
		if (! (getChecksumValue (new CRC32 (), NOMBRE_ARCHIVO ) == CRC32_PREDETERMINADO) )
		{
			showMessage();
			
			// Reached when the modal dialog returns or when showMessage fails with a caught
			// exception, so a mismatch always ends the process.
			System.exit(1);
		}
	}
		// return the value of the checksum
		private static long getChecksumValue(Checksum checksum, String file) {
			try {
				BufferedInputStream in = new BufferedInputStream(
						new FileInputStream(file));
				// Reads in 1024-byte chunks and passes count, so a short final read of, say, 300
				// bytes updates only those 300.
				byte[] bytes = new byte[1024];
				int count = -1;
				while ((count = in.read(bytes)) >= 0) {
					checksum.update(bytes, 0, count);
				}
				in.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return checksum.getValue();
		}

	private void showMessage() {

		try {
			// Sets the look and feel globally, not just for this dialog.
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());

			final JDialog dialog = new JDialog(pm.getFrame(),
					"Restore Database", false);
			dialog.setTitle("Test Failed");
			dialog.setSize(new Dimension(100, 300));
			// Being modal, setVisible blocks the checking thread until the dialog is dismissed.
			dialog.setModal(true);
			dialog.setResizable(false);
			// Closing the window, like the Exit button, ends the process with status 1.
			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(1);
				}
			});

			JPanel p3 = new JPanel();
			p3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));

			// agrega texto con el resultado de la prueba
			final JTextArea description = new JTextArea();

			description.setFont(new Font("Tahoma", Font.BOLD, 14));

			description.setEditable(false);

			description
					.setText("This application failed the CRC32 integrity test\nwhich most of the time means that the\ndownload program is corrupt\n ");

			JPanel boxH = new JPanel();
			boxH.setLayout(new BoxLayout(boxH, BoxLayout.X_AXIS));
			boxH.add(Box.createHorizontalGlue());
			boxH.add(description);

			JPanel boxH2 = new JPanel();
			boxH.setLayout(new BoxLayout(boxH, BoxLayout.X_AXIS));
			boxH.add(Box.createHorizontalGlue());
			boxH.add(description);

			JButton botonClose = new JButton("Exit");
			dialog.getRootPane().setDefaultButton(botonClose);
			botonClose.setToolTipText("Exit");
			botonClose.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.exit(1);
				}
			});

			boxH2.add(botonClose);

			p3.add(boxH);
			p3.add(boxH2);

			dialog.getContentPane().add(p3);

			dialog.pack();
			// Centers the dialog: a 1920-wide screen and a 400-wide dialog give x = (1920 - 400) /
			// 2 = 760.
			java.awt.Dimension screenSize = Toolkit.getDefaultToolkit()
					.getScreenSize();
			java.awt.Dimension dialogSize = dialog.getSize();
			dialog.setLocation((screenSize.width - dialogSize.width) / 2,
					(screenSize.height - dialogSize.height) / 2);

			dialog.setVisible(true);

		} catch (RuntimeException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
