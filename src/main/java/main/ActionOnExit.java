package main;

import crypto.AES;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;
import javax.swing.RowFilter;
import javax.swing.SizeRequirements;
import javax.swing.table.TableColumn;

/**
 * Each constructor except the no-op one ends by calling System.exit.
 */
final class ActionOnExit {

	private static final char CARACTER_DELIMITADOR = pm.getTheReservedChar();

	String nombreArchivo = pm.getUserNamePath() + ".tpm";

	//********************************************************************
	// complete actions on exit
	//********************************************************************
	ActionOnExit() {

		clearClipboard();

		saveTheDatabase();

		rememberColumnSizeOfTheTable();

		// Must stay last, because System.exit never returns.
		salirseDeVerdad();
	}
	//********************************************************************
	// performs no action
	//********************************************************************
	ActionOnExit(boolean triggerThisActionOnExit) {

	}
	//********************************************************************
	// complete actions on exit
	//********************************************************************
	ActionOnExit(boolean salvarBaseDatos, boolean triggerThisActionOnExit) {

		if (salvarBaseDatos) {

			saveTheDatabase();
		}

		clearClipboard();

		rememberColumnSizeOfTheTable();

		salirseDeVerdad();
	}
	//********************************************************************
	// Erases all data stored in the clipboard when the program ends
	//********************************************************************
	protected void clearClipboard() {

		// Clear the clipboard if it's stated that way in the properties
		// of the program
		if (pm.stringToBoolean(pm.getPropertie("ClearClipboard"))) {

			// Replaces the system clipboard contents, dropping whatever was copied.
			StringSelection ss = new StringSelection(null);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss,
					ss);

		}
	}
	//********************************************************************
	// Save the database
	//********************************************************************
	protected void saveTheDatabase() {

		try {

			// The rows are read below through view indices but counted from the model. Clearing
			// the filter first keeps both counts equal.
			clearSearchFieldToolBar();

			// ISO8859_1 maps each char of the hash to exactly one byte.
			byte[] pass = pm.getHashPass().getBytes("ISO8859_1");

			int noRecords = MainTable.model.getRowCount();

			// if the database exist we go to the next step
			if (new File(nombreArchivo).exists()) {
				// keep the file as backup
				// let's see if the backup already exist
				if (new File(nombreArchivo + ".backup").exists()) {
					// erase it
					if (!new File(nombreArchivo + ".backup").delete()) {

						JOptionPane.showMessageDialog(pm.getFrame(),
								"Fail to erase database", "Error",
								JOptionPane.ERROR_MESSAGE);

					} else {

						// now create the backup file
						creaRespaldoBaseDatosPrincipal();
					}
					// then make backup
				} else {

					creaRespaldoBaseDatosPrincipal();
				}
			} else {

				// With no existing file there is nothing to back up, but a new file is still
				// written below.
				JOptionPane
						.showMessageDialog(
								pm.getFrame(),
								"The program indicate, that there was an error on the database\ntry to restart the program, if that donsen't work\ntry to restore the database from the backup file",
								"database error", JOptionPane.ERROR_MESSAGE);
			}

			char theSecondReservedChar = pm.getTheSecondReservedChar();

			StringBuilder buf = new StringBuilder();

			// Record format: eight fields, each followed by the delimiter, then the second
			// reserved char. For example v0 D v1 D … v7 D R. A null cell is written as "null".
			for (int i = 0; i < noRecords; i++) {

				buf.append(pm.tablaRecords.getValueAt(i, 0)).append(
						CARACTER_DELIMITADOR);
				buf.append(pm.tablaRecords.getValueAt(i, 1)).append(
						CARACTER_DELIMITADOR);
				buf.append(pm.tablaRecords.getValueAt(i, 2)).append(
						CARACTER_DELIMITADOR);
				buf.append(pm.tablaRecords.getValueAt(i, 3)).append(
						CARACTER_DELIMITADOR);
				buf.append(pm.tablaRecords.getValueAt(i, 4)).append(
						CARACTER_DELIMITADOR);
				buf.append(pm.tablaRecords.getValueAt(i, 5)).append(
						CARACTER_DELIMITADOR);
				buf.append(pm.tablaRecords.getValueAt(i, 6)).append(
						CARACTER_DELIMITADOR);
				buf.append(pm.tablaRecords.getValueAt(i, 7)).append(
						CARACTER_DELIMITADOR);
				buf.append(theSecondReservedChar);
			}

			byte[] datosEnc = buf.toString().getBytes("UTF-8");

			// Now it is safe to save the database

			AES.byte2file(AES.encrypt(datosEnc, pass), nombreArchivo);

			// Copies the freshly encrypted file to SecondBackupTo, named after the user.
			if (pm.stringToBoolean(pm.getPropertie("MadeSecondBackup"))) {

				File fuente = new File(nombreArchivo);

				String destino = pm.getPropertie("SecondBackupTo");

				// make the second backup to another location
				copy(fuente, new File(destino, pm.getUserName() + ".backup"));
			}

		} catch (RuntimeException e1) {

			System.err.println("Error Runtime ActionOnExit.java " + e1);

			e1.printStackTrace();

			restoreTheBackup(e1);

		} catch (Exception e) {

			System.err.println("Error ActionOnExit.java " + e);

			e.printStackTrace();

			restoreTheBackup(e);
		}
	}
	//********************************************************************
	// the database could not be saved: the backup becomes the database again
	//********************************************************************
	private void restoreTheBackup(Exception e) {

		// The backup is renamed back only when the main file is gone. A main file that is present
		// is left as it is.
		if (!new File(nombreArchivo).exists()) {
			new File(nombreArchivo + ".backup").renameTo(new File(nombreArchivo));
		}
		JOptionPane.showMessageDialog(pm.getFrame(), "Error while saving the database: " + e, "Error", JOptionPane.ERROR_MESSAGE);
	}
	//********************************************************************
	// Save the data of the Jtable(the size only of the columns)
	//********************************************************************
	protected void rememberColumnSizeOfTheTable() {

		try {
			int noColumnas = MainTable.model.getColumnCount();

			for (int i = 0; i < noColumnas; i++) {

				TableColumn col = pm.tablaRecords.getColumnModel().getColumn(i);

				SizeRequirements sr = new SizeRequirements();

				sr.preferred = col.getPreferredWidth();

				String a = String.valueOf(sr.preferred);
				// Keys look like "0C_prefSize". The last argument is true only on the third write
				// for each column.
				pm.writePropertie(i + "C_prefSize", a, false);


				sr.minimum = col.getMinWidth();
				String b = String.valueOf(sr.minimum);
				pm.writePropertie(i + "C_miniSize", b, false);


				sr.maximum = col.getMaxWidth();
				String c = String.valueOf(sr.maximum);
				pm.writePropertie(i + "C_maxiSize", c, true);

			}
		} catch (Exception e) {

			System.err.println("Error ActionOnExit.java error:" + e);

			e.printStackTrace();
		}
	}

	/**
	 * Clears the user name and hash, then ends the JVM with status 0.
	 */
	protected void salirseDeVerdad() {

		// forget the user name and the password hash before exiting
		pm.setUserName(null);

		pm.setHashPass(null);

		System.exit(0);

	}

	private boolean creaRespaldoBaseDatosPrincipal() {

		File a = new File(nombreArchivo);
		File b = new File(nombreArchivo + ".backup");

		// Returns false when the rename fails.
		boolean success = a.renameTo(b);
		if (!success) {

			return false;

		} else {

			return true;
		}

	}
	//********************************************************************
	// clear the search filter and sort order of the table
	//********************************************************************
	private void clearSearchFieldToolBar() {

		// Acts only if there is search text and control_sorted is set.
		String textField = ToolBarMenu.searchField.getText();

		if (textField.length() > 0) {
			// there is something written, its time to clear the filter
			if (ToolBarMenu.control_sorted) {

				// clear the sort order
				ToolBarMenu.sorter.setSortKeys(null);
				// to clear the filter and revert from the search
				ToolBarMenu.sorter.setRowFilter(RowFilter.regexFilter(""));
				pm.tablaRecords.setRowSorter(ToolBarMenu.sorter);

				// The gray placeholder "Search", or any casing of "search", is kept in the field.
				if (ToolBarMenu.searchField.getForeground() == Color.GRAY
						&& textField.equals("Search")) {

				} else if (textField.equalsIgnoreCase("search")) {

				} else {
					// clear the text the user typed, the placeholder is kept
					ToolBarMenu.searchField.setText("");
				}
			}
		}

	}

	private void copy(File from, File to) throws IOException {

		// Creates or truncates the target. Both streams are closed even if copying throws.
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}

	}
}
