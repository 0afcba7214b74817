/*
 * Reacts to presses, clicks and exits on the records table. A press on a column-3 cell already
 * holding link markup opens its address via OpenDesktopBrowserOrMailClient. A double-click
 * elsewhere opens ActionDialogEditRecord for the row, and a right button selects the cell under
 * the pointer and shows the row popup. Leaving the table puts back plain addresses that
 * TableMouseMotionListener turned into links.
 */
package main;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import util.OpenDesktopBrowserOrMailClient;

final class TableMouseListener extends MouseAdapter {

	JPopupMenu popup;

	TableMouseListener(JPopupMenu popup) {
	  this.popup = popup;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		JTable tabla 	= (JTable)e.getComponent();
		int	   column 	= tabla.columnAtPoint(e.getPoint());
		int	   row 	 	= tabla.rowAtPoint(e.getPoint());
		// Row is -1 below the last row, and this check keeps getValueAt from being called with it.
		if(column == 3 && row != -1) {
			String valor = (String)tabla.getValueAt(row, column);
			// Only markup written by TableMouseMotionListener.ponElHyperlink opens the browser; a
			// plain address falls through to the popup check.
			if(valor.length() > 3 && valor.startsWith("<html><a href=")) {
				final String SITIO_WEB = TableMouseMotionListener.sitioWeb(valor);
				new OpenDesktopBrowserOrMailClient(true, SITIO_WEB);
			}
			else
			maybeShowPopup(e);
		}
		else
		maybeShowPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {
		pm.frame.setCursor(Cursor.getDefaultCursor());
		final int LAST_ROW = pm.tablaRecords.getRowCount() - 1;
		// At most one of the first and last rows is restored here;
		// quitarCualquierHyperlinkExistente then restores the first remaining marked cell, and
		// only when it finds one does it reset the stored cell to its sentinels.
		if(TableMouseMotionListener.getHayHyperlink()) {
			String primera = (String) pm.tablaRecords.getValueAt(0, 3);
			String ultima = (String) pm.tablaRecords.getValueAt(LAST_ROW, 3);
			if(primera.startsWith("<html><a href=")) {
				final String SITIO_WEB = TableMouseMotionListener.sitioWeb(primera);
				pm.tablaRecords.setValueAt(SITIO_WEB, 0, 3);
			}
			else
			if(ultima.startsWith("<html><a href=")){
				final String SITIO_WEB = TableMouseMotionListener.sitioWeb(ultima);
				pm.tablaRecords.setValueAt(SITIO_WEB, LAST_ROW, 3);
			}
			TableMouseMotionListener.quitarCualquierHyperlinkExistente();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		JTable tabla 	= (JTable)e.getComponent();
		int	   column 	= tabla.columnAtPoint(e.getPoint());
		int	   row 	 	= tabla.rowAtPoint(e.getPoint());
		String valor = row == -1 ? "" : (String)tabla.getValueAt(row, column);
		// Column-3 cells of three characters or fewer never become links, so they open the editor
		// on double-click like other columns; longer ones are handled on press.
		if(column == 3 && valor.length() <= 3 && e.getClickCount() == 2) {
			new ActionDialogEditRecord(row);
		}
		else
		if(column != 3 && e.getClickCount() == 2) {
			// Unlike the column-3 branch, the row here comes from the table's selection rather
			// than the point.
			int rowEdit = ((JTable)e.getSource()).getSelectedRow();
			new ActionDialogEditRecord(rowEdit);
		}

		// Runs for every click; maybeShowPopup returns at once unless the right button is
		// involved.
		maybeShowPopup(e);
	}

	private void maybeShowPopup(MouseEvent e) {
		if (!SwingUtilities.isRightMouseButton(e))
		    return;
		if(!isVisibleSomeColumn())
			return;
		int r = pm.tablaRecords.rowAtPoint(e.getPoint());
        int c = pm.tablaRecords.columnAtPoint(e.getPoint());
        // Selects only the clicked cell, replacing any earlier selection, so the popup entries act
        // on the row under the pointer.
        pm.tablaRecords.changeSelection(r, c, false, false);

		int row 		= pm.tablaRecords.getSelectedRow();
		if(row == -1)
			return;

		// Disable copy/launch entries whose cell is empty
		if(pm.tablaRecords.getValueAt(row, 1).toString().length() == 0)
			pm.tablePopMenu.copyUsername.setEnabled(false);
		else
			pm.tablePopMenu.copyUsername.setEnabled(true);
		if(pm.tablaRecords.getValueAt(row, 2).toString().length() == 0)
			pm.tablePopMenu.copyPassword.setEnabled(false);
		else
			pm.tablePopMenu.copyPassword.setEnabled(true);
		if(pm.tablaRecords.getValueAt(row, 3).toString().length() == 0)
			pm.tablePopMenu.launchUrl.setEnabled(false);
		else
			pm.tablePopMenu.launchUrl.setEnabled(true);

		popup.show(e.getComponent(),
				   e.getX(), e.getY());
	}

	/**
	 * True when any of ViewMenu's items from title through dateExpire is selected; the added and
	 * notes items are not consulted.
	 */
	private boolean isVisibleSomeColumn() {
		if(ViewMenu.title.isSelected()) 	return true;
		if(ViewMenu.username.isSelected()) 	return true;
		if(ViewMenu.password.isSelected()) 	return true;
		if(ViewMenu.website.isSelected()) return true;
		if(ViewMenu.email.isSelected()) 	return true;
		if(ViewMenu.dateExpire.isSelected()) return true;
		return false;
	}


}
