package main;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class ActionDialogRegisterClosure6 extends MouseAdapter {

	ActionDialogRegisterClosure6(ActionDialogRegister adr){
		super();
	}
	// Esta cambia el icono del cursor por una manita
	public void mouseEntered(MouseEvent unEvento) {
		((JComponent) unEvento.getComponent()).getTopLevelAncestor().setCursor(
				Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	} // mouseEntered

	public void mouseExited(MouseEvent unEvento) {
		try {
			((JComponent) unEvento.getComponent()).getTopLevelAncestor()
					.setCursor(Cursor.getDefaultCursor());
		} // try
		catch (Exception e) {
			((JComponent) unEvento.getComponent()).getTopLevelAncestor()
					.setCursor(Cursor.getDefaultCursor());
		} // catch
	} // mouseExited

	public void mouseClicked(MouseEvent unEvento) {
	}
}
