/*
 * Builds the main records table, a read-only eight-column Swing table, and binds every keyboard
 * shortcut that acts on the selected record. createMainTable reads colours, selection mode, grid
 * style and column widths from values returned by pm.getPropertie, wires a row sorter, a drag-only
 * transfer handler and a selection listener that switches toolbar buttons on and off, and returns
 * the table. The Action fields are created with the instance, before createMainTable runs, so the
 * action map can use them. The move actions reorder records by copying cell values between view
 * rows rather than moving model rows.
 */
package main;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import util.OpenDesktopBrowserOrMailClient;

import util2.ScrollToViewRow;

/**
 * The static model and sorter are replaced on each createMainTable call, so AddRowToTheTable
 * always writes into the most recently created model.
 */
final class MainTable {

	/**
	 * Holds the record data; starts with one blank row and is appended to by AddRowToTheTable.
	 */
	static DefaultTableModel model;

	JTable tabla;

	/**
	 * Sorts the view only; view row indices then differ from model row indices.
	 */
	static RowSorter<DefaultTableModel> sorter;

	private static final char CARACTER_DELIMITADOR = pm.getTheReservedChar();

	private final String COLUMN_SETTINGS = pm.getUserNamePath() + "ColumnSettings.data";

	/**
	 * Values that fail to parse as integers abort the remaining setup, and the table is still
	 * returned in whatever state it reached. If the failure comes before the JTable is constructed
	 * on a first call, the result is null.
	 */
	public JTable createMainTable() {

		try {

			// The four channels must be in 0..255; Color throws IllegalArgumentException
			// otherwise, which falls into the generic catch below.
			int R = Integer.parseInt(pm.getPropertie("OddRowColorRed"));
			int G = Integer.parseInt(pm.getPropertie("OddRowColorGreen"));
			int B = Integer.parseInt(pm.getPropertie("OddRowColorBlue"));
			int alpha = Integer.parseInt(pm.getPropertie("OddRowColorAlpha"));

			final Color VERY_LIGHT_BLUE = new Color(R, G, B, alpha);
			final Color LIST_SLC_COLOR = new Color(125, 162, 255);

			String[] nombreColumnas = { "Title", "User Name", "Password", "Website", "Email", "Date Expire",
					"Date Added", "Notes" };

			// One blank row of eight empty strings, one per column name, so a new table never
			// starts with zero rows.
			Object[][] datos = { { "", "", "", "", "", "", "", "" } };

			// Cells can never be edited in place; the move actions still write through setValueAt,
			// because DefaultTableModel.setValueAt does not check isCellEditable.
			model = new DefaultTableModel(datos, nombreColumnas) {
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			// Read once here and captured by the renderer, so changing the setting later has no
			// effect on this table.
			final boolean oddRow = pm.stringToBoolean(pm.getPropertie("EnableOddRowColor"));

			tabla = new JTable(model) {

				@Override
				public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
					// row is a view index, so stripes stay on alternate screen lines after
					// sorting. With striping on, unselected cells in view rows 0, 2, 4 get the
					// configured colour and rows 1, 3, 5 keep the table background. Selected cells
					// in any row get LIST_SLC_COLOR.
					Component comp = super.prepareRenderer(renderer, row, column);

					if (row % 2 == 0 && !isCellSelected(row, column)) {
						if (oddRow) {
							comp.setBackground(VERY_LIGHT_BLUE);
							comp.setForeground(Color.BLACK);
						} else {
							comp.setBackground(getBackground());
						}
					} else {
						if (!isCellSelected(row, column)) {
							comp.setBackground(getBackground());
						} else {
							comp.setBackground(LIST_SLC_COLOR);
							comp.setForeground(Color.BLACK);
						}
					}
					return comp;
				}
			};

			sorter = new TableRowSorter<DefaultTableModel>(model);
			tabla.setRowSorter(sorter);
			// Keeps the same model row selected after the sort order changes, instead of keeping
			// the same screen position.
			tabla.setUpdateSelectionOnSort(true);
			tabla.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			tabla.setDragEnabled(true);
			// Dragging exports the focused cell as text; the handler refuses all drops, so
			// ON_OR_INSERT only affects the drop indicator.
			tabla.setTransferHandler(new TableTransferHandler());
			tabla.setDropMode(DropMode.ON_OR_INSERT);

			// Column reordering is disabled, so view column indexes 0..7 keep the order of the
			// column name array, which the listener and move actions rely on.
			tabla.getTableHeader().setReorderingAllowed(false);

			/** could improve the "smoothness" of repaint */
			tabla.setDoubleBuffered(true);

			// true gives whole-row selection, false gives single-cell selection; the disabling
			// call comes first in each branch so the enabling call decides the final state.
			boolean select = pm.stringToBoolean(pm.getPropertie("RowOrCellSelection"));

			if (select) {
				tabla.setCellSelectionEnabled(false);
				tabla.setRowSelectionAllowed(true);
			} else {
				tabla.setRowSelectionAllowed(false);
				tabla.setCellSelectionEnabled(true);
			}

			// Matched without regard to case; any unrecognised value is treated like "none". A
			// missing property would make equalsIgnoreCase throw, which lands in the generic
			// catch.
			String GridLine = pm.getPropertie("GridLineWay");

			if (GridLine.equalsIgnoreCase("both")) {

				tabla.setShowGrid(true);
			} else if (GridLine.equalsIgnoreCase("vertical")) {

				tabla.setShowGrid(false);
				tabla.setShowVerticalLines(true);

			} else if (GridLine.equalsIgnoreCase("horizontal")) {
				tabla.setShowGrid(false);
				tabla.setShowHorizontalLines(true);
			} else if (GridLine.equalsIgnoreCase("none")) {
				tabla.setShowGrid(false);
			} else
				tabla.setShowGrid(false);

			// Any change of sort order counts as an unsaved change.
			sorter.addRowSorterListener(new RowSorterListener() {

				public void sorterChanged(RowSorterEvent evt) {

					pm.setHanHabidoCambios(true);
					TableMouseMotionListener.quitarCualquierHyperlinkExistente();

				}

			});

			// F2 works only while the table has focus, whereas Ctrl+M below opens the same options
			// dialog anywhere in the window.
			KeyStroke keyStrokeToAddRow = KeyStroke.getKeyStroke("F2");
			tabla.getInputMap(JComponent.WHEN_FOCUSED).put(keyStrokeToAddRow, "globalOptionKey");
			tabla.getActionMap().put("globalOptionKey", globalOptionKey);

			/** KEYSTROKE PRINT TABLE **/
			KeyStroke keyStrokePrintKey = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokePrintKey, "printTable");
			tabla.getActionMap().put("printTable", printTable);

			/** KEYSTROKE OPTIONS **/
			KeyStroke keyStrokeOptionsKey = KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeOptionsKey, "globalOptionKey");
			tabla.getActionMap().put("globalOptionKey", globalOptionKey);

			/** KEYSTROKE ADD ENTRY **/
			KeyStroke keyStrokeAddEntryKey = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK);
			tabla.getInputMap(JComponent.WHEN_FOCUSED).put(keyStrokeAddEntryKey, "addPassKey");
			tabla.getActionMap().put("addPassKey", addPassKey);

			/** KEYSTROKE HIDE USER NAME **/
			KeyStroke keyStrokeUserHideKey = KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeUserHideKey, "hideUserNameColumn");
			tabla.getActionMap().put("hideUserNameColumn", hideUserNameColumn);

			/** KEYSTROKE HIDE PASSWORD **/
			KeyStroke keyStrokePasswordHideKey = KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokePasswordHideKey, "hidePasswordColumn");
			tabla.getActionMap().put("hidePasswordColumn", hidePasswordColumn);

			/** KEYSTROKE EDIT ENTRY **/
			KeyStroke keyStrokeAddEditEntryKey = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeAddEditEntryKey, "editTheRecord");
			tabla.getActionMap().put("editTheRecord", editTheRecord);

			/** KEYSTROKE DUPLICATE ENTRY **/
			KeyStroke keyStrokeDuplicateKey = KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeDuplicateKey, "duplicateRecord");
			tabla.getActionMap().put("duplicateRecord", duplicateRecord);

			/** DELETE A RECORD ENTRY **/
			KeyStroke keyStrokeDeleteRecordKey = KeyStroke.getKeyStroke("DELETE");
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeDeleteRecordKey, "deletePress");
			tabla.getActionMap().put("deletePress", deletePress);

			/** INSERT A RECORD ENTRY **/
			KeyStroke keyStrokeInsertRecordKey = KeyStroke.getKeyStroke("INSERT");
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeInsertRecordKey, "insertPress");
			tabla.getActionMap().put("insertPress", insertPress);

			/** INSERT A RECORD ENTRY WITH CTRL+Y **/
			KeyStroke keyStrokeInsertRecordKeyY = KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeInsertRecordKeyY, "insertPress");
			tabla.getActionMap().put("insertPress", insertPress);

			/** MOVE A RECORD UP **/
			KeyStroke keyStrokeMoveUpKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeMoveUpKey, "moveUpKey");
			tabla.getActionMap().put("moveUpKey", moveUpKey);

			/** MOVE A RECORD DOWN **/
			KeyStroke keyStrokeMoveDownKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeMoveDownKey, "moveDownKey");
			tabla.getActionMap().put("moveDownKey", moveDownKey);

			/** MOVE A RECORD TO HOME LINE **/
			KeyStroke keyStrokeMoveHomeKey = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.ALT_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeMoveHomeKey, "moveHomeKey");
			tabla.getActionMap().put("moveHomeKey", moveHomeKey);

			/** HOME **/
			KeyStroke homeKey = KeyStroke.getKeyStroke("HOME");
			// HOME is bound only while the table has focus, so other components in the window keep
			// their own HOME behaviour.
			tabla.getInputMap(JComponent.WHEN_FOCUSED).put(homeKey, "SelectFirstline");
			tabla.getActionMap().put("SelectFirstline", SelectFirstline);

			/** END **/
			KeyStroke endKey = KeyStroke.getKeyStroke("END");
			// END and Alt+END also fire when a child of the table, such as a cell editor, has
			// focus.
			tabla.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(endKey, "SelectLastline");
			tabla.getActionMap().put("SelectLastline", SelectLastline);

			/** MOVE A RECORD TO LAST LINE **/
			KeyStroke keyStrokeMoveEndKey = KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.ALT_MASK);
			tabla.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStrokeMoveEndKey, "moveEndKey");
			tabla.getActionMap().put("moveEndKey", moveEndKey);

			/** MAIL CLIENT KEY **/
			KeyStroke keyStrokeMailClient = KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK);
			tabla.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeMailClient, "mailClient");
			tabla.getActionMap().put("mailClient", mailClient);

			/** KEYSTROKE TO URL **/
			KeyStroke keyStrokeUrlKey = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeUrlKey, "launchUrl");
			tabla.getActionMap().put("launchUrl", launchUrl);

			/** CLIPBOARD KEY **/
			KeyStroke copyPassKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
			// Binding Ctrl+C here replaces JTable's default copy shortcut while the table or a
			// child has focus, so it copies the password instead of the cell.
			tabla.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(copyPassKey, "copyPasswordToClipboard");
			tabla.getActionMap().put("copyPasswordToClipboard", copyPasswordToClipboard);

			/** CLIPBOARD USER NAME KEY **/
			KeyStroke copyUserNameKey = KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(copyUserNameKey, "copyUserNameToClipboard");
			tabla.getActionMap().put("copyUserNameToClipboard", copyUserNameToClipboard);

			/** TO OPEN GENERATE PASSWORD **/
			KeyStroke generatePasswordKey = KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK);
			tabla.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW).put(generatePasswordKey, "generatePassword");
			tabla.getActionMap().put("generatePassword", generatePassword);

			tabla.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {

					// Ignores intermediate events during a drag-select and reacts only to the
					// final selection.
					if (e.getValueIsAdjusting()) {
						return;
					}

					ListSelectionModel lsm = (ListSelectionModel) e.getSource();

					if (lsm.isSelectionEmpty()) {

						ToolBarMenu.editarRecord.setEnabled(false);
						ToolBarMenu.btnDelEntry.setEnabled(false);
						ToolBarMenu.copyUserName.setEnabled(false);
						ToolBarMenu.copyPass.setEnabled(false);
						ToolBarMenu.web.setEnabled(false);
					}

					// Find out which indexes are selected.
					else if (!lsm.isSelectionEmpty()) {

						// With single selection, the minimum index is the selected view row.
						final int i = lsm.getMinSelectionIndex();

						// Columns 1, 2 and 3 are User Name, Password and Website; each copy or
						// open button is enabled only when its cell is non-empty.
						if (pm.tablaRecords.getValueAt(i, 1).toString().length() == 0) {
							ToolBarMenu.copyUserName.setEnabled(false);
						} else {
							ToolBarMenu.copyUserName.setEnabled(true);
						}
						if (pm.tablaRecords.getValueAt(i, 2).toString().length() == 0) {
							ToolBarMenu.copyPass.setEnabled(false);
						} else {
							ToolBarMenu.copyPass.setEnabled(true);
						}

						if (pm.tablaRecords.getValueAt(i, 3).toString().length() == 0) {
							ToolBarMenu.web.setEnabled(false);
						} else {
							ToolBarMenu.web.setEnabled(true);
						}

						ToolBarMenu.editarRecord.setEnabled(true);
						ToolBarMenu.btnDelEntry.setEnabled(true);
						// The status bar is refreshed only when a row is selected, not when the
						// selection is cleared.
						pm.refreshStatusBarNumbers();
					}
				}
			});

			int salvaColumnas = model.getColumnCount();

			for (int columna = 0; columna < salvaColumnas; columna++) {

				// Property keys are the column index plus a suffix, so column 0 reads
				// "0C_prefSize", "0C_miniSize" and "0C_maxiSize".
				final int PREF = Integer.parseInt(pm.getPropertie(columna + "C_prefSize"));
				final int MINI = Integer.parseInt(pm.getPropertie(columna + "C_miniSize"));
				final int MAXI = Integer.parseInt(pm.getPropertie(columna + "C_maxiSize"));

				TableColumn column = tabla.getColumnModel().getColumn(columna);
				// The preferred width is set first; setMinWidth and setMaxWidth then clamp it, so
				// a preferred width of 50 with a minimum of 80 ends at 80.
				column.setPreferredWidth(PREF);
				column.setMinWidth(MINI);
				column.setMaxWidth(MAXI);
			}

			
		}

		catch (NumberFormatException e) {
		    
			// Reached when a width, colour or alpha property is not an integer; the remaining
			// setup after the failing call is skipped.
			e.printStackTrace();
		}

		catch (Exception ex) { 
			
			ex.printStackTrace();
			System.err.println("MainTable.java El error fue " + ex);
			
		}

		// The field is returned even after an exception, so callers get a partly configured table
		// rather than an exception.
		return tabla;

	}

	/**
	 * Appends cantidad blank eight-column rows; zero or a negative count adds nothing but still
	 * refreshes the status bar.
	 */
	public static void AddRowToTheTable(int cantidad) {

		while (cantidad > 0) {
			Object[] rowData = { "", "", "", "", "", "", "", "" };
			model.addRow(rowData);
			cantidad--;
		}

		pm.refreshStatusBarNumbers();
	}

	final Action deletePress = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			// The selected row is a view index and is -1 when nothing is selected;
			// ActionDeleteRecord receives it unchanged.
			final int R = pm.tablaRecords.getSelectedRow();
			new ActionDeleteRecord(R);
		}
	};

	final Action insertPress = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			// Hides the table's context menu before the new-record dialog opens so the two do not
			// overlap.
			if (TablePopMenu.popup.isShowing())
				TablePopMenu.popup.setVisible(false);

			new ActionDialogNewRecord();
		}
	};

	final Action addPassKey = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {
			new ActionDialogNewRecord();
		}
	};

	/**
	 * Ctrl+E passes the selected view row, or -1, to the edit dialog.
	 */
	final Action editTheRecord = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {
			final int R = pm.tablaRecords.getSelectedRow();
			new ActionDialogEditRecord(R);
		}
	};

	final Action duplicateRecord = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			final int R = pm.tablaRecords.getSelectedRow();
			new ActionDuplicateRecord(R);

		}
	};

	final Action globalOptionKey = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {
			new ActionDialogOptions();

		}
	};

	/**
	 * Both hide shortcuts click the matching View menu item, so the menu item's own toggle logic
	 * and checkbox state stay in step with the keyboard.
	 */
	final Action hidePasswordColumn = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			ViewMenu.hidePass.doClick();

		}
	};

	final Action hideUserNameColumn = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			ViewMenu.hideUser.doClick();

		}
	};

	final Action printTable = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			FileMenu.Printear.doClick();

		}
	};

	final Action generatePassword = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			new ActionDialogGeneratePassword();

		}
	};

	final Action SelectFirstline = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			// Acts only when some row is already selected; otherwise HOME does nothing.
			if (pm.tablaRecords.getSelectedRow() != -1) {
				pm.tablaRecords.addRowSelectionInterval(0, 0);
				new ScrollToViewRow(pm.tablaRecords, 0, 0);

			}
		}
	};

	final Action SelectLastline = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			if (pm.tablaRecords.getSelectedRow() != -1) {
				// For a table of 5 rows this selects view row 4.
				final int row = pm.tablaRecords.getRowCount() - 1;
				pm.tablaRecords.addRowSelectionInterval(row, row);
				new ScrollToViewRow(pm.tablaRecords, row, 0);

			}
		}
	};

	/**
	 * Alt+Up swaps every cell of the selected view row with the row above, for example rows 3 and
	 * 2, then selects and scrolls to the new position.
	 */
	final Action moveUpKey = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			int R = pm.tablaRecords.getSelectedRow();

			// Covers both no selection (-1) and the top row (0).
			if (R <= 0) {

				/** NO HACEMOS NADA **/

			} else {

				int cantidadColumnas = pm.tablaRecords.getColumnCount();

				int j = 0;

				for (int i = 0; i < cantidadColumnas; i++) {

					// Each value is read before either write, so the swap keeps both rows' values.
					Object padreColumnaY = pm.tablaRecords.getValueAt(R, j);
					Object hijoColumnaY = pm.tablaRecords.getValueAt(R - 1, j);

					pm.tablaRecords.setValueAt(padreColumnaY, R - 1, j);
					pm.tablaRecords.setValueAt(hijoColumnaY, R, j);

					pm.tablaRecords.addRowSelectionInterval(R - 1, R - 1);

					new ScrollToViewRow(pm.tablaRecords, R - 1, 0);

					j++;

					pm.setHanHabidoCambios(true);

					TableMouseMotionListener.quitarCualquierHyperlinkExistente();

				}

			}

		}
	};

	/**
	 * Alt+Down swaps the selected view row with the row below it, the mirror of moveUpKey.
	 */
	final Action moveDownKey = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			int R = pm.tablaRecords.getSelectedRow();

			// Does nothing on the last row or when nothing is selected, which also keeps R + 1
			// inside the table.
			if (R == pm.tablaRecords.getRowCount() - 1 || R == -1) {

				/** NO HACEMOS NADA **/

			} else {

				int cantidadColumnas = pm.tablaRecords.getColumnCount();

				int j = 0;

				for (int i = 0; i < cantidadColumnas; i++) {

					Object padreColumnaY = pm.tablaRecords.getValueAt(R, j);
					Object hijoColumnaY = pm.tablaRecords.getValueAt(R + 1, j);

					pm.tablaRecords.setValueAt(hijoColumnaY, R, j);
					pm.tablaRecords.setValueAt(padreColumnaY, R + 1, j);

					pm.tablaRecords.addRowSelectionInterval(R + 1, R + 1);

					new ScrollToViewRow(pm.tablaRecords, R + 1, 0);

					j++;

					pm.setHanHabidoCambios(true);

					TableMouseMotionListener.quitarCualquierHyperlinkExistente();
				}
			}
		}

	};

	/**
	 * Alt+Home moves the selected record to view row 0 and shifts every record above it down by
	 * one.
	 */
	final Action moveHomeKey = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			pm.tablaRecords.getRowCount();

			int R = pm.tablaRecords.getSelectedRow();

			// One shift is needed per row above the selection, so the count equals the selected
			// index.
			final int cuantasVeces = R;

			if (R <= 0) {

				/** NO HACEMOS NADA **/

			} else {

				/** MOVER LOS REGISTROS DE ABAJO PARA ARRIBA **/
				Object HomeLine1 = tabla.getValueAt(R, 0);
				Object HomeLine2 = tabla.getValueAt(R, 1);
				Object HomeLine3 = tabla.getValueAt(R, 2);
				Object HomeLine4 = tabla.getValueAt(R, 3);
				Object HomeLine5 = tabla.getValueAt(R, 4);
				Object HomeLine6 = tabla.getValueAt(R, 5);
				Object HomeLine7 = tabla.getValueAt(R, 6);
				Object HomeLine8 = tabla.getValueAt(R, 7);

				// Walks upward from the selection, copying row R-1 into R. For R = 3, rows 2, 1
				// and 0 move to 3, 2 and 1, freeing row 0.
				for (int i = 0; i < cuantasVeces; i++) {
					tabla.setValueAt(tabla.getValueAt(R - 1, 0), R, 0);
					tabla.setValueAt(tabla.getValueAt(R - 1, 1), R, 1);
					tabla.setValueAt(tabla.getValueAt(R - 1, 2), R, 2);
					tabla.setValueAt(tabla.getValueAt(R - 1, 3), R, 3);
					tabla.setValueAt(tabla.getValueAt(R - 1, 4), R, 4);
					tabla.setValueAt(tabla.getValueAt(R - 1, 5), R, 5);
					tabla.setValueAt(tabla.getValueAt(R - 1, 6), R, 6);
					tabla.setValueAt(tabla.getValueAt(R - 1, 7), R, 7);
					R--;
				}

				// The eight values saved before the shift are written into the freed top row.
				tabla.setValueAt(HomeLine1, 0, 0);
				tabla.setValueAt(HomeLine2, 0, 1);
				tabla.setValueAt(HomeLine3, 0, 2);
				tabla.setValueAt(HomeLine4, 0, 3);
				tabla.setValueAt(HomeLine5, 0, 4);
				tabla.setValueAt(HomeLine6, 0, 5);
				tabla.setValueAt(HomeLine7, 0, 6);
				tabla.setValueAt(HomeLine8, 0, 7);

				pm.tablaRecords.addRowSelectionInterval(0, 0);

				new ScrollToViewRow(pm.tablaRecords, 0, 0);

				pm.setHanHabidoCambios(true);

				TableMouseMotionListener.quitarCualquierHyperlinkExistente();

			}
		}
	};

	/**
	 * Alt+End moves the selected record to the last view row and shifts every record below it up
	 * by one.
	 */
	final Action moveEndKey = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			int ultimaLinea = pm.tablaRecords.getRowCount();
			ultimaLinea--;

			int R = pm.tablaRecords.getSelectedRow();

			// Number of rows below the selection; computed before the -1 check, but used only when
			// a row is selected.
			int cuantasVeces = ultimaLinea - R;

			if (R == ultimaLinea || R == -1) {

				/** NO HACEMOS NADA **/

			} else {

				/** MOVER LOS REGISTROS DE ARRIBA PARA ABAJO **/
				Object HomeLine1 = tabla.getValueAt(R, 0);
				Object HomeLine2 = tabla.getValueAt(R, 1);
				Object HomeLine3 = tabla.getValueAt(R, 2);
				Object HomeLine4 = tabla.getValueAt(R, 3);
				Object HomeLine5 = tabla.getValueAt(R, 4);
				Object HomeLine6 = tabla.getValueAt(R, 5);
				Object HomeLine7 = tabla.getValueAt(R, 6);
				Object HomeLine8 = tabla.getValueAt(R, 7);

				// For 5 rows and R = 2, this copies row 3 into 2 and row 4 into 3, freeing row 4
				// for the saved record.
				for (int i = 0; i < cuantasVeces; i++) {
					tabla.setValueAt(tabla.getValueAt(R + 1, 0), R, 0);
					tabla.setValueAt(tabla.getValueAt(R + 1, 1), R, 1);
					tabla.setValueAt(tabla.getValueAt(R + 1, 2), R, 2);
					tabla.setValueAt(tabla.getValueAt(R + 1, 3), R, 3);
					tabla.setValueAt(tabla.getValueAt(R + 1, 4), R, 4);
					tabla.setValueAt(tabla.getValueAt(R + 1, 5), R, 5);
					tabla.setValueAt(tabla.getValueAt(R + 1, 6), R, 6);
					tabla.setValueAt(tabla.getValueAt(R + 1, 7), R, 7);
					R++;
				}

				tabla.setValueAt(HomeLine1, ultimaLinea, 0);
				tabla.setValueAt(HomeLine2, ultimaLinea, 1);
				tabla.setValueAt(HomeLine3, ultimaLinea, 2);
				tabla.setValueAt(HomeLine4, ultimaLinea, 3);
				tabla.setValueAt(HomeLine5, ultimaLinea, 4);
				tabla.setValueAt(HomeLine6, ultimaLinea, 5);
				tabla.setValueAt(HomeLine7, ultimaLinea, 6);
				tabla.setValueAt(HomeLine8, ultimaLinea, 7);

				pm.tablaRecords.addRowSelectionInterval(ultimaLinea, ultimaLinea);

				new ScrollToViewRow(pm.tablaRecords, ultimaLinea, 0);

				pm.setHanHabidoCambios(true);

				TableMouseMotionListener.quitarCualquierHyperlinkExistente();

			}
		}
	};

	final Action mailClient = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			new OpenDesktopBrowserOrMailClient(false, null);
		}
	};

	/**
	 * Ctrl+W opens the Website column (index 3) of the selected view row; with no selection it
	 * only shows a message.
	 */
	final Action launchUrl = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			final int R = pm.tablaRecords.getSelectedRow();

			if (R == -1) {

				JOptionPane.showMessageDialog(pm.getFrame(),
						"You need to select a record in order to open his url", "Url", JOptionPane.INFORMATION_MESSAGE);

			} else {

				// The cell value is cast directly to String, as rows are built from string values.
				String Url = (String) pm.tablaRecords.getValueAt(R, 3);
				new OpenDesktopBrowserOrMailClient(true, Url);
			}
		}
	};

	/**
	 * Ctrl+C and Ctrl+B pass the selected view row, or -1, with a flag that picks password (false)
	 * or user name (true).
	 */
	final Action copyPasswordToClipboard = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			int R = pm.tablaRecords.getSelectedRow();

			new CopyUserNameOrPasswordToClipBoard(false, R);
		}
	};

	final Action copyUserNameToClipboard = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

			int R = pm.tablaRecords.getSelectedRow();

			new CopyUserNameOrPasswordToClipBoard(true, R);
		}
	};

	/**
	 * The lead index is the row that last received selection focus, or -1 when there is none.
	 */
	public static int getFocusRow(JTable table) {
		return table.getSelectionModel().getLeadSelectionIndex();
	}

	/**
	 * Column focus comes from the column model's own selection model, so it is tracked separately
	 * from row focus.
	 */
	public static int getFocusColumn(JTable table) {
		return table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
	}

	/**
	 * Exports only the single focused cell, not the whole selected row, as the dragged text.
	 */
	private final class TableTransferHandler extends StringTransferHandler {
		@Override
		protected String exportString(JComponent c) {
			JTable table = (JTable) c;
			return (String) table.getValueAt(getFocusRow(table), getFocusColumn(table));
		}
	}

	abstract class StringTransferHandler extends TransferHandler {
		protected abstract String exportString(JComponent c);

		@Override
		protected Transferable createTransferable(JComponent c) {
			// Wraps the exported string as a StringSelection, which offers it as plain text.
			return new StringSelection(exportString(c));
		}

		public int getSourceActions(JComponent c) {
			// MOVE is offered, but exportDone below does nothing, so a move never clears the
			// source cell.
			return COPY_OR_MOVE;
		}

		@Override
		protected void exportDone(JComponent c, Transferable t, int action) {
		}

		/**
		 * Always refuses, so nothing can be dropped or pasted into the table through this handler.
		 */
		public boolean canImport(JComponent c, DataFlavor[] flavors) {
			return false;
		}
	}

}
