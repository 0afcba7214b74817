/*
 * Deletes one entry from the shared MainTable model, given a row index in the table's current
 * view, or shows a notice when that index is -1. If the WarningDeleteEntry property converts to
 * true, the user must confirm in a dialog before anything is removed.
 */
package main;

import java.awt.Toolkit;

import javax.swing.JOptionPane;

final class ActionDeleteRecord {

    ActionDeleteRecord(int alWichEntry) {
        deleteRecord(alWichEntry);
    }

    private void deleteRecord(int alWichEntry) {
        try {
            // -1 means no row is selected; an empty table and a missing selection get different
            // messages.
            if (alWichEntry == -1) {
                if (pm.tablaRecords.getRowCount() == 0) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(pm.getFrame(), "There are no entrys in the table to delete",
                            "Entry delete", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(pm.getFrame(), "Select the entry you would like to delete",
                            "Entry delete", JOptionPane.INFORMATION_MESSAGE);
                }
            } else if (pm.stringToBoolean(pm.getPropertie("WarningDeleteEntry"))) {
                // View and model indexes can differ once the table is sorted or filtered, so
                // column 0 is read at the converted index.
                String nombreDeLaEntrada = (String) MainTable.model.getValueAt(pm.tablaRecords.convertRowIndexToModel(alWichEntry), 0);
                int op = JOptionPane.showConfirmDialog(pm.getFrame(), "<html>Are you sure you want to delete the selected entry titled<BR>" +
                        "<B>" + nombreDeLaEntrada + "</B>?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (op == JOptionPane.YES_OPTION) {
                    // The index is converted before removeRow; for example, view row 0 under a
                    // reversed sort of five rows is model row 4.
                    alWichEntry = pm.tablaRecords.convertRowIndexToModel(alWichEntry);
                    MainTable.model.removeRow(alWichEntry);
                    pm.refreshStatusBarNumbers();
                    pm.setHanHabidoCambios(true);
                }
            } else {
                // This is the same removal as the confirmed path, without asking first.
                alWichEntry = pm.tablaRecords.convertRowIndexToModel(alWichEntry);
                MainTable.model.removeRow(alWichEntry);
                pm.refreshStatusBarNumbers();
                pm.setHanHabidoCambios(true);
            }

        } catch (Exception ef) {
            // Any exception is printed here and not rethrown, so callers never see a failure.
            System.err.println("ActionDeleteRecord.java, El error fue " + ef);
            ef.printStackTrace();
        }
    }
}
