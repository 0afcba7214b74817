/*
 * Builds a modal Options dialog and loads its check boxes, expiry-days spinner, odd-row colour
 * button and backup path field from the user's stored properties. On OK, guardar copies every one
 * of them back; Cancel and closing the window only dispose it. Two controls act at once instead:
 * toggling the PC-date box and confirming a colour in the chooser write their properties
 * immediately, so Cancel does not undo them. The nested listener and Runnable classes hold a
 * back-reference to the options instance to reach its fields, and reach the window through the
 * static dialog. Because the dialog is modal, the constructor returns only after it has been
 * closed.
 */
package main;

import java.awt.Color;
import java.awt.Cursor;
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
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import util.HeaderPanel;
import util.JDirectoryChooser;
import util.KeyEventDisposeDialog;

/**
 * Tools > Options: edita las propiedades del usuario, OK las guarda en el .props
 */
final class ActionDialogOptions {

	/**
	 * Static so the nested classes, which hold only an options reference or a parent, can set the
	 * cursor on the window and parent the choosers to it; each new instance replaces it.
	 */
	static JDialog dialog;
	JTextField textFieldPath;
	/**
	 * One chooser per options instance, shared with the colour listener classes through their
	 * options reference, so it keeps its last colour between openings of the colour dialog.
	 */
	JColorChooser chooser = new JColorChooser();
	JCheckBox pcTime;
	JButton stripesColor;
	/**
	 * Starts as the stored RGB odd-row colour; OddRowColourPreviewChosen overwrites it with the
	 * chooser's colour.
	 */
	Color colorOddRow;

	private JCheckBox warningDelete, warningExport, clearClipboard, expirationDialog, warnBefore, oddRowColor, rowSelection, secondBackup;
	private JSpinner expirationDays;

	ActionDialogOptions() {
		// Modal and owned by the main frame, so the frame takes no input while Options is open.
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
		// Each click writes WarnPCtime straight away, before OK; guardar writes the same key again
		// if OK is pressed.
		pcTime.addActionListener(new PcTimeBox(this));

		JPanel expiration = seccion(pane, "Expired entries");
		expirationDialog = casilla(expiration, "Show the expired entries at login", "ExpirationDialog");
		JPanel before = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		warnBefore = casilla(before, "Warn before they expire, days: ", "WarnBefore");
		// ExpirationDays must parse as an int in 1..365, the spinner's range with step 1. A
		// missing or non-numeric value throws NumberFormatException, and a value such as 400 makes
		// SpinnerNumberModel throw IllegalArgumentException, so the dialog is never shown.
		expirationDays = new JSpinner(new SpinnerNumberModel(Integer.parseInt(pm.getPropertie("ExpirationDays")), 1, 365, 1));
		before.add(expirationDays);
		expiration.add(before);

		JPanel table = seccion(pane, "Table");
		JPanel stripes = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		oddRowColor = casilla(stripes, "Colour the odd rows  ", "EnableOddRowColor");
		// Each channel must parse as an int in 0..255 or the Color constructor throws; the stored
		// alpha is not read here, so the colour shown is opaque.
		colorOddRow = new Color(Integer.parseInt(pm.getPropertie("OddRowColorRed")), Integer.parseInt(pm.getPropertie("OddRowColorGreen")),
				Integer.parseInt(pm.getPropertie("OddRowColorBlue")));
		stripesColor = new JButton("Colour...");
		// The button's background holds the current colour on screen: OddRowColourButton reads it
		// back to preset the chooser.
		stripesColor.setBackground(colorOddRow);
		stripesColor.addActionListener(new OddRowColourButton(this));
		stripes.add(stripesColor);
		table.add(stripes);
		rowSelection = casilla(table, "Select whole rows (otherwise single cells)", "RowOrCellSelection");

		JPanel backup = seccion(pane, "Backup");
		secondBackup = casilla(backup, "Make a second backup on save, into the folder:", "MadeSecondBackup");
		JPanel path = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// 28 is the field's width in columns; the text starts as SecondBackupTo and is saved back
		// as typed, with no check that the folder exists.
		textFieldPath = new JTextField(pm.getPropertie("SecondBackupTo"), 28);
		path.add(textFieldPath);
		JButton browse = new JButton("Browse...");
		// The chooser runs later on the event thread through BrowseButton.BrowseForFolder, which
		// writes the picked folder into textFieldPath.
		browse.addActionListener(new BrowseButton(this));
		path.add(browse);
		backup.add(path);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnOk = new JButton("    OK    ");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saves before disposing; if a write throws, dispose is not reached and the dialog
				// stays open, with the earlier writes already made.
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
		// Enter anywhere in the dialog presses OK and so saves.
		dialog.getRootPane().setDefaultButton(btnOk);

		dialog.setContentPane(pane);
		dialog.setResizable(false);
		// pack sizes the window to its content before it is centred on the frame; since resizing
		// is off, that size stays.
		dialog.pack();
		dialog.setLocationRelativeTo(pm.getFrame());
		// setVisible on a modal dialog blocks until dispose, so the constructor only returns after
		// OK, Cancel or closing.
		dialog.setVisible(true);
	}

	/**
	 * Adds a titled section to pane in call order; GridLayout(0, 1) gives one column with as many
	 * equal-height rows as components added.
	 */
	private JPanel seccion(JPanel pane, String titulo) {
		JPanel seccion = new JPanel(new GridLayout(0, 1));
		seccion.setBorder(BorderFactory.createTitledBorder(titulo));
		pane.add(seccion);
		return seccion;
	}

	private JCheckBox casilla(JPanel panel, String texto, String propiedad) {
		// The initial state comes from the named property; this key must match the one guardar
		// writes back or the setting will not round-trip.
		JCheckBox casilla = new JCheckBox(texto, pm.stringToBoolean(pm.getPropertie(propiedad)));
		panel.add(casilla);
		return casilla;
	}

	/**
	 * guarda en el .props lo que muestra el diálogo
	 */
	private void guardar() {
		// Every control is written back on OK, changed or not; the odd-row colour keys are not
		// among them because OddRowColourChosen writes those when a colour is confirmed.
		pm.writePropertie("WarningDeleteEntry", String.valueOf(warningDelete.isSelected()), true);
		pm.writePropertie("WarningExportData", String.valueOf(warningExport.isSelected()), true);
		pm.writePropertie("ClearClipboard", String.valueOf(clearClipboard.isSelected()), true);
		pm.writePropertie("WarnPCtime", String.valueOf(pcTime.isSelected()), true);
		pm.writePropertie("ExpirationDialog", String.valueOf(expirationDialog.isSelected()), true);
		pm.writePropertie("WarnBefore", String.valueOf(warnBefore.isSelected()), true);
		// getValue is the model's Integer, so this stores its decimal text, e.g. "30", which the
		// constructor parses back on the next opening.
		pm.writePropertie("ExpirationDays", expirationDays.getValue().toString(), true);
		pm.writePropertie("EnableOddRowColor", String.valueOf(oddRowColor.isSelected()), true);
		pm.writePropertie("RowOrCellSelection", String.valueOf(rowSelection.isSelected()), true);
		pm.writePropertie("MadeSecondBackup", String.valueOf(secondBackup.isSelected()), true);
		// Stored as typed, so an empty field stores an empty path.
		pm.writePropertie("SecondBackupTo", textFieldPath.getText(), true);
	}

	/**
	 * the odd-row colour button of the Options dialog: the colour chosen is kept by OddRowColourChosen
	 */
	static final class OddRowColourButton
		implements ActionListener
	{
		/**
		 * Taken from the options instance, so this button and OddRowColourChosen work on the same
		 * chooser.
		 */
		final JColorChooser chooser;
		final ActionDialogOptions options;

		OddRowColourButton(ActionDialogOptions options)
		{
			this.options = options;
			this.chooser = options.chooser;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Presets the chooser to the colour now on the button, so confirming without a change
			// keeps the same colour.
			this.chooser.setColor(this.options.stripesColor.getBackground());
			// Modal, so this blocks until the colour dialog closes; OddRowColourChosen is the OK
			// listener and the cancel listener is null, so Cancel leaves the properties and the
			// button unchanged.
			JColorChooser.createDialog(ActionDialogOptions.dialog, "Odd Row Colour", true, this.chooser, new OddRowColourChosen(this), null).setVisible(true);
		}
	}

	static final class OddRowColourChosen
		implements ActionListener
	{
		final OddRowColourButton parent;

		OddRowColourChosen(OddRowColourButton parent)
		{
			this.parent = parent;
		}

		public void actionPerformed(ActionEvent e)
		{
			Color chosenColor = this.parent.chooser.getColor();

			// Written at once, not on the Options OK, so the colour stays saved even if Options is
			// then cancelled; e.g. pure red writes 255, 0, 0 and alpha 255.
			pm.writePropertie("OddRowColorRed", String.valueOf(chosenColor.getRed()));
			pm.writePropertie("OddRowColorGreen", String.valueOf(chosenColor.getGreen()));
			pm.writePropertie("OddRowColorBlue", String.valueOf(chosenColor.getBlue()));
			pm.writePropertie("OddRowColorAlpha", String.valueOf(chosenColor.getAlpha()));

			// Updates the button so the next opening of the chooser starts from this colour.
			this.parent.options.stripesColor.setBackground(chosenColor);

			// updateUI then repaint makes the record table redraw its rows after the colour
			// change.
			pm.tablaRecords.updateUI();
			pm.tablaRecords.repaint();
		}
	}

	/**
	 * the parent that OddRowColourPreviewChosen takes: the colour chooser of an Options dialog
	 */
	static final class OddRowColourPreview
	{
		final JColorChooser chooser;
		final ActionDialogOptions options;

		OddRowColourPreview(ActionDialogOptions options)
		{
			this.options = options;
			this.chooser = options.chooser;
		}
	}

	static final class OddRowColourPreviewChosen
		implements ActionListener
	{
		final OddRowColourPreview parent;

		OddRowColourPreviewChosen(OddRowColourPreview parent)
		{
			this.parent = parent;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Keeps the chosen colour in the options instance and shows it on the button, without
			// writing any property.
			this.parent.options.colorOddRow = this.parent.chooser.getColor();

			this.parent.options.stripesColor.setBackground(this.parent.options.colorOddRow);
		}
	}

	static final class PcTimeBox
		implements ActionListener
	{
		final ActionDialogOptions options;

		PcTimeBox(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Writes the box state on every click; Cancel leaves this write in place.
			if (this.options.pcTime.isSelected()) {
				pm.writePropertie("WarnPCtime", "true");
			}
			else
				pm.writePropertie("WarnPCtime", "false");
		}

		/**
		 * Runs the same folder browse as BrowseButton.BrowseForFolder, reaching the path field
		 * through its PcTimeBox parent.
		 */
		static final class BrowseForFolder
			implements Runnable
		{
			final PcTimeBox parent;

			BrowseForFolder(PcTimeBox parent)
			{
				this.parent = parent;
			}

			public void run()
			{
				try
				{
					// The wait cursor is set before the chooser is built; the finally block
					// restores the default cursor even when the chooser throws.
					ActionDialogOptions.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					JDirectoryChooser chooser = new JDirectoryChooser();
					int valor = chooser.showDialog(pm.frame);
					// showDialog returns JFileChooser.APPROVE_OPTION (0) only when a folder was
					// chosen; cancelling or closing leaves the field unchanged.
					if (valor == JFileChooser.APPROVE_OPTION) {
						this.parent.options.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
					}
				} catch (Exception e) {
					// Any failure is only printed, and the path field keeps its old text.
					e.printStackTrace();
				} finally {
					ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}

	static final class BrowseButton
		implements ActionListener
	{
		final ActionDialogOptions options;

		BrowseButton(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			// invokeLater queues the browse to run after the current click event has finished,
			// rather than opening the chooser inside the button's handler.
			SwingUtilities.invokeLater(new BrowseButton.BrowseForFolder(this));
		}

		static final class BrowseForFolder
			implements Runnable
		{
			final BrowseButton parent;

			BrowseForFolder(BrowseButton parent)
			{
				this.parent = parent;
			}

			public void run()
			{
				try
				{
					// The wait cursor covers the building and showing of the chooser, and finally
					// puts the default cursor back whatever happens.
					ActionDialogOptions.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					JDirectoryChooser chooser = new JDirectoryChooser();
					int valor = chooser.showDialog(pm.frame);
					// Only an approved choice replaces the text, with the folder's path as
					// returned by getPath.
					if (valor == JFileChooser.APPROVE_OPTION) {
						this.parent.options.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
					}
				} catch (Exception e) {
					// A failure is printed and otherwise ignored, so the dialog stays usable.
					e.printStackTrace();
				} finally {
					ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}

	/**
	 * the parent that DialogOwner11.BrowseForFolder takes: an Options dialog
	 */
	static final class DialogOwner11
	{
		final ActionDialogOptions options;

		DialogOwner11(ActionDialogOptions options)
		{
			this.options = options;
		}

		static final class BrowseForFolder
			implements Runnable
		{
			final DialogOwner11 parent;

			BrowseForFolder(DialogOwner11 parent)
			{
				this.parent = parent;
			}

			public void run()
			{
				try
				{
					ActionDialogOptions.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					JDirectoryChooser chooser = new JDirectoryChooser();
					int valor = chooser.showDialog(pm.frame);
					if (valor == JFileChooser.APPROVE_OPTION) {
						this.parent.options.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}

	/**
	 * the parent that DialogOwner12.BrowseForFolder takes: an Options dialog
	 */
	static final class DialogOwner12
	{
		final ActionDialogOptions options;

		DialogOwner12(ActionDialogOptions options)
		{
			this.options = options;
		}

		static final class BrowseForFolder
			implements Runnable
		{
			final DialogOwner12 parent;

			BrowseForFolder(DialogOwner12 parent)
			{
				this.parent = parent;
			}

			public void run()
			{
				try
				{
					ActionDialogOptions.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					JDirectoryChooser chooser = new JDirectoryChooser();
					int valor = chooser.showDialog(pm.frame);
					if (valor == JFileChooser.APPROVE_OPTION) {
						this.parent.options.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}

	static final class ColourListener13
		implements ActionListener
	{
		final ActionDialogOptions options;

		ColourListener13(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			this.options.chooser.getColor();
		}

		static final class BrowseForFolder
			implements Runnable
		{
			final ColourListener13 parent;

			BrowseForFolder(ColourListener13 parent)
			{
				this.parent = parent;
			}

			public void run()
			{
				try
				{
					ActionDialogOptions.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					JDirectoryChooser chooser = new JDirectoryChooser();
					int valor = chooser.showDialog(pm.frame);
					if (valor == JFileChooser.APPROVE_OPTION) {
						this.parent.options.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}

	static final class ColourListener14
		implements ActionListener
	{
		final ActionDialogOptions options;

		ColourListener14(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			this.options.chooser.getColor();
		}

		static final class BrowseForFolder
			implements Runnable
		{
			final ColourListener14 parent;

			BrowseForFolder(ColourListener14 parent)
			{
				this.parent = parent;
			}

			public void run()
			{
				try
				{
					ActionDialogOptions.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					JDirectoryChooser chooser = new JDirectoryChooser();
					int valor = chooser.showDialog(pm.frame);
					if (valor == JFileChooser.APPROVE_OPTION) {
						this.parent.options.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}

	static final class ColourListener15
		implements ActionListener
	{
		final ActionDialogOptions options;

		ColourListener15(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			this.options.chooser.getColor();
		}
	}

	static final class ColourListener16
		implements ActionListener
	{
		final ActionDialogOptions options;

		ColourListener16(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			this.options.chooser.getColor();
		}

		static final class BrowseForFolder
			implements Runnable
		{
			final ColourListener16 parent;

			BrowseForFolder(ColourListener16 parent)
			{
				this.parent = parent;
			}

			public void run()
			{
				try
				{
					ActionDialogOptions.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					JDirectoryChooser chooser = new JDirectoryChooser();
					int valor = chooser.showDialog(pm.frame);
					if (valor == JFileChooser.APPROVE_OPTION) {
						this.parent.options.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}

	static final class ColourListener17
		implements ActionListener
	{
		final ActionDialogOptions options;

		ColourListener17(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			this.options.chooser.getColor();
		}

		static final class BrowseForFolder
			implements Runnable
		{
			final ColourListener17 parent;

			BrowseForFolder(ColourListener17 parent)
			{
				this.parent = parent;
			}

			public void run()
			{
				try
				{
					ActionDialogOptions.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					JDirectoryChooser chooser = new JDirectoryChooser();
					int valor = chooser.showDialog(pm.frame);
					if (valor == JFileChooser.APPROVE_OPTION) {
						this.parent.options.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}

	static final class ColourListener18
		implements ActionListener
	{
		final ActionDialogOptions options;

		ColourListener18(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			this.options.chooser.getColor();
		}
	}

	static final class ColourListener19
		implements ActionListener
	{
		final ActionDialogOptions options;

		ColourListener19(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			this.options.chooser.getColor();
		}
	}

	static final class EmptyListener21
		implements ActionListener
	{
		final ActionDialogOptions options;

		EmptyListener21(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
		}

		static final class BrowseForFolder
			implements Runnable
		{
			final EmptyListener21 parent;

			BrowseForFolder(EmptyListener21 parent)
			{
				this.parent = parent;
			}

			public void run()
			{
				try
				{
					ActionDialogOptions.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					JDirectoryChooser chooser = new JDirectoryChooser();
					int valor = chooser.showDialog(pm.frame);
					if (valor == JFileChooser.APPROVE_OPTION) {
						this.parent.options.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}

	static final class ColourListener23
		implements ActionListener
	{
		final ActionDialogOptions options;

		ColourListener23(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			this.options.chooser.getColor();
		}
	}

	static final class ColourListener24
		implements ActionListener
	{
		final ActionDialogOptions options;

		ColourListener24(ActionDialogOptions options)
		{
			this.options = options;
		}

		public void actionPerformed(ActionEvent e)
		{
			this.options.chooser.getColor();
		}
	}
}
