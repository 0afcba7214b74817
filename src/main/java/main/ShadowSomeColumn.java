package main;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * aplica Hide_UserNameC y Hide_PasswordC: las celdas ocultas muestran una máscara,
 * los valores guardados no cambian
 */
final class ShadowSomeColumn {

	ShadowSomeColumn() {
		sombrear(1, pm.stringToBoolean(pm.getPropertie("Hide_UserNameC")));
		sombrear(2, pm.stringToBoolean(pm.getPropertie("Hide_PasswordC")));
		pm.tablaRecords.repaint();
	}

	private void sombrear(int columna, boolean oculta) {
		pm.tablaRecords.getColumnModel().getColumn(columna).setCellRenderer(oculta ? new DefaultTableCellRenderer() {
			protected void setValue(Object value) {
				super.setValue(value == null || value.toString().length() == 0 ? "" : "********");
			}
		} : null);
	}
}
