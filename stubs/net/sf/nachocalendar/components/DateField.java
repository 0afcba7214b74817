/*
 * Stand-in for the NachoCalendar library's date field (net.sf.nachocalendar), which no
 * package registry serves: a panel whose first component is the JTextField that shows
 * the date in the chosen format; it shows today until setValue(null) empties it.
 */
package net.sf.nachocalendar.components;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateField extends JPanel {

	private final JTextField campoFecha = new JTextField();
	private DateFormat formato = DateFormat.getDateInstance();
	private Object valor = new Date();

	public DateField() {
		super(new BorderLayout());
		add(campoFecha, BorderLayout.CENTER);
		mostrarValor();
	}

	public void setDateFormat(DateFormat formato) {
		this.formato = formato;
		mostrarValor();
	}

	public void setValue(Object valor) {
		this.valor = valor;
		mostrarValor();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		campoFecha.setEnabled(enabled);
	}

	private void mostrarValor() {
		campoFecha.setText(valor == null ? "" : formato.format(valor));
	}
}
