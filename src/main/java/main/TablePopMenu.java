/*
 * Builds the right-click menu for the records table and ties each item to an action. The entry
 * items (add, edit, delete, duplicate, copy user name or password, open website) read the selected
 * row of pm.tablaRecords when clicked and pass that index to a separate action class. The
 * Rearrange submenu moves the selected row's cell values inside the table itself, then calls
 * pm.setHanHabidoCambios(true) and clears any hyperlink through TableMouseMotionListener. The sort
 * items toggle MainTable.sorter on a column index from 0 to 7. The popup and three of its items
 * sit in static fields, so each call to createPopMenu replaces them.
 */
package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import util.OpenDesktopBrowserOrMailClient;

import util2.ScrollToViewRow;

/**
 * This class creates the pop-up menu for the main table.
 */
final class TablePopMenu {

	/**
	 * Static, so the menu built last stays reachable without an instance; every createPopMenu call
	 * overwrites it.
	 */
	static JPopupMenu popup;

	/**
	 * Unlike the other items, these three are kept in static fields, so they stay reachable after
	 * createPopMenu returns; a rebuild swaps in new items.
	 */
	static JMenuItem copyUsername;
	static JMenuItem copyPassword;
	static JMenuItem launchUrl;

	/**
	 * Builds a new popup on every call, stores it in popup and returns that same object. Items
	 * appear in the order they are added, and the separators split them into groups.
	 */
	public JPopupMenu createPopMenu() {
		popup = new JPopupMenu();
		ImageIcon imageIcon = pm.createImageIcon("images/16x16/add.png");
		JMenuItem menuAgregarRecord = new JMenuItem("Add Entry...", imageIcon);
		menuAgregarRecord.setMnemonic('A');
		menuAgregarRecord.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_A, ActionEvent.CTRL_MASK));
		menuAgregarRecord.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The add action takes no row index, so it works the same with or without a
				// selection.
				new ActionDialogNewRecord();
			}
		});
		popup.add(menuAgregarRecord);

		imageIcon = pm.createImageIcon("images/16x16/edit.png");
		JMenuItem menuEditarRecord = new JMenuItem("Edit/View Entry...", imageIcon);
		menuEditarRecord.setMnemonic('E');
		menuEditarRecord.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_E, ActionEvent.CTRL_MASK));
		menuEditarRecord.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedRow is read at click time, not when the menu is built, and gives -1
				// when no row is selected; that value is passed on unchanged.
				int filaSeleccionada = pm.tablaRecords.getSelectedRow();
				new ActionDialogEditRecord(filaSeleccionada);
			}
		});
		popup.add(menuEditarRecord);

		imageIcon = pm.createImageIcon("images/16x16/delete.png");
		JMenuItem menuBorrarRecord = new JMenuItem("Delete Entry", imageIcon);
		menuBorrarRecord.setMnemonic('D');
		menuBorrarRecord.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
				ActionEvent.CTRL_MASK));
		menuBorrarRecord.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int filaSeleccionada = pm.tablaRecords.getSelectedRow();
				new ActionDeleteRecord(filaSeleccionada);
			}
		});
		popup.add(menuBorrarRecord);

		imageIcon = pm.createImageIcon("images/16x16/dupli.png");
		JMenuItem menuCopiararRecord = new JMenuItem("Duplicate Entry", imageIcon);
		// The mnemonic is 'c' but the accelerator is Ctrl+K, so the two keys differ for this item.
		menuCopiararRecord.setMnemonic('c');
		menuCopiararRecord.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K,
				ActionEvent.CTRL_MASK));
		menuCopiararRecord.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int filaSeleccionada = pm.tablaRecords.getSelectedRow();
				new ActionDuplicateRecord(filaSeleccionada);
			}
		});
		popup.add(menuCopiararRecord);

		popup.addSeparator();

		imageIcon = pm.createImageIcon("images/16x16/user.png");
		copyUsername = new JMenuItem("Copy User Name To Clipboard", imageIcon);
		copyUsername.setMnemonic('N');
		copyUsername.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
				ActionEvent.CTRL_MASK));
		copyUsername.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int filaSeleccionada = pm.tablaRecords.getSelectedRow();
				// The boolean picks the field: true copies the user name, and the password item
				// below passes false.
				new CopyUserNameOrPasswordToClipBoard(true, filaSeleccionada);
			}
		});
		popup.add(copyUsername);

		imageIcon = pm.createImageIcon("images/16x16/pass.png");
		copyPassword = new JMenuItem("Copy Password To Clipboard", imageIcon);
		copyPassword.setMnemonic('P');
		copyPassword.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				ActionEvent.CTRL_MASK));
		// Swing matches the mnemonic 'P' without regard to case, so it would underline the 'p' at
		// index 2 of "Copy"; index 5 moves the underline to the capital P of "Password".
		copyPassword.setDisplayedMnemonicIndex(5);
		copyPassword.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int filaSeleccionada = pm.tablaRecords.getSelectedRow();
				new CopyUserNameOrPasswordToClipBoard(false, filaSeleccionada);
			}
		});
		popup.add(copyPassword);

		imageIcon = pm.createImageIcon("images/16x16/web.png");
		launchUrl = new JMenuItem("Open Website", imageIcon);
		launchUrl.setMnemonic('W');
		launchUrl.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_W, ActionEvent.CTRL_MASK));
		launchUrl.setDisplayedMnemonicIndex(5);
		launchUrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int filaSeleccionada = pm.tablaRecords.getSelectedRow();
				// -1 means no row is selected, so an information dialog is shown and no browser is
				// opened.
				if(filaSeleccionada == -1)
					JOptionPane.showMessageDialog(pm.getFrame(),
							"You need to select a record in order to open his url",
							"Url", JOptionPane.INFORMATION_MESSAGE);
				else {
					// Column 3 holds the website, the same column that "Sort List By Website"
					// toggles. The cast to String needs the cell to hold a String or null.
					Object recuperarDescripcion = pm.tablaRecords.getValueAt(filaSeleccionada, 3);
					// true asks for the browser with the cell's text; the mail item below passes
					// false and null.
					new OpenDesktopBrowserOrMailClient(true, (String) recuperarDescripcion);
				}
			}
		});
		popup.add(launchUrl);
		popup.addSeparator();

		imageIcon = pm.createImageIcon("images/16x16/mail.png");
		JMenuItem launchMail = new JMenuItem("Mail Client...", imageIcon);
		launchMail.setMnemonic('M');
		launchMail.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
				ActionEvent.CTRL_MASK));
		launchMail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// No row is read here, so the mail client opens whether or not a row is selected.
				new OpenDesktopBrowserOrMailClient(false, null);
			}
		});
		popup.add(launchMail);
		popup.addSeparator();

		imageIcon = pm.createImageIcon("images/16x16/mag.png");
		JMenuItem menuFindRecord = new JMenuItem("Find...", imageIcon);
		menuFindRecord.setMnemonic('F');
		menuFindRecord.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
				ActionEvent.CTRL_MASK));
		menuFindRecord.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ActionDialogFind();
			}
		});
		popup.add(menuFindRecord);
		popup.addSeparator();

		JMenu menuClasificar = new JMenu("Rearrange");
		menuClasificar.setMnemonic('R');

		imageIcon = pm.createImageIcon("images/16x16/topArrow.png");
		JMenuItem itemMoveToTop = new JMenuItem("Move Entry To Top", imageIcon);
		itemMoveToTop.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_HOME, ActionEvent.ALT_MASK));
		itemMoveToTop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int numeroFilas = pm.tablaRecords.getRowCount();
				int origen = pm.tablaRecords.getSelectedRow();
				int numeroFilaOrigen = origen;
				int numeroFilasOrigen = origen;
				int i = 0;
				JTable tablaRecords = pm.tablaRecords;

				// The test skips both -1 (no selection) and 0, since the first row is already at
				// the top.
				if (numeroFilasOrigen > 0) {
					// All eight cells are saved first because the loop's first step overwrites row
					// origen.
					Object valores0 = tablaRecords.getValueAt(origen, 0);
					Object valores1 = tablaRecords.getValueAt(origen, 1);
					Object valores2 = tablaRecords.getValueAt(origen, 2);
					Object valores3 = tablaRecords.getValueAt(origen, 3);
					Object valores4 = tablaRecords.getValueAt(origen, 4);
					Object valores5 = tablaRecords.getValueAt(origen, 5);
					Object valores6 = tablaRecords.getValueAt(origen, 6);
					Object valores7 = tablaRecords.getValueAt(origen, 7);

					// Each pass copies the row above down one place and steps origen up. Example:
					// with origen 3 the loop runs three times, giving row3←row2, row2←row1,
					// row1←row0, and the saved values then go into row 0.
					while (i < numeroFilaOrigen) {
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen - 1, 0), origen, 0);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen - 1, 1), origen, 1);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen - 1, 2), origen, 2);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen - 1, 3), origen, 3);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen - 1, 4), origen, 4);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen - 1, 5), origen, 5);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen - 1, 6), origen, 6);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen - 1, 7), origen, 7);

						origen = origen - 1;
						i++;
					}
					tablaRecords.setValueAt(valores0, 0, 0);
					tablaRecords.setValueAt(valores1, 0, 1);
					tablaRecords.setValueAt(valores2, 0, 2);
					tablaRecords.setValueAt(valores3, 0, 3);
					tablaRecords.setValueAt(valores4, 0, 4);
					tablaRecords.setValueAt(valores5, 0, 5);
					tablaRecords.setValueAt(valores6, 0, 6);
					tablaRecords.setValueAt(valores7, 0, 7);

					// addRowSelectionInterval adds row 0 to the current selection instead of
					// replacing it.
					tablaRecords.addRowSelectionInterval(0, 0);
					new ScrollToViewRow(tablaRecords, 0, 0);
					// Marks unsaved changes, because the table values were rewritten.
					pm.setHanHabidoCambios(true);
					// clear any existing hyperlink after the rows changed
					TableMouseMotionListener
							.quitarCualquierHyperlinkExistente();
				}
			}
		});
		menuClasificar.add(itemMoveToTop);

		imageIcon = pm.createImageIcon("images/16x16/1uparrow.png");
		JMenuItem itemMoveOneUp = new JMenuItem("Move Entry One Up", imageIcon);
		itemMoveOneUp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP,
				ActionEvent.ALT_MASK));
		itemMoveOneUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int origen = pm.tablaRecords.getSelectedRow();
				// Only rows below the first can move up; -1 and 0 do nothing.
				if (origen > 0) {
					Object valoresOrigen = null;
					Object valoresDestino = null;
					int columnCount = pm.tablaRecords.getColumnCount();
					// Swaps the two rows one column at a time, using getColumnCount rather than a
					// fixed eight columns.
					for (int i = 0; i < columnCount; i++) {
						valoresOrigen = pm.tablaRecords.getValueAt(origen, i);
						valoresDestino = pm.tablaRecords.getValueAt(origen - 1, i);
						pm.tablaRecords.setValueAt(valoresOrigen, origen - 1, i);
						pm.tablaRecords.setValueAt(valoresDestino, origen, i);

						// These calls sit inside the column loop, so they run once for each
						// column, all with the same row origen - 1.
						pm.tablaRecords
								.addRowSelectionInterval(origen - 1, origen - 1);
						new ScrollToViewRow(pm.tablaRecords, origen - 1, 0);
						pm.setHanHabidoCambios(true);
						TableMouseMotionListener
								.quitarCualquierHyperlinkExistente();
					}
				}
			}
		});
		menuClasificar.add(itemMoveOneUp);

		imageIcon = pm.createImageIcon("images/16x16/1downarrow.png");
		JMenuItem itemMoveOneDown = new JMenuItem("Move Entry One Down",
				imageIcon);
		itemMoveOneDown.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_DOWN, ActionEvent.ALT_MASK));
		itemMoveOneDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int origen = pm.tablaRecords.getSelectedRow();

				// Skips the last row and the no-selection case. An empty table gives rowCount - 1
				// = -1, which the second test also rejects.
				if (origen != pm.tablaRecords.getRowCount() - 1 && origen != -1) {
					Object valoresOrigen = null;
					Object valoresDestino = null;
					int columnCount = pm.tablaRecords.getColumnCount();
					for (int i = 0; i < columnCount; i++) {
						valoresOrigen = pm.tablaRecords.getValueAt(origen, i);
						valoresDestino = pm.tablaRecords.getValueAt(origen + 1, i);
						pm.tablaRecords.setValueAt(valoresDestino, origen, i);
						pm.tablaRecords.setValueAt(valoresOrigen, origen + 1, i);
						pm.tablaRecords
								.addRowSelectionInterval(origen + 1, origen + 1);
						new ScrollToViewRow(pm.tablaRecords, origen + 1, 0);
						pm.setHanHabidoCambios(true);
						TableMouseMotionListener
								.quitarCualquierHyperlinkExistente();
					}
				}
			}
		});
		menuClasificar.add(itemMoveOneDown);

		imageIcon = pm.createImageIcon("images/16x16/bottomArrow.png");
		JMenuItem moveToBottom = new JMenuItem("Move Entry To Bottom", imageIcon);
		moveToBottom.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_END, ActionEvent.ALT_MASK));

		moveToBottom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int numeroFilas = pm.tablaRecords.getRowCount();
				int filaDestino = numeroFilas - 1;
				int origen = pm.tablaRecords.getSelectedRow();
				// Counts the rows below the selection. Example: 5 rows and origen 1 give 5 - 1 - 1
				// = 3 shifts.
				int numeroFilasOrigen = (numeroFilas - origen) - 1;
				int i = 0;
				JTable tablaRecords = pm.tablaRecords;

				// On an empty table origen and filaDestino are both -1, so the first test already
				// stops the move.
				if (origen != filaDestino && origen != -1) { // no se hace nada si record es el
												// último record
					Object valores0 = tablaRecords.getValueAt(origen, 0);
					Object valores1 = tablaRecords.getValueAt(origen, 1);
					Object valores2 = tablaRecords.getValueAt(origen, 2);
					Object valores3 = tablaRecords.getValueAt(origen, 3);
					Object valores4 = tablaRecords.getValueAt(origen, 4);
					Object valores5 = tablaRecords.getValueAt(origen, 5);
					Object valores6 = tablaRecords.getValueAt(origen, 6);
					Object valores7 = tablaRecords.getValueAt(origen, 7);

					// Each pass pulls the row below up one place. With origen 1 of 5 rows:
					// row1←row2, row2←row3, row3←row4, and the saved row then fills row 4.
					while (i < numeroFilasOrigen) {
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen + 1, 0), origen, 0);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen + 1, 1), origen, 1);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen + 1, 2), origen, 2);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen + 1, 3), origen, 3);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen + 1, 4), origen, 4);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen + 1, 5), origen, 5);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen + 1, 6), origen, 6);
						tablaRecords.setValueAt(tablaRecords.getValueAt(
								origen + 1, 7), origen, 7);
						origen = origen + 1;
						i++;
					}
					// filaDestino is the last index, worked out before the loop changed origen.
					tablaRecords.setValueAt(valores0, filaDestino, 0);
					tablaRecords.setValueAt(valores1, filaDestino, 1);
					tablaRecords.setValueAt(valores2, filaDestino, 2);
					tablaRecords.setValueAt(valores3, filaDestino, 3);
					tablaRecords.setValueAt(valores4, filaDestino, 4);
					tablaRecords.setValueAt(valores5, filaDestino, 5);
					tablaRecords.setValueAt(valores6, filaDestino, 6);
					tablaRecords.setValueAt(valores7, filaDestino, 7);

					// As with Move To Top, the moved row is added to the selection and scrolled
					// into view.
					tablaRecords.addRowSelectionInterval(filaDestino,
							filaDestino);
					new ScrollToViewRow(tablaRecords, filaDestino, 0);
					pm.setHanHabidoCambios(true);
					TableMouseMotionListener
							.quitarCualquierHyperlinkExistente();
				}
			}
		});
		menuClasificar.add(moveToBottom);
		menuClasificar.addSeparator();

		imageIcon = pm.createImageIcon("images/16x16/sort.png");
		JMenuItem ordenarlistaTitle = new JMenuItem("Sort List By Title",
				imageIcon);
		ordenarlistaTitle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Column 0 is the title. toggleSortOrder is called again on each click, so repeat
				// clicks toggle that column's sort order.
				MainTable.sorter.toggleSortOrder(0);
			}
		});
		menuClasificar.add(ordenarlistaTitle);

		// imageIcon still holds the sort icon, so every non-date sort item reuses it.
		JMenuItem ordenarlistaUn = new JMenuItem("Sort List By User Name",
				imageIcon);
		ordenarlistaUn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainTable.sorter.toggleSortOrder(1);
			}
		});
		menuClasificar.add(ordenarlistaUn);

		JMenuItem ordenarlistaPass = new JMenuItem("Sort List By Password",
				imageIcon);
		ordenarlistaPass.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainTable.sorter.toggleSortOrder(2);
			}
		});
		menuClasificar.add(ordenarlistaPass);

		JMenuItem ordenarlistaWeb = new JMenuItem("Sort List By Website",
				imageIcon);
		ordenarlistaWeb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainTable.sorter.toggleSortOrder(3);
			}
		});
		menuClasificar.add(ordenarlistaWeb);

		JMenuItem ordenarlistaEmail = new JMenuItem("Sort List By Email",
				imageIcon);
		ordenarlistaEmail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainTable.sorter.toggleSortOrder(4);
			}
		});
		menuClasificar.add(ordenarlistaEmail);

		// The two date items share a clock icon; these use columns 5 (expiry) and 6 (date added).
		ImageIcon clockIcon = pm.createImageIcon("images/16x16/clock.png");
		JMenuItem ordenarListaFechaExpiracion = new JMenuItem(
				"Sort List By Date Expire", clockIcon);
		ordenarListaFechaExpiracion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes "expiry" to standard output on every click, before toggling column 5.
				System.out.println("expiry");
				MainTable.sorter.toggleSortOrder(5);
			}
		});
		menuClasificar.add(ordenarListaFechaExpiracion);

		JMenuItem ordenarListaAdded = new JMenuItem("Sort List By Date Added",
				clockIcon);
		ordenarListaAdded.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainTable.sorter.toggleSortOrder(6);
			}
		});
		menuClasificar.add(ordenarListaAdded);

		JMenuItem ordenarlistaComentario = new JMenuItem("Sort List By Notes",
				imageIcon);
		ordenarlistaComentario.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Column 7 is the last index used, matching the eight columns (0 to 7) that the
				// move handlers copy.
				MainTable.sorter.toggleSortOrder(7);
			}
		});
		menuClasificar.add(ordenarlistaComentario);

		// The Rearrange submenu goes in last, so it appears at the bottom of the popup.
		popup.add(menuClasificar);
		return popup;
	}
}
