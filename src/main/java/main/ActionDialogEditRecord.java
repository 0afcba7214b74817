/*
 * Builds and runs a modal form that edits one row of the shared table pm.tablaRecords, whose
 * columns 0 to 7 hold title, user name, password, URL, email, expiry date, added date and notes.
 * The constructor takes a row index, and editRecord lays out every field on a single
 * GridBagLayout. cargarValores then copies that row's cells into the fields, and the dialog blocks
 * until it is closed. On OK, ButtonbtnOkAction rejects an empty title or any reserved delimiter
 * character, writes all eight values back to the same row, marks the data as changed and updates
 * three toolbar items. Helper methods fill the expiry field with today's date or a date offset by
 * days, months or a year, and label listeners hand the URL or an email request to
 * OpenDesktopBrowserOrMailClient.
 */
package main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import util.HeaderPanel;
import util.JPopMenuForTextField;
import util.KeyEventDisposeDialog;
import util.OpenDesktopBrowserOrMailClient;

import util2.JFrameHelpContents;
import util2.JLabelHelpBookListener;

// dialog to edit an existing password entry
final class ActionDialogEditRecord {

	/**
	 * The password and its confirmation copy; loading, the Gen button and the Show/Hide toggle
	 * always act on both together, and OK saves the text of campoPassword.
	 */
	JPasswordField campoPassword;
	JPasswordField campoPassphrase;
	/**
	 * Editable combo boxes whose drop-down lists are the sorted, distinct, non-empty values of
	 * table columns 1 and 4; OK saves the text of each combo's editor field, not the selected list
	 * item.
	 */
	JComboBox campoUsername;
	JComboBox campoEmail;
	JTextField campoUrl;
	JTextField campoTitle;
	JTextArea txtArea;
	/**
	 * datefield holds the expiry date and datefieldSE the added date; the first child of each is
	 * the JTextField whose text is read and written directly.
	 */
	DateField datefield;
	DateField datefieldSE;
	JLabel etiquetaExpiry;
	/**
	 * Created in editRecord; the window listener and the OK and Cancel handlers all close this
	 * same instance.
	 */
	JDialog dialog = null;
	/**
	 * Length passed to the password generator; its value is saved to the EditEntry_SpinnerLength
	 * property whenever the window-closing event fires, and the next dialog starts from it.
	 */
	private JSpinner spinner;
	/**
	 * Read from pm once per instance; OK refuses to save when any field contains this character.
	 */
	private final char CARACTER_DELIMITADOR = pm.getTheReservedChar();
	/**
	 * Row index of the entry being edited, set by editRecord and used by the OK handler to write
	 * the values back to that same row.
	 */
	private int recordBorrar;
	private JButton btnClock;
	private static JLabel urlLabel;
	private JPopupMenu popup;

	/**
	 * Static, so each new dialog overwrites them; the date menu items and the OK handler use
	 * whichever text fields the latest editRecord call assigned.
	 */
	private static JTextField dateFieldFor_Expire;
	private static JTextField dateFieldFor_Added;

	/**
	 * Pattern shared by both date fields; getDateTime and the datePlus helpers format with the
	 * same literal, so the text they put in the expiry field matches. In an English locale it
	 * yields 15 characters, which passes the length test in cargarValores.
	 */
	private static final String dateFormatString = "EEE MMM dd yyyy"; // format of the date fields

	/**
	 * Index -1 means no row is selected: the user gets a beep and a message and no dialog is
	 * built; any other index opens the editor for that row.
	 */
	public ActionDialogEditRecord(int recordIndex) {

		if (recordIndex == -1) {

			// no entry
			Toolkit.getDefaultToolkit().beep();

			JOptionPane.showMessageDialog(pm.getFrame(),
					"Select the entry you would like to edit", "Password edit",
					JOptionPane.INFORMATION_MESSAGE);

			return;
		} else {

			editRecord(recordIndex);
		}
	}

	// this is the dialog for the edit entry
	@SuppressWarnings({ "unchecked", "unchecked" })
	public void editRecord(int indice) {
		// Stored before anything else, so the OK handler created below writes back to the row this
		// dialog was opened for.
		this.recordBorrar = indice;

		// Modal, so setVisible(true) at the end of this method does not return until the dialog is
		// closed.
		dialog = new JDialog(pm.getFrame(), "Edit Entry ", true);

		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		Container contentPane = dialog.getContentPane();

		GridBagLayout gridbag = new GridBagLayout();
		// One constraints object is reused for every component, and fill, gridwidth, insets,
		// anchor and weights stay set until changed. Each block below therefore resets the values
		// it relies on before calling setConstraints.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		contentPane.setLayout(gridbag);

		// ESC to close
		new KeyEventDisposeDialog(dialog); // ESC key

		// Allow window to be closed by the X on the title bar instead of the
		// default Cancel button.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing by the title bar, OK and Cancel all pass through here, because OK and
				// Cancel dispatch a WINDOW_CLOSING event; the chosen generator length is stored as
				// a property before the dialog is disposed.
				pm.writePropertie("EditEntry_SpinnerLength", spinner
						.getValue().toString(), true);
				dialog.dispose();
			}
		});

		// create a top (header) panel
		ImageIcon icon = pm.createImageIcon("images/32x32/edit32x32.png");
		Color bkGndColor = new Color(203, 221, 245);
		HeaderPanel topPan = new HeaderPanel("Edit entry",
				"modify password entry", icon, bkGndColor);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 1;
		// The header spans all four grid columns; rows below use column 0 for labels and columns 1
		// to 3 for fields and buttons.
		c.gridwidth = 4;
		gridbag.setConstraints(topPan, c);
		contentPane.add(topPan);
		c.fill = GridBagConstraints.NONE; // fill either horizontally,
											// vertically, or both
		// add label
		JLabel etiquetaTitulo = new JLabel("Title:");
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.insets = new Insets(10, 4, 0, 0);

		gridbag.setConstraints(etiquetaTitulo, c);
		contentPane.add(etiquetaTitulo);

		// add text field for title
		campoTitle = new JTextField(30);
		campoTitle.setDragEnabled(true);// enable dragging in text field

		JPopMenuForTextField aa = new JPopMenuForTextField(campoTitle);
		campoTitle.addMouseListener(aa);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 3;
		c.insets = new Insets(10, 2, 2, 8);
		gridbag.setConstraints(campoTitle, c);
		contentPane.add(campoTitle);

		// add label
		c.fill = GridBagConstraints.NONE;
		JLabel etiquetaNombre = new JLabel("User Name:");
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.insets = new Insets(10, 4, 2, 2);
		gridbag.setConstraints(etiquetaNombre, c);
		contentPane.add(etiquetaNombre);
		// Suggestions for the user name combo come from table column 1.
		String campoArray1[] = populaLista(1);

		// Sets a look-and-feel default rather than a property of one component, so it affects
		// combo boxes created after this call, here campoUsername, under a look and feel that
		// reads this key.
		UIManager.put("ComboBox.border", campoTitle.getBorder());

		campoUsername = new JComboBox(campoArray1);
		// The cast requires the combo's editor component to be a JTextField; the menu, drag and
		// focus handling are attached to that field because the combo itself is not a text
		// component.
		JTextField campoUser = (JTextField) campoUsername.getEditor()
				.getEditorComponent();
		JPopMenuForTextField a = new JPopMenuForTextField(campoUser);
		campoUser.addMouseListener(a);

		campoUsername.setPreferredSize(new Dimension(246, 20));// set prefereed size

		// allow text drag from JTextField
		campoUser.setDragEnabled(true);

		// add text field for username (with combo, editable)
		campoUsername.setEditable(true);
		((JTextField) campoUsername.getEditor().getEditorComponent())
				.addFocusListener(new FocusAdapter() {
					@Override
					public void focusGained(FocusEvent e) {
						campoUser.requestFocus();
					}
				});

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 3;
		c.insets = new Insets(10, 2, 2, 8);
		gridbag.setConstraints(campoUsername, c);
		contentPane.add(campoUsername);

		// add label
		c.fill = GridBagConstraints.NONE;
		JLabel etiquetaPass = new JLabel("Password:");
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.insets = new Insets(10, 2, 2, 2);
		gridbag.setConstraints(etiquetaPass, c);
		contentPane.add(etiquetaPass);

		campoPassword = new JPasswordField(30);

		char echoChar = '\u25CF';
		campoPassword.setEchoChar(echoChar);
		campoPassword.setDragEnabled(true);
		JPopMenuForTextField b = new JPopMenuForTextField(campoPassword, true,
				false, false, true, true, true);
		campoPassword.addMouseListener(b);

		// add password field
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		c.gridy = 3;
		// Width 2 leaves column 3 of this row free for the Gen button and the spinner.
		c.gridwidth = 2;
		c.insets = new Insets(10, 2, 2, 8);
		gridbag.setConstraints(campoPassword, c);
		contentPane.add(campoPassword);

		// add button
		c.fill = GridBagConstraints.NONE;
		JButton btnGenerate = new JButton("Gen");
		btnGenerate.setMargin(new Insets(2, 6, 2, 6));// pading

		btnGenerate.addActionListener(new ActionListener() {
			// Run an action when the button is pressed

			public void actionPerformed(ActionEvent e) {
				// The spinner model holds Integer values, so the cast succeeds; the number is the
				// length given to PassPhrase before its static getNext result is read.
				Object valueSelectedPrevius = spinner.getValue();
				int valueSelected = (Integer) valueSelectedPrevius;
				new PassPhrase(valueSelected);
				String custom = PassPhrase.getNext();

				// Both fields get the same text, so the confirmation copy matches the generated
				// password.
				campoPassword.setText(custom);
				campoPassphrase.setText(custom);
			}
		});

		c.gridx = 3;
		c.gridy = 3;
		// Gen and the spinner share cell (3,3): Gen is anchored west with no left inset, while the
		// spinner, added next with a 30-pixel left inset and centered, sits to its right.
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 1;

		c.insets = new Insets(10, 0, 0, 0);
		gridbag.setConstraints(btnGenerate, c);
		contentPane.add(btnGenerate);

		// add spinner ______
		SpinnerModel spinnerModel = new SpinnerNumberModel(8, // initial value
				1, // min
				500, // max
				1); // step

		// The model starts at 8 within 1 to 500 in steps of 1, but the stored
		// EditEntry_SpinnerLength property replaces that initial value just below.
		spinner = new JSpinner(spinnerModel);
		((JSpinner.DefaultEditor) spinner.getEditor()).getTextField()
				.setColumns(2);

		// The property must hold a decimal integer string for Integer.valueOf to parse; the
		// window-closing listener above writes it back in that form.
		spinnerModel.setValue(Integer.valueOf(pm
				.getPropertie("EditEntry_SpinnerLength")));

		c.insets = new Insets(10, 30, 0, 0);
		c.anchor = GridBagConstraints.CENTER;
		gridbag.setConstraints(spinner, c);
		contentPane.add(spinner);

		// add label
		c.fill = GridBagConstraints.NONE;
		JLabel etiqueta = new JLabel("Confirm");
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 1;
		c.insets = new Insets(10, 4, 2, 2);
		gridbag.setConstraints(etiqueta, c);
		contentPane.add(etiqueta);

		// add text field
		campoPassphrase = new JPasswordField(30);
		char ecoChar = '\u25CF';
		campoPassphrase.setEchoChar(ecoChar);
		campoPassphrase.setDragEnabled(true);

		JPopMenuForTextField c_ = new JPopMenuForTextField(campoPassphrase,
				true, false, false, true, true, true);
		campoPassphrase.addMouseListener(c_);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 2;
		c.insets = new Insets(10, 2, 2, 8);
		gridbag.setConstraints(campoPassphrase, c);
		contentPane.add(campoPassphrase);

		// hide password Button
		c.fill = GridBagConstraints.NONE;
		// One button reveals or masks both password fields together, and its caption names the
		// action the next click will perform.
		final JButton hidePasswordField = new JButton("Show");
		hidePasswordField.setMargin(new Insets(2, 3, 2, 3));// pading
		hidePasswordField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// currently visible: mask again
				if ((char) 0 == campoPassword.getEchoChar()) {
					int i = 9679;

					campoPassword.setEchoChar((char) i);
					campoPassphrase.setEchoChar((char) i);
					hidePasswordField.setText("Show");
					// currently masked: reveal
				} else {
					// An echo char of 0 makes a JPasswordField show the typed characters as plain
					// text.
					campoPassword.setEchoChar((char) 0);
					campoPassphrase.setEchoChar((char) 0);
					hidePasswordField.setText(" Hide ");
				}
			}
		});

		c.gridx = 3;
		c.gridy = 4;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;

		c.insets = new Insets(10, 0, 0, 0);
		gridbag.setConstraints(hidePasswordField, c);
		contentPane.add(hidePasswordField);

		c.anchor = GridBagConstraints.CENTER;

		// popUp JMenu ___________
		popup = new JPopupMenu();

		// Each item below writes formatted text straight into the expiry text field rather than
		// setting the DateField value; Now uses today, and the others add 7 or 14 days, 1, 3 or 6
		// months, or one year to today.
		JMenuItem itemNow = new JMenuItem("  Now");
		itemNow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dateFieldFor_Expire.setText(getDateTime());
			}
		});

		popup.add(itemNow);
		popup.addSeparator();

		JMenuItem itemHora = new JMenuItem("1 Week");
		itemHora.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int value = 7;
				String val = datePlusDay(value);
				dateFieldFor_Expire.setText(val);
			}
		});
		popup.add(itemHora);

		JMenuItem itemHora1 = new JMenuItem("2 Weeks");
		itemHora1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int value = 14;
				String val = datePlusDay(value);
				dateFieldFor_Expire.setText(val);
			}
		});
		popup.add(itemHora1);
		popup.addSeparator();

		JMenuItem itemHora2 = new JMenuItem("1 Month");
		itemHora2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int value = 1;
				String val = datePlusMonth(value);
				dateFieldFor_Expire.setText(val);
			}
		});
		popup.add(itemHora2);

		JMenuItem itemHora3 = new JMenuItem("3 Months");
		itemHora3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int value = 3;
				String val = datePlusMonth(value);
				dateFieldFor_Expire.setText(val);
			}
		});
		popup.add(itemHora3);

		JMenuItem itemHora4 = new JMenuItem("6 Months");
		itemHora4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int value = 6;
				String val = datePlusMonth(value);
				dateFieldFor_Expire.setText(val);
			}
		});
		popup.add(itemHora4);

		popup.addSeparator();
		JMenuItem itemHora5 = new JMenuItem("1 Year");
		itemHora5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int value = 1;
				String val = datePlusYear(value);
				dateFieldFor_Expire.setText(val);
			}
		});
		popup.add(itemHora5);

		ImageIcon imagenClock = pm.createImageIcon("images/16x16/clock.png");
		btnClock = new JButton(imagenClock);
		final Insets im = new Insets(2, 3, 2, 3);
		btnClock.setMargin(im);

		MouseListener listenerBtnPopup = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {

				// The Never checkbox disables the popup, and this check keeps a press on the clock
				// button from showing it while disabled.
				if (popup.isEnabled()) {
					Dimension ab = popup.getPreferredSize();

					int w = (int) ab.getWidth();
					int h = (int) ab.getHeight();

					// The width is reduced by 30 pixels for this showing only; resetting the
					// preferred size to null afterwards lets the next press start from the
					// computed size again instead of shrinking it by another 30.
					popup.setPreferredSize(new Dimension(w - 30, h));
					popup.show(e.getComponent(), e.getX(), e.getY());
					// go back to the default preferred size after showing
					popup.setPreferredSize(null);
				}
			}
		};

		btnClock.addMouseListener(listenerBtnPopup);

		// The clock button and the Never checkbox both use cell (3,9); anchoring one west and the
		// other east keeps them apart.
		c.gridx = 3;
		c.gridy = 9;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;

		c.insets = new Insets(10, 0, 0, 0);

		gridbag.setConstraints(btnClock, c);

		contentPane.add(btnClock);

		final JCheckBox btnNever = new JCheckBox("Never ");
		btnNever.setFont(new Font("Tahoma", Font.PLAIN, 10));

		btnNever.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// Selecting Never clears the expiry text, so OK saves an empty expiry, and
				// disables every way to set a date; clearing the checkbox only re-enables them and
				// leaves the field empty.
				if (btnNever.isSelected()) {
					dateFieldFor_Expire.setText("");
					datefield.setEnabled(false);
					btnClock.setEnabled(false);
					popup.setEnabled(false);
				} else {
					btnClock.setEnabled(true);
					datefield.setEnabled(true);
					popup.setEnabled(true);
				}
			}
		});

		c.gridx = 3;
		c.gridy = 9;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;

		c.insets = new Insets(10, 0, 0, 0);
		gridbag.setConstraints(btnNever, c);
		contentPane.add(btnNever);

		c.anchor = GridBagConstraints.CENTER;

		// add expiry date field______
		etiquetaExpiry = new JLabel("Date Expire:");
		c.gridx = 0;
		c.gridy = 9;
		c.insets = new Insets(10, 4, 2, 0);
		gridbag.setConstraints(etiquetaExpiry, c);

		contentPane.add(etiquetaExpiry);

		SimpleDateFormat format = new SimpleDateFormat(dateFormatString);

		datefield = CalendarFactory.createDateField();
		// The cast requires the DateField's first child to be its JTextField; drag, the popup menu
		// and every direct read and write of the expiry text go through that field.
		dateFieldFor_Expire = (JTextField) datefield.getComponent(0);

		// allow text drag from JTextField
		dateFieldFor_Expire.setDragEnabled(true);

		datefield.setDateFormat(format);
		datefield.setPreferredSize(new Dimension(246, 20));
		// Starts blank instead of showing today; cargarValores fills it only when the stored
		// expiry is long enough to be a date.
		datefield.setValue(null);// don't display today

		// popUp JMenuPopUp on right click
		JPopMenuForTextField c_4 = new JPopMenuForTextField(dateFieldFor_Expire, true, false,
				true, true, false, false);
		dateFieldFor_Expire.addMouseListener(c_4);

		c.fill = GridBagConstraints.HORIZONTAL; // fill either horizontally,
												// vertically, or both
		c.gridx = 1;
		c.gridy = 9;
		c.gridwidth = 2;
		c.insets = new Insets(10, 2, 2, 8);
		gridbag.setConstraints(datefield, c);
		contentPane.add(datefield);

		// add date-added field
		c.fill = GridBagConstraints.NONE; // fill either horizontally,
		// vertically, or both
		JLabel etiquetaExpiredate = new JLabel("Date Added:");
		c.gridx = 0;
		c.gridy = 10;
		c.insets = new Insets(10, 4, 2, 0);
		gridbag.setConstraints(etiquetaExpiredate, c);
		contentPane.add(etiquetaExpiredate);

		SimpleDateFormat format2 = new SimpleDateFormat(dateFormatString);

		datefieldSE = CalendarFactory.createDateField();
		datefieldSE.setDateFormat(format2);
		dateFieldFor_Added = (JTextField) datefieldSE.getComponent(0);
		// allow drag text from JTextField
		dateFieldFor_Added.setDragEnabled(true);
		datefieldSE.setPreferredSize(new Dimension(246, 20));

		// popUp JMenuPopUp on right click
		JPopMenuForTextField c_5 = new JPopMenuForTextField(dateFieldFor_Added, true, false,
				true, true, false, false);
		dateFieldFor_Added.addMouseListener(c_5);

		c.fill = GridBagConstraints.HORIZONTAL; // fill either horizontally,
		// vertically, or both
		c.gridx = 1;
		c.gridy = 10;
		c.gridwidth = 2;
		c.insets = new Insets(10, 2, 2, 8);
		gridbag.setConstraints(datefieldSE, c);
		contentPane.add(datefieldSE);

		c.fill = GridBagConstraints.NONE;

		// add label 'URL:' for JTextField
		urlLabel = new JLabel("<html><a href=\"\">Website</a></html");
		MouseListener labelClick = getURLInputListener("");
		// add trigger (on mouse click) to Action
		urlLabel.addMouseListener(labelClick);

		c.gridx = 0;

		c.gridy = 5;
		c.gridwidth = 1;
		// This weight carries over to every later component until the OK button block resets it to
		// 0.0.
		c.weightx = 0.5;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(10, 4, 2, 2);
		gridbag.setConstraints(urlLabel, c);
		contentPane.add(urlLabel);

		// add JTextField
		campoUrl = new JTextField(30);

		// allow drag from JTextField
		campoUrl.setDragEnabled(true);
		campoUrl.setForeground(Color.BLUE);

		JPopMenuForTextField c_6 = new JPopMenuForTextField(campoUrl);
		campoUrl.addMouseListener(c_6);

		// adiciona campo de texto URL
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		c.gridy = 5;
		c.gridwidth = 3;
		c.insets = new Insets(10, 2, 2, 8);
		c.anchor = GridBagConstraints.CENTER;

		gridbag.setConstraints(campoUrl, c);
		contentPane.add(campoUrl);

		// add label
		c.fill = GridBagConstraints.NONE;
		JLabel etiquetaNotas = new JLabel("Notes:");
		c.gridx = 0;
		// Notes sit on row 8, after URL on row 5 and Email on row 6; no component is placed on row
		// 7.
		c.gridy = 8;
		c.gridwidth = 1;

		c.weightx = 0.5;
		c.insets = new Insets(10, 4, 2, 0);
		gridbag.setConstraints(etiquetaNotas, c);
		contentPane.add(etiquetaNotas);

		// add JTextArea
		txtArea = new JTextArea(8, 20);

		// drag text from JTextArea
		txtArea.setDragEnabled(true);
		JPopMenuForTextField c_7 = new JPopMenuForTextField(txtArea);
		txtArea.addMouseListener(c_7);

		// if word too long then push to next line
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);

		// Notes longer than the 8 visible rows scroll vertically, and word wrapping keeps long
		// lines inside the area's width.
		JScrollPane scrollPane = new JScrollPane(txtArea);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		c.gridy = 8;
		c.gridwidth = 3;

		c.insets = new Insets(10, 2, 2, 8);
		gridbag.setConstraints(scrollPane, c);
		contentPane.add(scrollPane);

		c.fill = GridBagConstraints.NONE;
		JLabel urlLabel3;
		urlLabel3 = new JLabel("<html><a href=\"\">Email</a></html");
		urlLabel3.addMouseListener(getEmailInputListener());

		c.gridx = 0;
		c.gridy = 6;
		c.gridwidth = 1;
		c.insets = new Insets(10, 4, 2, 0);
		gridbag.setConstraints(urlLabel3, c);
		contentPane.add(urlLabel3);

		// The border default is switched to the confirm field's border before the email combo is
		// created.
		UIManager.put("ComboBox.border", campoPassphrase.getBorder());
		// Suggestions for the email combo come from table column 4.
		String campoArray4[] = populaLista(4);

		campoEmail = new JComboBox(campoArray4);

		JPopMenuForTextField c2 = new JPopMenuForTextField((JTextField) campoEmail
				.getEditor().getEditorComponent());
		((JTextField) campoEmail.getEditor().getEditorComponent())
				.addMouseListener(c2);

		campoEmail.setPreferredSize(new Dimension(246, 20));// set prefereed size

		// allow text drag from JTextField
		((JTextField) campoEmail.getEditor().getEditorComponent())
				.setDragEnabled(true);

		// add text field for email (with combo, editable)
		campoEmail.setEditable(true);

		((JTextField) campoEmail.getEditor().getEditorComponent())
				.addFocusListener(new FocusAdapter() {
					@Override
					public void focusGained(FocusEvent e) {

						((JTextField) campoEmail.getEditor().getEditorComponent())
								.requestFocus();

					}
				});

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		c.gridy = 6;
		c.gridwidth = 3;
		c.insets = new Insets(10, 2, 2, 8);
		gridbag.setConstraints(campoEmail, c);
		contentPane.add(campoEmail);

		// HELP
		URL imgURL = JFrameHelpContents.class.getResource("");
		// create help hs path
		String helpHS = imgURL.toString() + "Contents/Entry.html";

		JLabel lbl3 = new JLabel("<html><a href=\"\">Need help?</a></html");

		// add trigger (on mouse click) to action
		new JLabelHelpBookListener(lbl3, helpHS);

		c.gridx = 0;
		c.gridy = 11;
		c.anchor = GridBagConstraints.WEST;

		c.gridwidth = 1;

		c.insets = new Insets(12, 10, 4, 2);

		gridbag.setConstraints(lbl3, c);
		contentPane.add(lbl3);

		// add button
		JButton btnOk = new JButton("    OK    ");
		btnOk.setSize(new Dimension(75, 23));

		btnOk.setMnemonic('O');
		// Pressing Enter in the dialog triggers OK, because it is the root pane's default button.
		dialog.getRootPane().setDefaultButton(btnOk);

		btnOk.addActionListener(new ButtonbtnOkAction());

		c.fill = GridBagConstraints.NONE;
		c.gridx = 2;
		c.gridy = 11;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		// The 175-pixel left inset pushes OK toward the right of column 2, next to Cancel in
		// column 3.
		c.insets = new Insets(12, 175, 4, 0);
		gridbag.setConstraints(btnOk, c);
		contentPane.add(btnOk);

		// add button
		JButton btnCancel = new JButton("  Cancel  ");
		btnCancel.setSize(new Dimension(75, 23));
		btnCancel.setMnemonic('C');

		btnCancel.addActionListener(new ButtonCancelAction());

		c.gridx = 3;
		c.gridy = 11;
		c.weightx = 0.0;
		c.gridwidth = 1;
		c.insets = new Insets(12, 0, 4, 8);
		gridbag.setConstraints(btnCancel, c);
		contentPane.add(btnCancel);

		// tomo el indice de la fila a editar
		// ir a la funcion

		cargarValores(indice);

		dialog.setResizable(false);

		dialog.pack();

		dialog.setLocationRelativeTo(pm.getFrame());

		// Blocks here until the dialog is closed; the row's values were already loaded by
		// cargarValores above, which must run before this call.
		dialog.setVisible(true);

	}

	// carga los valores de la tabla en cada text field
	private void cargarValores(int indice) {

		// array list table
		String valor = pm.tablaRecords.getValueAt(indice, 0).toString();
		// Each cell is read through toString; an empty title leaves the field blank as created.
		if (valor.length() > 0) {
			campoTitle.setText(valor);

		}

		// The user name is copied even when empty, so an empty cell clears whatever the combo's
		// editor showed on creation.
		valor = pm.tablaRecords.getValueAt(indice, 1).toString();
		((JTextField) campoUsername.getEditor().getEditorComponent())
				.setText(valor);

		valor = pm.tablaRecords.getValueAt(indice, 2).toString();
		if (valor.length() > 0) {
			// Both password fields get the stored value, so they match when the dialog opens.
			campoPassword.setText(valor);
			campoPassphrase.setText(valor);
		}

		valor = pm.tablaRecords.getValueAt(indice, 3).toString();
		if (valor.length() > 0) {
			campoUrl.setText(valor);
		}

		valor = pm.tablaRecords.getValueAt(indice, 4).toString();
		// When the email cell is empty the editor keeps what the combo selected on creation; with
		// a non-empty suggestion list that is the first, alphabetically smallest entry.
		if (valor.length() > 0) {
			((JTextField) campoEmail.getEditor().getEditorComponent()).setText(valor);
		}

		// The expiry text is trimmed and copied only when it is longer than 10 characters: a value
		// in the dialog's pattern, 15 characters in an English locale, passes, while an empty cell
		// leaves the field blank.
		valor = pm.tablaRecords.getValueAt(indice, 5).toString().trim();

		JTextField dateFieldFor_Etiquet = (JTextField) datefield.getComponent(0);

		if (valor.length() > 10) {
			dateFieldFor_Etiquet.setText(valor);
		}

		// The added date uses the same length rule but is not trimmed.
		valor = pm.tablaRecords.getValueAt(indice, 6).toString();
		JTextField etiquet = (JTextField) datefieldSE.getComponent(0);
		if (valor.length() > 10) {
			etiquet.setText(valor);
		}

		// This cell is cast to String rather than converted with toString, so column 7 must hold a
		// String.
		valor = (String) pm.tablaRecords.getValueAt(indice, 7);
		if (valor.length() > 0) {
			txtArea.setText(valor);
		}
	} // fin de la funcion

	// lee la tabla clumna1 y crea valores
	// de forma creciente de la columna se leen las celdas
	// se almacenan en campoArray y luego se eliminan
	private String[] populaLista(int valor) {
		// Returns the distinct non-empty values of column valor in natural String order: cells
		// bob, an empty one, alice and bob give alice and bob, and an empty table gives an empty
		// array.
		String[] campoArray;
		int tam = pm.tablaRecords.getRowCount();
		campoArray = new String[tam];

		String value;
		// colocar los nombres en el array
		for (int i = 0; i < tam; i++) {

			value = pm.tablaRecords.getValueAt(i, valor).toString();
			campoArray[i] = value;
		}
		// remove repeated username___________________________________________
		// Create Set: uniqueness, await some time for large array
		Set<String> set = new TreeSet<String>(); // sorted TreeSet
		// Add each element of date into set
		for (int i = 0; i < campoArray.length; i++) {
			String s = campoArray[i];
			int a = s.length();
			// excluir valores vacios
			if (a != 0) {
				// The TreeSet drops duplicates and keeps the values sorted; empty strings never
				// reach it, so the list has no blank entry.
				set.add(s);
			}
		}

		// crear new array
		int size = set.size();
		String[] resultado2 = new String[size];

		int i = 0;
		// Copies in iteration order, which for a TreeSet is ascending, so the returned array is
		// sorted.
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String s1 = (String) it.next();
			resultado2[i] = s1;
			i++;
		}
		return resultado2;
	}

	// open the desktop Browser (with the User's preferred Browser) when
	// clicking on label 'URL'
	// to enable mouse cursor (mouseLisener) -> se activa la mano.
	public final MouseListener getURLInputListener(final String url) // String url
	{
		// Entering sets the hand cursor on the whole top-level window, leaving restores the
		// default cursor, and a press opens the text of the URL field.
		return new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				Component component1 = e.getComponent();
				Container topLevel = ((JComponent) component1)
						.getTopLevelAncestor();
				topLevel.setCursor(Cursor
						.getPredefinedCursor(Cursor.HAND_CURSOR)); // selecciona
																	// la
																	// mano
			}

			public void mouseExited(MouseEvent e) {
				try {
					Component component1 = e.getComponent();
					Container topLevel = ((JComponent) component1)
							.getTopLevelAncestor();
					topLevel.setCursor(Cursor.getDefaultCursor());
				} catch (Exception ee) {

					// Used when the first attempt throws; it reaches the top-level ancestor
					// through a JTextComponent cast instead.
					JTextComponent component1 = (JTextComponent) e
							.getComponent();
					Container topLevel = component1.getTopLevelAncestor();
					topLevel.setCursor(Cursor.getDefaultCursor());

				}
			}

			public void mousePressed(MouseEvent e) {
				// open the URL typed in the field; an HTML link keeps
				// its address between single quotes

				int uu = campoUrl.getDocument().getLength();
				// uu is the document length, so nothing is opened while the field is empty.
				String text = campoUrl.getText();

				if (text.startsWith("<html><a href=") == true && uu != 0) {

					// Splitting on either quote character puts the text between the first pair of
					// quotes at index 1: for <html><a href='site'>x</a> the parts are <html><a
					// href=, site and >x</a>, so site is opened.
					String elements[] = text.split("['\"]");
					String aa = elements[1];

					// The email listener calls the same class with false and null instead.
					new OpenDesktopBrowserOrMailClient(true, aa);

				} else {
					// Any other non-empty text is passed on exactly as typed.
					if (uu != 0) {
						// try open any URL anyway
						new OpenDesktopBrowserOrMailClient(true,
								campoUrl.getText());
					}
				}

			}
		};
	}

	// open the desktop mail client when clicking on label 'Email'
	public final MouseListener getEmailInputListener() {
		// The hover behaviour matches the URL listener; a press does not read campoEmail and
		// passes no address.
		return new MouseAdapter() {
			// the cursor shape changes to a hand while over the label

			public void mouseEntered(MouseEvent e) {
				Component component1 = e.getComponent();
				Container topLevel = ((JComponent) component1)
						.getTopLevelAncestor();
				topLevel.setCursor(Cursor
						.getPredefinedCursor(Cursor.HAND_CURSOR)); // select's hand

			}

			public void mouseExited(MouseEvent e) {
				try {
					Component component1 = e.getComponent();
					Container topLevel = ((JComponent) component1)
							.getTopLevelAncestor();
					topLevel.setCursor(Cursor.getDefaultCursor());
				} catch (Exception ee) {

					JTextComponent component1 = (JTextComponent) e
							.getComponent();
					Container topLevel = component1.getTopLevelAncestor();
					topLevel.setCursor(Cursor.getDefaultCursor());

				}
			}

			public void mousePressed(MouseEvent e) {
				new OpenDesktopBrowserOrMailClient(false, null);
			}

		};
	}

	// inner class start_________________________________________

	// cuando se pulsa el OK jButton
	private class ButtonbtnOkAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// take the values
			String title = campoTitle.getText();
			// Combo values are read from the editor text fields, so typed text that was never
			// chosen from the list is what gets saved.
			String username = ((JTextField) campoUsername.getEditor().getEditorComponent())
					.getText();
			String password = new String(campoPassword.getPassword());
			String email = ((JTextField) campoEmail.getEditor().getEditorComponent())
					.getText();
			String notes = txtArea.getText();
			// lastEdit holds the Date Added text and etiqueta the expiry text; they are written to
			// columns 6 and 5.
			String lastEdit = dateFieldFor_Added.getText();
			String etiqueta = dateFieldFor_Expire.getText();

			String url = campoUrl.getText();

			// check if the title is empty
			if ((" " + title).equals(" ")) {
				// a real dialog
				Toolkit.getDefaultToolkit().beep();

				// Reached only for an empty title: a space plus title equals a single space just
				// when title has length 0, so a title made only of spaces is accepted.
				JOptionPane.showMessageDialog(null,
						"Please enter a title for this entry",
						"Edit Entry please", JOptionPane.PLAIN_MESSAGE);
			} else {

				// title + username + password + url + email + expiry + added + notes;
				String total = "" + title + "" + username + "" + password + ""
						+ url + "" + email + "" + etiqueta + "" + lastEdit + ""
						+ notes;

				// check that the reserved delimiter characters are not used
				int a = total.indexOf(CARACTER_DELIMITADOR);
				// All eight values are joined, so one search per reserved character covers every
				// field; indexOf returns -1 when the character is absent, and both searches must
				// return -1 before the row is updated.
				int b = total.indexOf(pm.getTheSecondReservedChar());

				// para que no se pise con el delimitador de campos
				// a == -1 si no lo encuentra
				if (a == -1 && b == -1) {

					// paso 2 de sustituir los values al record
					pm.tablaRecords.setValueAt(title, recordBorrar, 0);
					// Columns are written in the same order cargarValores reads them, so the row
					// keeps its layout.
					pm.tablaRecords.setValueAt(username, recordBorrar, 1);
					pm.tablaRecords.setValueAt(password, recordBorrar, 2);
					pm.tablaRecords.setValueAt(url, recordBorrar, 3);
					pm.tablaRecords.setValueAt(email, recordBorrar, 4);
					pm.tablaRecords.setValueAt(etiqueta, recordBorrar, 5);
					pm.tablaRecords.setValueAt(lastEdit, recordBorrar, 6);
					pm.tablaRecords.setValueAt(notes, recordBorrar, 7);

					// Dispatching WINDOW_CLOSING runs the window listener, which saves the spinner
					// length and disposes the dialog; the rest of this handler still runs
					// afterwards.
					dialog.dispatchEvent(new WindowEvent(dialog,
							WindowEvent.WINDOW_CLOSING));

					// notifica que hubo cambios
					pm.setHanHabidoCambios(true);

					// check if the edited entry
					// 1) not has user name-> disable menu item &
					// jTextAreaCopyUserName
					// 2) not has pass -> disable menu item &
					// jTextAreaCopyPassWord
					String usr = pm.tablaRecords.getValueAt(recordBorrar, 1)
							.toString();
					// The toolbar copy and web items follow the row as just saved: each is enabled
					// only when its cell, user name, password or website, is non-empty.
					if (usr.length() == 0) {
						ToolBarMenu.copyUserName.setEnabled(false);
					} else {
						ToolBarMenu.copyUserName.setEnabled(true);
					}
					String pass = pm.tablaRecords.getValueAt(recordBorrar, 2)
							.toString();
					if (pass.length() == 0) {
						ToolBarMenu.copyPass.setEnabled(false);
					} else {
						ToolBarMenu.copyPass.setEnabled(true);

					}
					// 3) not has web site -> disable web menu item
					String webSite = pm.tablaRecords.getValueAt(recordBorrar, 3)
							.toString();
					if (webSite.length() == 0) {
						ToolBarMenu.web.setEnabled(false);
					} else {
						ToolBarMenu.web.setEnabled(true);

					}
				} // cierra if
				else {
					// a real dialog
					Toolkit.getDefaultToolkit().beep();

					// On this path nothing is written and the dialog stays open, so the user can
					// remove the character and press OK again.
					JOptionPane
							.showMessageDialog(
									null,
									"The chracters | and # are reserved for use inside the program \nplease remove it from any of the TextField",
									"TextField ilegal character",
									JOptionPane.PLAIN_MESSAGE);
				}

			}// end else

		}
	}

	// cuando se pulsa el cancelar
	private class ButtonCancelAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// Takes the same closing path as the title bar, so Cancel also stores the spinner
			// length, without touching the table row.
			dialog.dispatchEvent(new WindowEvent(dialog,
					WindowEvent.WINDOW_CLOSING));
			dialog.dispose();

		}
	}

	/**
	 * Today's date in the default time zone, formatted with the dialog's date pattern.
	 */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"EEE MMM dd yyyy"); // set date in text field
		Date date = new Date();

		return dateFormat.format(date);
	}

	// take todays date and change by year
	private String datePlusYear(int numero) {
		// The new GregorianCalendar holds the current moment; add then shifts the year, and a day
		// missing in the target year, such as 29 February, moves to the last valid day of that
		// month.
		GregorianCalendar thisDate = new GregorianCalendar();
		// add or subtract date by value number: 'numero'
		thisDate.add(Calendar.YEAR, numero);
		SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd yyyy");

		return formatter.format(thisDate.getTime());

	}

	// take todays date and change by any day
	private String datePlusDay(int numero) {
		GregorianCalendar thisDate = new GregorianCalendar();

		// Adding DATE rolls over month and year boundaries, so adding 14 days late in a month
		// lands in the next month.
		thisDate.add(Calendar.DATE, numero);

		SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd yyyy");

		return formatter.format(thisDate.getTime());

	}

	// take todays date and change by month
	private String datePlusMonth(int numero) {
		GregorianCalendar thisDate = new GregorianCalendar();

		// Adding months keeps the day of the month where possible and otherwise clamps it: from
		// the 31st, adding 1 month into a 30-day month gives the 30th.
		thisDate.add(Calendar.MONTH, numero);

		SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd yyyy");

		return formatter.format(thisDate.getTime());

	}

}
