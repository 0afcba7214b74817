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
			Vector clonReco = (Vector) (((Vector) MainTable.model
					.getDataVector().elementAt(
							pm.tablaRecords
									.convertRowIndexToModel(indiceParaDuplicar)))
					.clone());

			int fila = pm.tablaRecords.convertRowIndexToView(indiceParaDuplicar);

			MainTable.model.insertRow(fila + 1, clonReco);

			pm.tablaRecords.setRowSelectionInterval(indiceParaDuplicar + 1,
					indiceParaDuplicar + 1);

			new ScrollToViewRow(pm.tablaRecords, indiceParaDuplicar + 1, 0);

			pm.setHanHabidoCambios(true);

		}

	}
}
