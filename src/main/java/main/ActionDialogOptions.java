package main;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import util.HeaderPanel;
import util.KeyEventDisposeDialog;

/**
 * Tools > Options: edita las propiedades del usuario, OK las guarda en el .props
 */
final class ActionDialogOptions {

	static JDialog dialog;
	JTextField textFieldPath;
	JColorChooser chooser = new JColorChooser();
	JCheckBox pcTime;
	JButton stripesColor;
	Color colorOddRow;

	private JCheckBox warningDelete, warningExport, clearClipboard, expirationDialog, warnBefore, oddRowColor, rowSelection, secondBackup;
	private JSpinner expirationDays;

	ActionDialogOptions() {
		dialog = new JDialog(pm.getFrame(), "Options", true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		new KeyEventDisposeDialog(dialog);

		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.add(new HeaderPanel("Options", "settings of " + pm.getUserName(), pm.createImageIcon("images/32x32/options.png"), Color.WHITE));

		JPanel general = seccion(pane, "General");
		warningDelete = casilla(general, "Warn before deleting an entry", "WarningDeleteEntry");
		warningExport = casilla(general, "Warn before exporting the password list", "WarningExportData");
		clearClipboard = casilla(general, "Clear the clipboard on exit", "ClearClipboard");
		pcTime = casilla(general, "Warn when the PC date looks wrong", "WarnPCtime");
		pcTime.addActionListener(new ActionDialogOptionsClosure20(this));

		JPanel expiration = seccion(pane, "Expired entries");
		expirationDialog = casilla(expiration, "Show the expired entries at login", "ExpirationDialog");
		JPanel before = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		warnBefore = casilla(before, "Warn before they expire, days: ", "WarnBefore");
		expirationDays = new JSpinner(new SpinnerNumberModel(Integer.parseInt(pm.getPropertie("ExpirationDays")), 1, 365, 1));
		before.add(expirationDays);
		expiration.add(before);

		JPanel table = seccion(pane, "Table");
		JPanel stripes = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		oddRowColor = casilla(stripes, "Colour the odd rows  ", "EnableOddRowColor");
		colorOddRow = new Color(Integer.parseInt(pm.getPropertie("OddRowColorRed")), Integer.parseInt(pm.getPropertie("OddRowColorGreen")),
				Integer.parseInt(pm.getPropertie("OddRowColorBlue")));
		stripesColor = new JButton("Colour...");
		stripesColor.setBackground(colorOddRow);
		stripesColor.addActionListener(new ActionDialogOptions$3(this));
		stripes.add(stripesColor);
		table.add(stripes);
		rowSelection = casilla(table, "Select whole rows (otherwise single cells)", "RowOrCellSelection");

		JPanel backup = seccion(pane, "Backup");
		secondBackup = casilla(backup, "Make a second backup on save, into the folder:", "MadeSecondBackup");
		JPanel path = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		textFieldPath = new JTextField(pm.getPropertie("SecondBackupTo"), 28);
		path.add(textFieldPath);
		JButton browse = new JButton("Browse...");
		browse.addActionListener(new ActionDialogOptionsClosure22(this));
		path.add(browse);
		backup.add(path);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnOk = new JButton("    OK    ");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				guardar();
				dialog.dispose();
			}
		});
		buttons.add(btnOk);
		JButton btnCancel = new JButton("  Cancel  ");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		buttons.add(btnCancel);
		pane.add(buttons);
		dialog.getRootPane().setDefaultButton(btnOk);

		dialog.setContentPane(pane);
		dialog.setResizable(false);
		dialog.pack();
		dialog.setLocationRelativeTo(pm.getFrame());
		dialog.setVisible(true);
	}

	private JPanel seccion(JPanel pane, String titulo) {
		JPanel seccion = new JPanel(new GridLayout(0, 1));
		seccion.setBorder(BorderFactory.createTitledBorder(titulo));
		pane.add(seccion);
		return seccion;
	}

	private JCheckBox casilla(JPanel panel, String texto, String propiedad) {
		JCheckBox casilla = new JCheckBox(texto, pm.stringToBoolean(pm.getPropertie(propiedad)));
		panel.add(casilla);
		return casilla;
	}

	/**
	 * guarda en el .props lo que muestra el diálogo
	 */
	private void guardar() {
		pm.writePropertie("WarningDeleteEntry", String.valueOf(warningDelete.isSelected()), true);
		pm.writePropertie("WarningExportData", String.valueOf(warningExport.isSelected()), true);
		pm.writePropertie("ClearClipboard", String.valueOf(clearClipboard.isSelected()), true);
		pm.writePropertie("WarnPCtime", String.valueOf(pcTime.isSelected()), true);
		pm.writePropertie("ExpirationDialog", String.valueOf(expirationDialog.isSelected()), true);
		pm.writePropertie("WarnBefore", String.valueOf(warnBefore.isSelected()), true);
		pm.writePropertie("ExpirationDays", expirationDays.getValue().toString(), true);
		pm.writePropertie("EnableOddRowColor", String.valueOf(oddRowColor.isSelected()), true);
		pm.writePropertie("RowOrCellSelection", String.valueOf(rowSelection.isSelected()), true);
		pm.writePropertie("MadeSecondBackup", String.valueOf(secondBackup.isSelected()), true);
		pm.writePropertie("SecondBackupTo", textFieldPath.getText(), true);
	}
}
