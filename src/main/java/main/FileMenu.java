/*
 * Builds the application's File menu and wires each item to dialogs, file choosers and the shared
 * state reached through pm. MenuFile creates every item, stores most of them in package-visible
 * static fields and returns the finished menu. Open, import, save and switch actions update the
 * changes flag read by getHanHabidoCambios, and most file work is deferred with
 * SwingUtilities.invokeLater. Export entries pass through a confirmation step controlled by the
 * WarningExportData property before calling one of the four private export helpers. Each helper
 * shows the chooser's returned text in the status bar.
 */
package main;

import FileChooser.FileChooserExportToCsv;
import FileChooser.FileChooserExportToHtml;
import FileChooser.FileChooserExportToTxt;
import FileChooser.FileChooserExportToXml;
import FileChooser.FileChooserImportFromCsv;
import FileChooser.FileChooserImportFromTxt;
import FileChooser.FileChooserOpen;
import FileChooser.FileChooserSaveAs;

import actionDialog.ActionDialogNewUser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Holds no instance state of its own; every menu reference lives in static fields, so each call to
 * MenuFile replaces the items that other code in the package sees.
 */
final class FileMenu {

	/**
	 * Static handles let other classes in the package reach these items, for example to enable
	 * Save or to call doClick, without holding a FileMenu instance.
	 */
	static JMenu menu;
	static JMenu newUser;
	static JMenuItem open;
	static JMenuItem mnSwitch;
	static JMenuItem save;
	static JMenuItem saveAs;
	static JMenuItem Printear;
	static JMenuItem Salir;
	static JMenu importPasswords;
	static JMenu exportPasswords;
	static JMenuItem lockProgram;
	static JMenuItem unLockProgram;
	static JMenuItem databaseProperties;
	
	/**
	 * Define if the program has A Global State of Locking
	 */
	private static boolean theProgramIsLock = false;
	
	/**
	 * Builds a fresh File menu on each call and reassigns the static fields; the order of the add
	 * calls below is the on-screen order of the items.
	 */
	JMenu MenuFile() {
		menu = new JMenu("File");
		menu.setMnemonic('F');
		// Refreshes the status bar counts each time the menu opens, but only when no table row is
		// selected and the table is enabled, so a selection-specific status text is left alone.
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// Solo actualizar el numero de records si no hay una fila seleccionada.
				if (pm.tablaRecords.getSelectedRow() == -1) {
					// Verifiquemos si la tabla está habilitada
					if (pm.tablaRecords.isEnabled()) {
						pm.refreshStatusBarNumbers();
					}
				}
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		newUser = new JMenu("New");
		newUser.setMnemonic('N');
		newUser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				new ActionDialogNewUser(pm.getFrame(), pm.getTheReservedChar(), pm.getTheSecondReservedChar());
			}
		});
		// The New submenu holds two entries: one opens the new-user dialog with both reserved
		// characters, the other opens the new-record dialog.
		JMenuItem newUserAccount = new JMenuItem("New User Account...");
		newUserAccount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				new ActionDialogNewUser(pm.getFrame(), pm.getTheReservedChar(), pm.getTheSecondReservedChar());
			}
		});
		JMenuItem newPasswordEntry = new JMenuItem("New Password Entry...");
		newPasswordEntry.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				new ActionDialogNewRecord();
			}
		});
		newUser.add(newUserAccount);
		newUser.add(newPasswordEntry);
		menu.add(newUser);
		ImageIcon openIcon = pm.createImageIcon("images/16x16/open.png");
		open = new JMenuItem("Open...", openIcon);
		open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		open.setMnemonic('O');
		// Defers the chooser to a later event-queue pass; a result starting with "File " marks the
		// data as changed, and any other text is still shown in the status bar.
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						String result = new FileChooserOpen().openFile(pm.getFrame(), pm.tablaRecords, pm.tablaRecords.getRowCount(), pm.getTheReservedChar(), pm.getUserName());
						if (result.startsWith("File ")) {
							pm.setHanHabidoCambios(true);
						}
						pm.statusBarSetText(result);
					}
				});
			}
		});
		menu.add(open);
		ImageIcon switchIcon = pm.createImageIcon("images/16x16/switch.png");
		mnSwitch = new JMenuItem("Switch user...", switchIcon);
		mnSwitch.setMnemonic('t');
		// If there are unsaved changes and the user answers Yes, save.doClick runs the Save
		// listener synchronously, so the database is written before the frame is torn down.
		mnSwitch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (pm.getHanHabidoCambios()) {
					if (JOptionPane.showConfirmDialog(pm.getFrame(), "<html>Do you want to save changes before you switch user?", "Save", JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
						save.doClick();
					}
				}
				pm.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The teardown drops the toolbar, removes the tray icon and clears the changes
				// flag before disposing the frame. Only then is the master-password prompt opened
				// for the next user.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						pm.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						pm.toolBar = null;
						pm.tray.RemoveTray();
						pm.setHanHabidoCambios(false);
						pm.frame.dispose();
						new EnterTheMasterPassword();
					}
				});
				// Requests garbage collection after the teardown has been queued, not after it has
				// run, because invokeLater returns at once.
				Runtime.getRuntime().gc();
			}
		});
		menu.add(mnSwitch);
		menu.addSeparator();
		ImageIcon saveIcon = pm.createImageIcon("images/16x16/save.png");
		save = new JMenuItem("Save", saveIcon);
		// Enabled state is read once, when the menu is built; later changes must be reflected by
		// code that toggles the static save field.
		save.setEnabled(pm.getHanHabidoCambios());
		save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		save.setMnemonic('S');
		// Writes the database through ActionOnExit, clears the changes flag, then reports success
		// or absence based on whether the user's .tpm file exists at that path.
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				new ActionOnExit(false).saveTheDatabase();
				pm.setHanHabidoCambios(false);
				File file = new File(pm.getUserNamePath() + ".tpm");
				if (file.exists()) {
					pm.statusBarSetText("<html><b>Save</b> " + file.getAbsolutePath() + "</html>");
				} else {
					pm.statusBarSetText("The File " + file.getAbsolutePath() + " dont exists");
				}
			}
		});
		menu.add(save);
		saveAs = new JMenuItem("Save As...", pm.createImageIcon("images/16x16/saveas.png"));
		saveAs.setMnemonic(KeyEvent.VK_A);
		// Underlines character 5 of "Save As...": indexes 0 to 4 are "Save " and index 5 is 'A',
		// matching the VK_A mnemonic.
		saveAs.setDisplayedMnemonicIndex(5);
		saveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							String operation;
							// The chooser returns the literal text "null" when nothing should be
							// reported, compared case-insensitively; any other text goes to the
							// status bar.
							operation = new FileChooserSaveAs().toSaveAsFile(pm.getFrame(), pm.tablaRecords, pm.tablaRecords.getRowCount(), pm.getTheReservedChar(), pm.getUserName(), pm.getUserNamePath() + ".tpm");
							if (!operation.equalsIgnoreCase("null")) {
								pm.statusBarSetText(operation);
							}
						} catch (IOException e1) {
							e1.printStackTrace();
							JOptionPane.showMessageDialog(pm.getFrame(), "Error on Save As: " + e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				});
			}
		});
		menu.add(saveAs);
		menu.addSeparator();
		databaseProperties = new JMenuItem("Database properties...");
		databaseProperties.setMnemonic(KeyEvent.VK_D);
		databaseProperties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ActionDialogDatabaseProperties();
			}
		});
		menu.add(databaseProperties);
		ImageIcon printIcon = pm.createImageIcon("images/16x16/print.png");
		Printear = new JMenuItem("Print Table...", printIcon);
		Printear.setMnemonic('P');
		Printear.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
		Printear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Establecer el cursor ''Esperando'' Usuario
				pm.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							pm.tablaRecords.print();
						} catch (Exception printException) {
							JOptionPane.showMessageDialog(pm.getFrame(), "Error Printing The Table", "Problem...", JOptionPane.ERROR_MESSAGE);
						} finally {
							// Restaurar del cursor
							pm.getFrame().setCursor(Cursor.getDefaultCursor());
						}
					}
				});
			}
		});
		menu.add(Printear);
		menu.addSeparator();
		exportPasswords = new JMenu("Export To");
		exportPasswords.setMnemonic('E');
		JMenuItem exportTxt = new JMenuItem("TXT File...");
		exportTxt.setMnemonic('T');
		exportTxt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When the WarningExportData property converts to true, the export runs only if
				// the user presses OK; otherwise it runs without asking. The HTML, XML and CSV
				// items repeat this pattern.
				if (pm.stringToBoolean(pm.getPropertie("WarningExportData"))) {
					if (JOptionPane.showConfirmDialog(pm.getFrame(), "<html>This will export all your password list to a text file.<BR><B>If you're not sure what you're doing, press Cancel,<BR>otherwise press OK to continue.</B>",
							"Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
						exportTxt();
					}
				} else {
					exportTxt();
				}
			}
		});
		exportPasswords.add(exportTxt);
		JMenuItem exportHtml = new JMenuItem("HTML File...");
		exportHtml.setMnemonic('H');
		exportHtml.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (pm.stringToBoolean(pm.getPropertie("WarningExportData"))) {
					if (JOptionPane.showConfirmDialog(pm.getFrame(),
							"<html>This will export all your password list to a HyperText Markup Language file.<BR><B>If you're not sure what you're doing, press Cancel,<BR>otherwise press OK to continue.</B>",
							"Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
						exportHtml();
					}
				} else {
					exportHtml();
				}
			}
		});
		exportPasswords.add(exportHtml);
		JMenuItem exportXml = new JMenuItem("XML File...");
		exportXml.setMnemonic('X');
		exportXml.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (pm.stringToBoolean(pm.getPropertie("WarningExportData"))) {
					if (JOptionPane.showConfirmDialog(pm.getFrame(),
							"<html>This will export all your password list to an Extensible Markup Language file.<BR><B>If you're not sure what you're doing, press Cancel,<BR>otherwise press OK to continue.</B>",
							"Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
						exportXml();
					}
				} else {
					exportXml();
				}
			}
		});
		JMenuItem exportCsv = new JMenuItem("CSV File...");
		exportCsv.setMnemonic('C');
		exportCsv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (pm.stringToBoolean(pm.getPropertie("WarningExportData"))) {
					if (JOptionPane.showConfirmDialog(pm.getFrame(),
							"<html>This will export all your password list to a Comma Separate Value file.<BR><B>If you're not sure what you're doing, press Cancel,<BR>otherwise press OK to continue.</B>",
							"Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
						exportCsv();
					}
				} else {
					exportCsv();
				}
			}
		});
		// Adding CSV before XML makes the Export submenu order TXT, HTML, CSV, XML, which differs
		// from the order in which the items are created.
		exportPasswords.add(exportCsv);
		exportPasswords.add(exportXml);
		exportPasswords.addSeparator();
		JMenuItem exportTpmDatabase = new JMenuItem("TPM Database...");
		exportTpmDatabase.setMnemonic('P');
		// Exporting the TPM database reuses the Save As item by clicking it programmatically, so
		// both paths share one chooser and error handling.
		exportTpmDatabase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						saveAs.doClick();
					}
				});
			}
		});
		exportPasswords.add(exportTpmDatabase);
		menu.add(exportPasswords);
		importPasswords = new JMenu("Import From");
		importPasswords.setMnemonic('I');
		JMenuItem importTxt = new JMenuItem("TXT File...");
		importTxt.setMnemonic('T');
		importTxt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Imports use the same convention as Open: a result beginning with "File "
						// sets the changes flag so the data is offered for saving later.
						String result = new FileChooserImportFromTxt().fromTxtFile(pm.getFrame(), pm.tablaRecords, pm.tablaRecords.getRowCount(), pm.getTheReservedChar(), pm.getUserName());
						if (result.startsWith("File ")) {
							pm.setHanHabidoCambios(true);
						}
						pm.statusBarSetText(result);
					}
				});
			}
		});
		JMenuItem importCsv = new JMenuItem("CSV File...");
		importCsv.setMnemonic('C');
		importCsv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						String result = new FileChooserImportFromCsv().fromCsvFile(pm.getFrame(), pm.tablaRecords, pm.tablaRecords.getRowCount(), pm.getTheReservedChar(), pm.getUserName());
						if (result.startsWith("File ")) {
							pm.setHanHabidoCambios(true);
						}
						pm.statusBarSetText(result);
					}
				});
			}
		});
		JMenuItem importTpmDatabase = new JMenuItem("TPM Database...");
		importTpmDatabase.setMnemonic('P');
		// Importing a TPM database clicks the Open item, so it follows Open's chooser and
		// changes-flag logic.
		importTpmDatabase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						open.doClick();
					}
				});
			}
		});
		importPasswords.add(importTxt);
		importPasswords.add(importCsv);
		importPasswords.addSeparator();
		importPasswords.add(importTpmDatabase);
		menu.add(importPasswords);
		menu.addSeparator();
		ImageIcon lockIcon = pm.createImageIcon("images/16x16/lock.png");
		lockProgram = new JMenuItem("Lock Workspace", lockIcon);
		lockProgram.setMnemonic('L');
		lockProgram.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK));
		// Both Lock and Unlock construct LockOrUnlock and share the Ctrl+L accelerator, so one
		// handler serves both directions.
		lockProgram.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new LockOrUnlock();
			}
		});
		menu.add(lockProgram);
		unLockProgram = new JMenuItem("Unlock Workspace", lockIcon);
		unLockProgram.setMnemonic('U');
		unLockProgram.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK));
		unLockProgram.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new LockOrUnlock();
			}
		});
		Salir = new JMenuItem("Exit");
		Salir.setMnemonic('x');
		Salir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Posts a WINDOW_CLOSING event instead of disposing directly, so the frame's own
				// close handling runs exactly as if the window's close button were used.
				pm.frame.dispatchEvent(new WindowEvent(pm.frame, WindowEvent.WINDOW_CLOSING));
			}
		});
		menu.add(Salir);
		return menu;
	}

	/**
	 * Each export helper queues its chooser with invokeLater and puts the returned text in the
	 * status bar. The TXT export also passes the second reserved character.
	 */
	private void exportTxt() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pm.statusBarSetText(new FileChooserExportToTxt().toTxtFile(pm.getFrame(), pm.tablaRecords, pm.tablaRecords.getRowCount(), pm.getTheReservedChar(), pm.getUserName(), pm.getTheSecondReservedChar()));
			}
		});
	}

	private void exportHtml() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The HTML export also passes the value of getNameSoftware to the chooser along
				// with the table, row count, reserved character and user name.
				pm.statusBarSetText(new FileChooserExportToHtml().toHtmlFile(pm.getFrame(), pm.tablaRecords, pm.tablaRecords.getRowCount(), pm.getTheReservedChar(), pm.getUserName(), pm.getNameSoftware()));
			}
		});
	}

	private void exportXml() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pm.statusBarSetText(new FileChooserExportToXml().toXmlFile(pm.getFrame(), pm.tablaRecords, pm.tablaRecords.getRowCount(), pm.getTheReservedChar(), pm.getUserName()));
			}
		});
	}

	private void exportCsv() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pm.statusBarSetText(new FileChooserExportToCsv().toCsvFile(pm.getFrame(), pm.tablaRecords, pm.tablaRecords.getRowCount(), pm.getTheReservedChar(), pm.getUserName()));
			}
		});
	}
}
