/*
 * Turns the column-3 cell of pm.tablaRecords under the pointer into HTML link markup with a hand
 * cursor, and puts the plain address back when the pointer moves to another row or column. All
 * state is static and shared with TableMouseListener. rowAnterior and columnAnterior name the
 * marked cell, hayHyperlink says whether one exists, and seAclaroTodo allows a new mark after a
 * restore. sitioWeb recovers the address from the markup.
 */
package main;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class TableMouseMotionListener extends MouseMotionAdapter {

	/**
	 * True after a cell is restored and false after one is marked; while true, any move over
	 * column 3 tries to mark.
	 */
	public static boolean seAclaroTodo = false;
	// -122 and -23 are sentinels meaning no previously hyperlinked cell
	public static int rowAnterior = -122;
	public static int columnAnterior = -23;
	public static int row;
	private static boolean hayHyperlink = false;

	TableMouseMotionListener() {}

	public static boolean getHayHyperlink() {
		return hayHyperlink;
	}

	@SuppressWarnings("unused")
	private static int getRowAnterior() {
		return rowAnterior;
	}

	@SuppressWarnings("unused")
	private static int getColumnAnterior() {
		return columnAnterior;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		JComponent tabla = (JComponent)e.getComponent();
		tabla.getTopLevelAncestor().
		setCursor(Cursor.getDefaultCursor());
		int column = pm.tablaRecords.columnAtPoint(e.getPoint());
		row = pm.tablaRecords.rowAtPoint(e.getPoint());
		if(seAclaroTodo && column == 3) {
			ponElHyperlink(row, column, tabla);
		}
		else if(column != 3 && columnAnterior == 3 && columnAnterior != -23) {
			quitaElHyperlink(row, column, tabla);
		}
		if(column == 3) {
			// Moving to another row in column 3 first restores the old cell; that sets
			// seAclaroTodo, so the next move marks the new row.
			if((rowAnterior != row) && (rowAnterior != -122)) {
				quitaElHyperlink(row, column, tabla);
			}
			else {
				ponElHyperlink(row, column, tabla);
			}
		}
	}

    private static void quitaElHyperlink(int row, int column, JComponent tabla) {
		try {
			// With rowAnterior still -122, or past the last row, getValueAt throws; both catches
			// then reset the cursor and fall back to the full scan.
			String anterior = (String) pm.tablaRecords.getValueAt(rowAnterior, 3);
			if(anterior.startsWith("<html><a href=")) {
				final String SITIO_WEB = sitioWeb(anterior);
				pm.tablaRecords.setValueAt(SITIO_WEB, rowAnterior, 3);
				hayHyperlink = false;
				columnAnterior = -23;
				seAclaroTodo = true;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			tabla.getTopLevelAncestor().
			setCursor(Cursor.getDefaultCursor());
			quitarCualquierHyperlinkExistente();
		} catch (IndexOutOfBoundsException e) {
			tabla.getTopLevelAncestor().
			setCursor(Cursor.getDefaultCursor());
			quitarCualquierHyperlinkExistente();
		}
	}

	private static void ponElHyperlink(int row, int column, JComponent tabla) {
		String valor = (String)pm.tablaRecords.getValueAt(row, column);
		// Values of three characters or fewer stay plain, the same threshold TableMouseListener
		// uses.
		if(valor.length() > 3) {
			tabla.getTopLevelAncestor().
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			// An already-marked value is left alone so it is not wrapped twice.
			if(!valor.startsWith("<html><a href=")) {
				rowAnterior = row;
				columnAnterior = 3;
				JLabel l = new JLabel("<html><a href='" + valor + "'>" + valor + "</a></html");
				pm.tablaRecords.setValueAt(l.getText(), row, column);
				hayHyperlink = true;
				seAclaroTodo = false;
			}
		}
	}

	/**
	 * the address inside the link that ponElHyperlink puts in the cell: <html><a href='address'>address</a></html
	 */
	public static String sitioWeb(String link) {
		// Example: for <html><a href='site.org'>site.org</a></html the first apostrophe sits at
		// index 14, so the text from 15 up to the first "'>" gives site.org.
		return link.substring(link.indexOf('\'') + 1, link.indexOf("'>"));
	}

	public static void quitarCualquierHyperlinkExistente() {
		final int LAST_ROW = pm.tablaRecords.getRowCount() - 1;
		// Stops at the first marked cell, so one call restores at most one; if none is found, the
		// stored cell and seAclaroTodo stay as they were.
		for(int i=0; i<=LAST_ROW; ++i) {
			String valorTarjetaActual = 
				(String) pm.tablaRecords.getValueAt(i, 3);
			if(valorTarjetaActual.startsWith("<html><a href=")) {
				final String SITIO_WEB = sitioWeb(valorTarjetaActual);
				pm.tablaRecords.setValueAt(SITIO_WEB, i, 3);
				seAclaroTodo = true;
				rowAnterior = -122;
				columnAnterior = -23;
				break;
			}
		}
	}
	
}
