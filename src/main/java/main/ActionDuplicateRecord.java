/*
 * Copies one table row and inserts the copy directly after the original in the shared model, then
 * selects the copy, scrolls to it and flags unsaved changes. The constructor runs this at once and
 * takes a view row index; -1 means nothing is selected and gives a beep and a message instead.
 */
package main;

import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JOptionPane;

import util2.ScrollToViewRow;

final class ActionDuplicateRecord {

	public ActionDuplicateRecord(int indiceParaDuplicar) {

		duplicate(indiceParaDuplicar);
	}
	//*********************************************************************************
	// Duplicates the selected entry.
	//*********************************************************************************
	private void duplicate(int indiceParaDuplicar) {

		if (indiceParaDuplicar == -1) {
			Toolkit.getDefaultToolkit().beep();

			JOptionPane.showMessageDialog(pm.getFrame(),
					"Select the entry you would like to duplicate",
					"Entry duplicate", JOptionPane.INFORMATION_MESSAGE);
		} else {
			// The row Vector is cloned, so the new row is a separate Vector while its cells refer
			// to the same objects.
			Vector clonReco = (Vector) (((Vector) MainTable.model
					.getDataVector().elementAt(
							pm.tablaRecords
									.convertRowIndexToModel(indiceParaDuplicar)))
					.clone());

			// Converting between view and model is needed because sorting or filtering reorders
			// rows. For example, view row 3 mapping to model row 7 puts the copy at model 8, which
			// is converted back to view before it is selected.
			int fila = pm.tablaRecords.convertRowIndexToModel(indiceParaDuplicar);

			MainTable.model.insertRow(fila + 1, clonReco);

			int copia = pm.tablaRecords.convertRowIndexToView(fila + 1);

			pm.tablaRecords.setRowSelectionInterval(copia, copia);

			new ScrollToViewRow(pm.tablaRecords, copia, 0);

			pm.setHanHabidoCambios(true);

		}

	}
}
