package main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * cierre de la ventana principal: pregunta si guardar los cambios y sale por ActionOnExit
 */
final class FrameListen extends WindowAdapter {

	public void windowClosing(WindowEvent e) {
		int respuesta = JOptionPane.NO_OPTION;
		if (pm.getHanHabidoCambios()) {
			respuesta = JOptionPane.showConfirmDialog(pm.frame, "<html>Do you want to save changes before you exit?", "Save",
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
		}
		if (respuesta == JOptionPane.YES_OPTION || respuesta == JOptionPane.NO_OPTION) {
			new ActionOnExit(respuesta == JOptionPane.YES_OPTION, true);
		}
	}
}
