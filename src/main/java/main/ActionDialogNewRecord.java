/*
 * Builds and shows the modal "Add Entry" dialog, checks what the user typed, and appends the
 * result as a new row of the main records table. startToRun lays out every widget and stores the
 * ones read later in static fields, so the OK action, the clock popup and the tooltip timer all
 * work on the widgets of the dialog built last. The OK action runs chekeoIntegridad and the
 * trial-row limit, then adds the row, selects it and closes the dialog through a WINDOW_CLOSING
 * event. That closing step saves the spinner length, and the "Never" checkbox state is saved
 * through pm whenever it changes. Username and email suggestions come from values already present
 * in the table.
 */
package main;

import java.awt.Color;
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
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
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import util.HeaderPanel;
import util.JPopMenuForTextField;
import util.KeyEventDisposeDialog;
import util.OpenDesktopBrowserOrMailClient;

import util2.FixedSizeTextField;
import util2.JFrameHelpContents;
import util2.JLabelHelpBookListener;
import util2.ScrollToViewRow;

/**
 * Widgets are kept in static fields and the constructor reuses a dialog that is still showing, so
 * at most one set of these widgets is live at a time.
 */
final class ActionDialogNewRecord {

    private static JPasswordField campoPassword;
    private static JPasswordField campoConfirm;
    private static JComboBox campoUsername;
    private static JTextField campoUrl;
    private static JTextField campoTitle;
    private static JComboBox campoEmail;
    private static JTextArea txtArea;
    /**
     * Shared by getDateTime, the datePlus helpers and the expire field's formatter, so clock-menu
     * text has the same form as dates typed in the field; the year check in chekeoIntegridad
     * relies on yyyy being the last four characters.
     */
    private static final String dateFormatString = "EEE MMM dd yyyy";
    private static DateField datefieldExpire;
    private static JTextField dateFieldFor_Expire;
    private static JLabel etiquetaExpiry;
    /**
     * Argument passed to FixedSizeTextField for the title, username, password, confirm and email
     * fields; the URL field uses 150 and the notes area 300.
     */
    private static final int NUMERO_MAX_CARACTERES = 75;
    private static DateField datefieldAdded;
    private static JTextField dateFieldFor_Added;
    /**
     * Null until startToRun first runs; the constructor tests it with isShowing to decide between
     * raising the existing dialog and building a new one.
     */
    private static JDialog dialog = null;
    private static JSpinner spinner;
    private static JButton btnCancel;
    /**
     * Read once from pm when the class is initialised; chekeoIntegridad rejects any entry whose
     * fields contain it.
     */
    private static final char CARACTER_DELIMITADOR = pm.getTheReservedChar();
    /**
     * Set when the Caps Lock popup is first shown; nothing in this class resets it, so the warning
     * appears at most once while the class is loaded, across every dialog built.
     */
    private static boolean alredyTellAboutCapsLock = false;
    /**
     * Holds the latest Caps Lock popup so the one-shot timer can hide it through
     * hideToolTipAction.
     */
    private static Popup tooltip1;
    private static boolean visible = false;
    /**
     * The clock menu; its enabled flag follows the "Never" checkbox and the clock button's mouse
     * listener checks it before showing the menu.
     */
    private static JPopupMenu popup;
    private static JButton btnClock;

    /**
     * A call while the dialog is showing only brings it to the front; otherwise, including after
     * the dialog has been disposed, a fresh dialog is built.
     */
    public ActionDialogNewRecord() {
        //si el dialogo ya existe mostrar/traer al frente
        if (dialog != null && dialog.isShowing()) {
            dialog.setVisible(true);
            dialog.repaint();
            dialog.toFront();
        } else {
            startToRun();
        }
    }

    /**
     * Builds the whole dialog on one reused GridBagConstraints, so each block must set every
     * constraint it depends on, because values such as weightx, anchor and insets carry over from
     * the block before. Grid rows: 0 header, 1 title, 2 username, 3 password with Gen and spinner,
     * 4 confirm with Show, 5 website, 6 email, 7 notes, 9 expire, 10 added, 12 help and buttons;
     * GridBagLayout skips the empty rows.
     */
    public void startToRun() {
        dialog = new JDialog(pm.getFrame(), "Add Entry ", true);

        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        final Container contentPane = dialog.getContentPane();
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout gb = new GridBagLayout();
        gbc.fill = GridBagConstraints.NONE;
        contentPane.setLayout(gb);
        //cerrar el dialogo con la tecla escape
        new KeyEventDisposeDialog(dialog);
        // The Cancel button and the OK action both dispatch WINDOW_CLOSING, so this handler is the
        // one place where the spinner length is saved for the next dialog.
        dialog.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                //guardar la posicion del spinner
                pm.writePropertie("AddEntry_SpinnerLength", spinner.getValue().toString(), true);
                dialog.dispose();
            }
        });
        //intentar detectar si la fecha del computador es erronea y avisar al usuario
        if (pm.stringToBoolean(pm.getPropertie("WarnPCtime"))) {
            //0123456789012345678901234
            String date = getDateTime();
            // With three-letter day and month names the text has the form "Www Mmm dd yyyy", so
            // characters 11 to 14 are the year.
            String dateNow = date.substring(11, 15);
            try {
                //convertir cadena a entero
                int numberOfYearNow = Integer.parseInt(dateNow);
                if (numberOfYearNow < 2007 || numberOfYearNow > 3007) {
                    JOptionPane.showMessageDialog(pm.getFrame(),
                            "<html>Your computer indicate that the date is<B> " + date + " <BR></B>which is a wrong date.",
                            "Wrong date", JOptionPane.WARNING_MESSAGE);
                }
            } catch (java.lang.NumberFormatException x) {
                //Date is not WRONG
            }
        }

        ImageIcon icon = pm.createImageIcon("images/32x32/add32x32.png");
        HeaderPanel header = new HeaderPanel("Add entry", "add new password entry", icon, Color.WHITE);
        // The header spans all four columns, and weighty 1 stays set for every row until the OK
        // button resets it to 0.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 4;
        gb.setConstraints(header, gbc);
        contentPane.add(header);

        gbc.fill = GridBagConstraints.NONE;
        JLabel etiquetaTitle = new JLabel("Title:");
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10, 4, 2, 0);
        gb.setConstraints(etiquetaTitle, gbc);
        contentPane.add(etiquetaTitle);

        campoTitle = new JTextField(30);
        campoTitle.setDragEnabled(true);
        JPopMenuForTextField menuTitle = new JPopMenuForTextField(campoTitle);
        campoTitle.addMouseListener(menuTitle);
        ((AbstractDocument) campoTitle.getDocument()).setDocumentFilter(new FixedSizeTextField(NUMERO_MAX_CARACTERES));
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(10, 2, 2, 8);
        gb.setConstraints(campoTitle, gbc);
        contentPane.add(campoTitle);

        gbc.fill = GridBagConstraints.NONE;
        JLabel etiquetaUsername = new JLabel("User Name:");
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10, 4, 2, 0);
        gb.setConstraints(etiquetaUsername, gbc);
        contentPane.add(etiquetaUsername);

        // This sets the default border for every combo box created afterwards in the application,
        // not only the two below; the email block later sets it again to the email combo's border.
        UIManager.put("ComboBox.border", campoTitle.getBorder());
        // Suggestions are the sorted, distinct, non-empty values of table column 1; the OK action
        // stores the username at that index of each new row.
        String[] allUsernames = populaLista(1);
        campoUsername = new JComboBox(allUsernames);
        campoUsername.setMaximumRowCount(7);
        final JTextField campoUser = (JTextField) campoUsername.getEditor().getEditorComponent();

        campoUsername.setPreferredSize(new Dimension(246, 20));

        campoUser.setDragEnabled(true);
        campoUsername.setEditable(true);
        campoUser.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                campoUser.requestFocus();
            }
        });
        // Clears the editor text, so the combo starts empty instead of showing its first
        // suggestion.
        campoUser.setText(null);//quitar el texto inicial del combo box
        campoUser.addMouseListener(new JPopMenuForTextField(campoUser));
        ((AbstractDocument) campoUser.getDocument()).setDocumentFilter(new FixedSizeTextField(NUMERO_MAX_CARACTERES));
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(10, 2, 2, 8);
        gb.setConstraints(campoUsername, gbc);
        contentPane.add(campoUsername);

        gbc.fill = GridBagConstraints.NONE;
        JLabel etiquetaPassword = new JLabel("Password:");
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10, 4, 2, 0);
        gb.setConstraints(etiquetaPassword, gbc);
        contentPane.add(etiquetaPassword);

        campoPassword = new JPasswordField(30);
        campoPassword.setEchoChar((char) 9679);
        campoPassword.setDragEnabled(true);
        JPopMenuForTextField menuPass = new JPopMenuForTextField(campoPassword, true, false, false, true, true, true);
        campoPassword.addMouseListener(menuPass);
        ((AbstractDocument) campoPassword.getDocument()).setDocumentFilter(new FixedSizeTextField(NUMERO_MAX_CARACTERES));

        //comprobar si Caps Lock esta activado
        campoPassword.getDocument().addDocumentListener(new DocumentListener() {

            // Runs on each insertion into the password field, including text pasted or set by the
            // Gen button, but not on deletions.
            public void insertUpdate(DocumentEvent e) {
                checkCapsLockState();
            }

            public void removeUpdate(DocumentEvent e) {
            }

            public void changedUpdate(DocumentEvent e) {//Plain text components do not fire these events
            }

            // The tooltip is created from the password label but placed on screen 80 pixels right
            // of the password field's left edge and 1 pixel below its top.
            private void checkCapsLockState() {
                //si el Caps Lock esta presionada  y no se habia informado antes
                if (Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK) && !alredyTellAboutCapsLock) {
                    alredyTellAboutCapsLock = true;
                    PopupFactory factory = PopupFactory.getSharedInstance();
                    final JToolTip toolTip = etiquetaPassword.createToolTip();
                    toolTip.setTipText("<html><font size=3><b><u><p>Caps Lock is On</b></u></p><br>\n"
                            + "having Caps Lock on may cause you to enter your password wrong</html>");
                    tooltip1 = factory.getPopup(campoPassword, toolTip, campoPassword.getLocationOnScreen().x + 80, campoPassword.getLocationOnScreen().y + 1);
                    tooltip1.show();
                    // One-shot 7-second timer; when it fires, hideToolTipAction hides the popup
                    // stored in tooltip1.
                    Timer timer = new Timer(7000, hideToolTipAction);
                    timer.setRepeats(false);
                    timer.start();
                }
            }
        });

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(10, 2, 2, 8);
        gb.setConstraints(campoPassword, gbc);
        contentPane.add(campoPassword);

        JLabel etiquetaStrength = new JLabel("%100");
        etiquetaStrength.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        gbc.gridx = 3;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(8, 0, 0, 10);
        gb.setConstraints(etiquetaStrength, gbc);

        gbc.fill = GridBagConstraints.NONE;
        JButton btnGen = new JButton("Gen");
        Insets insets = btnGen.getMargin();//top, left, bottom, right)
        btnGen.setMargin(new Insets(2, 6, 2, 6));
        btnGen.addActionListener(new ActionListener() {

            // The spinner's current value becomes the length passed to PassPhrase.
            public void actionPerformed(ActionEvent e) {
                //manda como parametro el numero de caracteres que se generaran
                int estaPosicion = ((Integer) spinner.getValue()).intValue();
                //genera todas las contrasenas
                PassPhrase hola = new PassPhrase(estaPosicion);
                // The same generated text goes into both password fields, so the equality check in
                // chekeoIntegridad passes without any retyping.
                String getNext = PassPhrase.getNext();
                campoPassword.setText(getNext);
                campoConfirm.setText(getNext);
            }
        });
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(8, 0, 0, 0);
        gb.setConstraints(btnGen, gbc);
        contentPane.add(btnGen);

        // Starts at 8 and is limited to 1 through 700 in steps of 1; the stored preference then
        // replaces the starting value.
        SpinnerModel model = new SpinnerNumberModel(8, 1, 700, 1);
        spinner = new JSpinner(model);
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setColumns(2);
        // The AddEntry_SpinnerLength property must hold an integer text, because Integer.valueOf
        // throws on anything else.
        model.setValue(Integer.valueOf(pm.getPropertie("AddEntry_SpinnerLength")));
        gbc.insets = new Insets(8, 30, 0, 0);
        gbc.anchor = GridBagConstraints.CENTER;
        // gridx 3 and gridy 3 carry over from the Gen button, so both share one cell: Gen is
        // anchored west and the spinner sits centred with a 30-pixel left inset.
        gb.setConstraints(spinner, gbc);
        contentPane.add(spinner);

        gbc.fill = GridBagConstraints.NONE;
        JLabel etiquetaConfirm = new JLabel("Confirm");
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10, 4, 2, 0);
        gb.setConstraints(etiquetaConfirm, gbc);
        contentPane.add(etiquetaConfirm);

        campoConfirm = new JPasswordField(30);
        campoConfirm.setEchoChar((char) 9679);
        campoConfirm.setDragEnabled(true);
        JPopMenuForTextField menuConfir = new JPopMenuForTextField(campoConfirm, true, false, false, true, true, true);
        campoConfirm.addMouseListener(menuConfir);
        ((AbstractDocument) campoConfirm.getDocument()).setDocumentFilter(new FixedSizeTextField(NUMERO_MAX_CARACTERES));
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(10, 2, 2, 8);
        gb.setConstraints(campoConfirm, gbc);
        contentPane.add(campoConfirm);

        // Toggles both password fields together; an echo char of 0 makes a JPasswordField display
        // its text as typed.
        final JButton hidePasswordField = new JButton("Show");
        hidePasswordField.setMargin(new Insets(2, 3, 2, 3));
        hidePasswordField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                char a = (char) 0;
                // Currently visible, so the masking char used when the fields were built is
                // restored and the button offers "Show" again.
                if (a == campoPassword.getEchoChar()) {
                    int number = 9679;
                    campoPassword.setEchoChar((char) number);
                    campoConfirm.setEchoChar((char) number);
                    hidePasswordField.setText("Show");
                } else {
                    campoPassword.setEchoChar(a);
                    campoConfirm.setEchoChar(a);
                    hidePasswordField.setText(" Hide ");
                }
            }
        });
        gbc.gridx = 3;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(8, 0, 0, 0);
        gb.setConstraints(hidePasswordField, gbc);
        contentPane.add(hidePasswordField);
        gbc.anchor = GridBagConstraints.CENTER;

        //EXPIRE

        etiquetaExpiry = new JLabel("Date Expire:");
        gbc.gridx = 0;
        gbc.gridy = 9;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10, 4, 2, 0);
        gb.setConstraints(etiquetaExpiry, gbc);
        contentPane.add(etiquetaExpiry);

        DateFormat df = new SimpleDateFormat(dateFormatString);
        // Lenient parsing accepts out-of-range values such as day 32 and rolls them into the next
        // month.
        df.setLenient(true);//which is the default behavior
        datefieldExpire = CalendarFactory.createDateField();
        // Takes the DateField's first child as its text field; this and dateFieldFor_Added are the
        // text sources read by the OK action and written by the clock menu.
        dateFieldFor_Expire = ((JTextField) datefieldExpire.getComponent(0));
        dateFieldFor_Expire.setDragEnabled(true);
        datefieldExpire.setDateFormat(df);
        datefieldExpire.setPreferredSize(new Dimension(246, 20));
        // The expire date starts empty; the added date gets no such call.
        datefieldExpire.setValue(null);

        JPopMenuForTextField menuExpire = new JPopMenuForTextField(dateFieldFor_Expire, true, false, true, true, false, false);
        dateFieldFor_Expire.addMouseListener(menuExpire);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 9;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(10, 2, 2, 8);
        gb.setConstraints(datefieldExpire, gbc);
        contentPane.add(datefieldExpire);

        gbc.fill = GridBagConstraints.NONE;
        JLabel etiquetaAdded = new JLabel("Date Added:");
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10, 4, 2, 0);
        gb.setConstraints(etiquetaAdded, gbc);
        contentPane.add(etiquetaAdded);

        String dateFormatString = "EEE MMM dd yyyy";
        DateFormat df2 = new SimpleDateFormat(dateFormatString);
        datefieldAdded = CalendarFactory.createDateField();
        datefieldAdded.setDateFormat(df2);

        dateFieldFor_Added = ((JTextField) datefieldAdded.getComponent(0));
        dateFieldFor_Added.setDragEnabled(true);
        datefieldAdded.setPreferredSize(new Dimension(246, 20));
        JPopMenuForTextField menuAdded = new JPopMenuForTextField(dateFieldFor_Added, true, false, true, true, false, false);
        dateFieldFor_Added.addMouseListener(menuAdded);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 10;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(10, 2, 2, 8);
        gb.setConstraints(datefieldAdded, gbc);
        contentPane.add(datefieldAdded);

        gbc.fill = GridBagConstraints.NONE;


        //menu del boton

        popup = createClockPopupMenu();
        ImageIcon bolasImageIcon = pm.createImageIcon("images/16x16/clock.png");
        btnClock = new JButton(bolasImageIcon);
        Insets insetss = new Insets(2, 3, 2, 3);

        btnClock.setMargin(insetss);
        btnClock.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                if (popup.isEnabled()) {
                    //cambiar el ancho del menu
                    Dimension size = popup.getPreferredSize();
                    int width = (int) size.getWidth();
                    int height = (int) size.getHeight();
                    // The menu is shown 30 pixels narrower than its natural width.
                    width = width - 30;
                    popup.setPreferredSize(new Dimension(width, height));
                    popup.show(evt.getComponent(), evt.getX(), evt.getY());
                    // Clearing the preferred size after showing lets the next press measure the
                    // natural width again; without it the menu would lose 30 pixels on every
                    // press.
                    popup.setPreferredSize(null);
                }
            }
        });
        gbc.gridx = 3;
        gbc.gridy = 9;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 0, 0, 0);
        gb.setConstraints(btnClock, gbc);
        contentPane.add(btnClock);

        final JCheckBox chbNever = new JCheckBox("Never ");
        // Restores the last "Never" choice from preferences; when it is set the expire field,
        // clock button and clock menu start disabled and the expire text is cleared.
        boolean er = pm.stringToBoolean(pm.getPropertie("AddEntry_Expire"));
        chbNever.setSelected(er);
        Font f = new Font("Tahoma", Font.PLAIN, 10);
        chbNever.setFont(f);

        if (chbNever.isSelected()) {
            datefieldExpire.setEnabled(false);
            btnClock.setEnabled(false);
            popup.setEnabled(false);
            dateFieldFor_Expire.setText("");
            pm.writePropertie("AddEntry_Expire", "true", true);
        }
        chbNever.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Unchecking re-enables the expire controls but does not restore any text cleared
                // earlier; the choice is saved immediately either way.
                if (chbNever.isSelected()) {
                    datefieldExpire.setEnabled(false);
                    btnClock.setEnabled(false);
                    popup.setEnabled(false);
                    dateFieldFor_Expire.setText("");
                    //guardar la propiedad
                    pm.writePropertie("AddEntry_Expire", "true", true);
                } else {
                    btnClock.setEnabled(true);
                    datefieldExpire.setEnabled(true);
                    popup.setEnabled(true);
                    //guardar la propiedad
                    pm.writePropertie("AddEntry_Expire", "false", true);
                }
            }
        });



        gbc.gridx = 3;
        gbc.gridy = 9;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(10, 0, 0, 0);
        gb.setConstraints(chbNever, gbc);
        // Shares cell (3,9) with the clock button: the button is anchored west and this checkbox
        // east.
        contentPane.add(chbNever);
        gbc.anchor = GridBagConstraints.CENTER;
        JLabel etiquetaWebsite = new JLabel("<html><a href=\"\">Website</a></html");
        etiquetaWebsite.setToolTipText("Website can be any valid URL");
        // The argument is not read by the listener; clicking the label opens whatever campoUrl
        // currently holds.
        etiquetaWebsite.addMouseListener(getURLInputListener(""));
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.insets = new Insets(10, 4, 2, 0);
        gb.setConstraints(etiquetaWebsite, gbc);
        contentPane.add(etiquetaWebsite);

        // Shown in blue like a link; its content is what the Website label opens.
        campoUrl = new JTextField(30);
        campoUrl.setDragEnabled(true);
        JPopMenuForTextField menuUrl = new JPopMenuForTextField(campoUrl);
        campoUrl.addMouseListener(menuUrl);
        campoUrl.setForeground(Color.BLUE);
        ((AbstractDocument) campoUrl.getDocument()).setDocumentFilter(new FixedSizeTextField(150));

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(10, 2, 2, 8);
        gb.setConstraints(campoUrl, gbc);
        contentPane.add(campoUrl);

        gbc.fill = GridBagConstraints.NONE;
        JLabel etiquetaNotes = new JLabel("Notes:");
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.insets = new Insets(10, 4, 2, 0);
        gb.setConstraints(etiquetaNotes, gbc);
        contentPane.add(etiquetaNotes);

        // 7 rows by 20 columns with word wrap, inside a scroll pane that takes the grid cell
        // instead of the area itself.
        txtArea = new JTextArea(7, 20);


        txtArea.setDragEnabled(true);
        JPopMenuForTextField menutxtArea = new JPopMenuForTextField(txtArea);
        txtArea.addMouseListener(menutxtArea);
        ((AbstractDocument) txtArea.getDocument()).setDocumentFilter(new FixedSizeTextField(300));
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        JScrollPane jsp = new JScrollPane(txtArea);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(10, 2, 2, 8);
        gb.setConstraints(jsp, gbc);
        contentPane.add(jsp);

        gbc.fill = GridBagConstraints.NONE;
        JLabel etiquetaEmail = new JLabel("<html><a href=\"\">Email</a></html");
        etiquetaEmail.addMouseListener(getEmailInputListener());
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10, 4, 2, 0);
        gb.setConstraints(etiquetaEmail, gbc);
        contentPane.add(etiquetaEmail);

        // Same de-duplicated, sorted suggestion list as the username combo, taken from table
        // column 4, where the OK action stores the email.
        String[] allEmails = populaLista(4);
        campoEmail = new JComboBox(allEmails);
        UIManager.put("ComboBox.border", campoEmail.getBorder());

        final JTextField campoEmail_txt = (JTextField) campoEmail.getEditor().getEditorComponent();
        campoEmail.setPreferredSize(new Dimension(246, 20));
        campoEmail_txt.setDragEnabled(true);
        campoEmail.setEditable(true);
        campoEmail_txt.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                campoEmail_txt.requestFocus();
            }
        });
        campoEmail_txt.setText(null);//quitar el texto inicial del combo box
        campoEmail_txt.addMouseListener(new JPopMenuForTextField(campoEmail_txt));
        ((AbstractDocument) campoEmail_txt.getDocument()).setDocumentFilter(new FixedSizeTextField(NUMERO_MAX_CARACTERES));


        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(10, 2, 2, 8);
        gb.setConstraints(campoEmail, gbc);
        contentPane.add(campoEmail);

        gbc.fill = GridBagConstraints.NONE;
        // getResource("") gives the directory URL of JFrameHelpContents' package;
        // "Contents/Entry.html" is resolved against it for the help link.
        URL url2 = JFrameHelpContents.class.getResource("");
        String hsID = "Contents/Entry.html";

        String stringUrl = url2.toString();


        String rutaInicial = stringUrl + hsID;

        JLabel etiquetaHelp = new JLabel("<html><a href=\"\">Need help?</a></html");
        new JLabelHelpBookListener(etiquetaHelp, rutaInicial);
        gbc.gridx = 0;
        gbc.gridy = 12;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(12, 10, 4, 2);
        gb.setConstraints(etiquetaHelp, gbc);
        contentPane.add(etiquetaHelp);

        final JButton btnOk = new JButton("    OK    ");
        btnOk.setSize(new Dimension(75, 23));
        btnOk.setMnemonic('O');
        // Enter anywhere in the dialog triggers OK, unless the focused component consumes the key
        // itself.
        dialog.getRootPane().setDefaultButton(btnOk);
        btnOk.addActionListener(new ButtonbtnOkAction());
        gbc.gridx = 2;
        gbc.gridy = 12;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(12, 175, 4, 0);
        gb.setConstraints(btnOk, gbc);
        contentPane.add(btnOk);

        btnCancel = new JButton("  Cancel  ");
        btnCancel.setSize(75, 23);
        btnCancel.setMnemonic('C');
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                //simular que se presiono el boton de cerrar del Dialogo
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                dialog.dispose();
            }
        });
        gbc.gridx = 3;
        gbc.gridy = 12;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(12, 0, 4, 8);
        gb.setConstraints(btnCancel, gbc);
        contentPane.add(btnCancel);
        dialog.setResizable(false);
        dialog.pack();
        dialog.setLocationRelativeTo(pm.getFrame());
        // The dialog is modal, so this call blocks until the dialog is closed, and only then does
        // the next line run.
        dialog.setVisible(true);
        visible = true;
    }

    /**
     * Copies the given column of every table row as text, then passes it through a TreeSet that
     * drops empty strings and duplicates and sorts in natural String order. Example: cells "b",
     * "", "a", "b" give ["a", "b"]. An empty table gives an empty array.
     */
    private String[] populaLista(int column) {
        int nr = pm.tablaRecords.getRowCount();
        String[] listaSinRepetidos = new String[nr];
        for (int yy = 0; yy < nr; yy++) {
            // Every cell of the column must be non-null, because toString is called on each one.
            listaSinRepetidos[yy] = pm.tablaRecords.getValueAt(yy, column).toString();
        }
        //con esta coleccion los elementos se ordenan automaticamente
        //y se eliminan las repeticiones internamente
        Set<String> unique;
        // Natural String order puts uppercase before lowercase, so "Z" sorts ahead of "a".
        unique = new TreeSet<String>();
        //agregar todos los elementos al TreeSet
        for (int k = 0; k < listaSinRepetidos.length; k++) {
            String elemento = listaSinRepetidos[k];
            if (elemento.length() != 0) {
                //agregar unicamente los not empty
                unique.add(elemento);
            }
        }
        //pasar todo el TreeSet a un arreglo ordenado, sin repeticiones
        String[] sortedSetToArray = new String[unique.size()];
        int i = 0;
        for (String value : unique) {
            sortedSetToArray[i] = value;
            i++;
        }
        return sortedSetToArray;
    }

    /**
     * Builds the listener for the Website label: the hand cursor is set on the whole window while
     * the pointer is over the label, and a press opens the URL field's content with a confirmation
     * request.
     */
    public final MouseListener getURLInputListener(final String url) {
        return new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                Container comp = ((JComponent) e.getComponent()).getTopLevelAncestor();
                Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                comp.setCursor(cursor);
            }

            public void mouseExited(MouseEvent e) {
                try {
                    // If the first cast throws, the handler retries by reading the component as a
                    // text component.
                    Container comp = ((JComponent) e.getComponent()).getTopLevelAncestor();
                    comp.setCursor(Cursor.getDefaultCursor());
                } catch (Exception x) {//si no es JLabel pero puede ser JTextField tambien
                    Container comp = ((JTextComponent) e.getComponent()).getTopLevelAncestor();
                    comp.setCursor(Cursor.getDefaultCursor());
                }
            }

            public void mousePressed(MouseEvent e) {
                int nr = campoUrl.getDocument().getLength();
                String hola = campoUrl.getText();
                // For text starting with an anchor tag, the link target is the part between the
                // first two quote marks: splitting `<html><a href="abc">x</a>` on ' or " gives
                // ["<html><a href=", "abc", ">x</a>"], so index 1 is "abc".
                if (hola.startsWith("<html><a href=")
                        && nr != 0) {
                    String[] caca = hola.split("['\"]");
                    String queHayEnMedio = caca[1];//contar desde cero
                    boolean solicitarConfirmacion = true;
                    new OpenDesktopBrowserOrMailClient(solicitarConfirmacion, queHayEnMedio);
                } else {
                    // Plain text is opened exactly as typed; an empty field does nothing.
                    if (nr != 0) {
                        boolean solicitarConfirmacion = true;
                        String verDeUrl = campoUrl.getText();
                        new OpenDesktopBrowserOrMailClient(solicitarConfirmacion, verDeUrl);
                    }
                }
            }
        };
    }

    /**
     * Same cursor handling as the Website listener, but a press calls
     * OpenDesktopBrowserOrMailClient with no confirmation and a null target, so what the email
     * field holds is not passed.
     */
    public final MouseListener getEmailInputListener() {
        return new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                Container comp = ((JComponent) e.getComponent()).getTopLevelAncestor();
                Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                comp.setCursor(cursor);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                try {
                    Container comp = ((JComponent) e.getComponent()).getTopLevelAncestor();
                    comp.setCursor(Cursor.getDefaultCursor());
                } catch (Exception x) {//si no es JLabel pero puede ser JTextField tambien
                    Container comp = ((JTextComponent) e.getComponent()).getTopLevelAncestor();
                    comp.setCursor(Cursor.getDefaultCursor());
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                new OpenDesktopBrowserOrMailClient(false, null);
            }
        };
    }

    /**
     * Reads every value from the static widget fields of the enclosing class, so it only works
     * after startToRun has created them.
     */
    private static class ButtonbtnOkAction implements java.awt.event.ActionListener {

        /**
         * Text of the latest problem; each check sets it just before calling showMessage.
         */
        private String message = null;

        ButtonbtnOkAction() {
        }

        /**
         * Checks run in this order: field validation, then the unregistered row limit; only if
         * both pass is the row added and the dialog closed. If validation fails and the limit is
         * also hit, both messages are shown.
         */
        public void actionPerformed(java.awt.event.ActionEvent evt) {

            String dateExpire = dateFieldFor_Expire.getText();
            String dateAdded = dateFieldFor_Added.getText();
            String title = campoTitle.getText();
            // Usernames and emails are read from the combo editors' text fields, so typed values
            // count even when they match no suggestion.
            JTextField ampername = (JTextField) campoUsername.getEditor().getEditorComponent();
            String username = ampername.getText();
            String password = new String(campoPassword.getPassword());
            String confir = new String(campoConfirm.getPassword());
            JTextField amperemail = (JTextField) campoEmail.getEditor().getEditorComponent();
            String email = amperemail.getText();
            String website = campoUrl.getText();
            String notes = null;
            // If reading the document fails, notes stays null and the check goes on with that
            // value.
            try {
                int largo = txtArea.getText().length();
                notes = (String) txtArea.getDocument().getText(0, largo);
            } catch (Exception x) {
                x.printStackTrace();
            }
            boolean ok = chekeoIntegridad(title, username, password, confir, website, email, notes, dateAdded, dateExpire);


            int nr = pm.tablaRecords.getRowCount();

            // When not registered and the table already has 15 or more rows (nr above 14), the
            // entry is refused, a message is shown and the purchase page is opened with a
            // confirmation request.
            if (!pm.registrados) {
                if (nr > 14) {
                    message =
                            "UNREGISTERED, TRIAL VERSION, doesn't allow more than 15 entry's";
                    ok = false;//MENSAJE AL USUARIO
                    showMessage();
                    //URL
                    String queHayEnMedio = "http://www.vendor.example/purchasing.html";
                    new OpenDesktopBrowserOrMailClient(true, queHayEnMedio);
                }
            }

            // The row order is title, username, password, website, email, expire, added, notes;
            // populaLista depends on username being at index 1 and email at index 4.
            if (ok) {
                //agregarlo a la tabla
                Object[] fila = {title, username, password, website, email, dateExpire, dateAdded, notes};
                MainTable.model.addRow(fila);
                //status bar

                pm.refreshStatusBarNumbers();
                //fin status bar
                //MOVER EL VIEWPORT y selecionar el ultimo
                int ultimo = pm.tablaRecords.getRowCount() - 1;
                // The new row is the last in the table; it is scrolled into view and selected, and
                // the table is then marked as changed.
                new ScrollToViewRow(pm.tablaRecords, ultimo, 0);
                pm.tablaRecords.setRowSelectionInterval(ultimo, ultimo);
                //setHanHabidoCambios para la tabla Table
                pm.setHanHabidoCambios(true);
                //simular click en cancelar
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                // The WINDOW_CLOSING event dispatched just before this line runs the handler that
                // saves the spinner length; dispose then closes the dialog.
                dialog.dispose();
            }
        }

        /**
         * Returns false after showing the first failing rule's message, so the user sees one
         * problem per OK press. Empty username, password, website, notes and dates are all
         * accepted.
         */
        private boolean chekeoIntegridad(String title, String username, String password, String confir, String website, String email, String notes, String dateAdded, String dateExpire) {
            //If the string is Empty display err
            if (("" + title).equals("")) {
                message =
                        "Please enter a title for this entry";
                showMessage();
                return false;
            }

            // Compared as strings, so two empty password fields count as matching.
            if (!password.equals(confir)) {
                message =
                        "Password field and Confirm field are not identical";
                showMessage();
                return false;
            }

            // The email checks apply only when the field is non-empty; "a@b" passes this one but
            // fails the period check that follows.
            if (email.length() > 0 && email.indexOf('@') == -1) {
                message =
                        "email field should contain @";
                showMessage();
                return false;
            }

            if (email.length() > 0 && email.indexOf('.') == -1) {
                message =
                        "email field should contain a period";
                showMessage();
                return false;
            }

            //comparar los anos para saber si la dateAdded se halla antes que la Expire

            int az = dateAdded.length();
            int bz = dateExpire.length();
            // The year check is skipped if either date text is empty or does not end in four
            // digits, so text typed in a different format is stored without being compared.
            if (az == 0 || bz == 0 || !dateAdded.matches(".*\\d{4}") || !dateExpire.matches(".*\\d{4}")) {
                //en algunos campos no se ingreso fecha
                //entonces no se puede calcular
            } else {
                // Only the trailing four-digit years are compared: an added year greater than the
                // expire year is refused, while the same year with a later added month or day is
                // accepted.
                String year1 = dateAdded.substring(az - 4, az);

                String año = year1;
                int yearAdded = Integer.parseInt(año);
                String year2 = dateExpire.substring(bz - 4, bz);
                String año2 = year2;
                int yearExpire = Integer.parseInt(año2);
                if (yearAdded > yearExpire) {
                    message = "Check Date Added and Date Expire fields years";
                    showMessage();
                    return false;
                }
            }

            // Every field, including a null notes value written as "null", is joined so one search
            // covers them all.
            String allWillBeAdded = title + username + password + website + email + notes + dateAdded + dateExpire;
            // Rejects the entry if any field holds either reserved character from pm.
            if (allWillBeAdded.indexOf(CARACTER_DELIMITADOR) != -1 || allWillBeAdded.indexOf(pm.getTheSecondReservedChar()) != -1) {
                message =
                        "The characters | and # are reserved for use inside the program \n"
                        + "please remove it from any of the textFields";
                showMessage();
                return false;

            }

            // The first check already covers this character, so with the same input this branch is
            // not reached.
            if (allWillBeAdded.indexOf(pm.getTheSecondReservedChar()) != -1) {
                message =
                        "The character # is reserved for use in the program \n"
                        + "please remove it from any of the textFields";
                showMessage();
                return false;

            }
            return true;
        }

        /**
         * Beeps, then shows the current message in a modal plain dialog owned by the add dialog.
         */
        private void showMessage() {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(dialog, message, "Message", JOptionPane.PLAIN_MESSAGE);
        }
    }

    /**
     * Stores the menu in the static popup field as well as returning it. Every item writes a date
     * in dateFormatString to the expire text field: today, 7 or 14 days ahead, 1, 3 or 6 months
     * ahead, or 1 year ahead.
     */
    private JPopupMenu createClockPopupMenu() {

        popup = new JPopupMenu();
        JMenuItem itemNow = new JMenuItem("  Now");
        itemNow.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                String now = getDateTime();
                dateFieldFor_Expire.setText(now);
            }
        });
        popup.add(itemNow);
        popup.addSeparator();

        JMenuItem item1Week = new JMenuItem("1 Week");
        item1Week.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int firstParam = 7;
                String date = datePlusDay(firstParam);
                dateFieldFor_Expire.setText(date);
            }
        });
        popup.add(item1Week);

        JMenuItem item2Weeks = new JMenuItem("2 Weeks");
        item2Weeks.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int firstParam = 14;
                String date = datePlusDay(firstParam);
                dateFieldFor_Expire.setText(date);
            }
        });
        popup.add(item2Weeks);
        popup.addSeparator();

        JMenuItem item1Month = new JMenuItem("1 Month");
        item1Month.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Month steps go through GregorianCalendar.add, which clamps the day: adding one
                // month to the 31st of a month whose next month has 30 days gives the 30th.
                int firstParam = 1;
                String date = datePlusMonth(firstParam);
                dateFieldFor_Expire.setText(date);
            }
        });
        popup.add(item1Month);

        JMenuItem item3Months = new JMenuItem("3 Months");
        item3Months.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int firstParam = 3;
                String date = datePlusMonth(firstParam);
                dateFieldFor_Expire.setText(date);
            }
        });
        popup.add(item3Months);

        JMenuItem item6Months = new JMenuItem("6 Months");
        item6Months.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int firstParam = 6;
                String date = datePlusMonth(firstParam);
                dateFieldFor_Expire.setText(date);
            }
        });
        popup.add(item6Months);
        popup.addSeparator();

        JMenuItem item1Year = new JMenuItem("1 Year");
        item1Year.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Adding one year to 29 February gives 28 February, because Calendar.add clamps
                // the day of month.
                int firstParam = 1;
                String date = datePlusYear(firstParam);
                dateFieldFor_Expire.setText(date);
            }
        });

        popup.add(item1Year);

        return popup;
    }

    /**
     * Formats the current time with dateFormatString in the default locale; this is both the text
     * written by the "Now" item and the string whose year the WarnPCtime check reads.
     */
    private String getDateTime() {
        DateFormat df = new SimpleDateFormat(dateFormatString);
        Date date = new Date();
        return df.format(date);
    }

    //return the date plus x years
    private String datePlusYear(int firstParam) {

        // Calendar.add also adjusts the larger fields, so a negative count moves the date
        // backwards, as the comment on the next line notes.
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.YEAR, +firstParam);//puede usarse numero negativo para restar
        DateFormat df = new SimpleDateFormat(dateFormatString);
        Date date = gc.getTime();
        return df.format(date);
    }

    //return the date plus x days
    private String datePlusDay(int firstParam) {

        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.DATE, +firstParam);//puede usarse numero negativo para restar
        DateFormat df = new SimpleDateFormat(dateFormatString);
        Date date = gc.getTime();
        return df.format(date);
    }

    //return the date plus x months 
    private String datePlusMonth(int firstParam) {

        // Same approach as datePlusYear, but in months.
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.MONTH, +firstParam);//puede usarse numero negativo para restar
        DateFormat df = new SimpleDateFormat(dateFormatString);
        Date date = gc.getTime();
        return df.format(date);
    }

    /**
     * Fired once by the Caps Lock timer; it hides whichever popup tooltip1 refers to when the
     * timer fires.
     */
    Action hideToolTipAction = new AbstractAction() {

        public void actionPerformed(ActionEvent e) {
            tooltip1.hide();

        }
    };
}
