/*
 * Shows a modal dialog that searches the rows of pm.tablaRecords for typed text and selects each
 * matching row in turn. The constructor either brings an already showing dialog to the front or
 * builds a new one; because the dialog is modal, setVisible blocks until it is disposed. The eight
 * field check boxes are loaded from properties and saved back to them, and each Find Next click
 * rebuilds one searchable string per row from the checked columns. Search progress lives in
 * contador and strBuscarComprobar, so clicking again with the same text resumes after the last
 * selected row. The static fields keep the dialog and the text left at Cancel across instances.
 */
package main;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import util.HeaderPanel;
import util.JPopMenuForTextField;
import util.KeyEventDisposeDialog;

import util2.ScrollToViewRow;

final class ActionDialogFind {

  /**
   * Static so a later instance can see whether a dialog is already showing; it is set back to null
   * whenever the dialog is closed or cancelled.
   */
  public static JDialog findDialog = null;
  private static JTextField txtFind;
  private JButton btnNext, btnClose;
  /**
   * Index of the next row to examine in a continued search: one past the last selected match, or 0
   * after the search wraps.
   */
  private int contador = 0;
  private String strBuscar;
  /**
   * Text of the search whose matches are being stepped through; empty means the next click starts
   * again from row 0.
   */
  private String strBuscarComprobar = "";
  /**
   * Text kept from a Cancel so it is refilled the next time the dialog is built.
   */
  private static String strTemp = "";
  private JCheckBox C_primera, C_segunda, C_tercera, C_cuarta, C_quinta, C_sexta, C_septima, C_octava;

  public ActionDialogFind() {
    // Reuses the visible dialog rather than stacking a second one; this path is taken when the
    // action is triggered again while the dialog is still open.
    if (findDialog != null && findDialog.isShowing()) {
      findDialog.setLocationRelativeTo(pm.getFrame());
      findDialog.toFront();
      txtFind.requestFocus();
      return;
    } else {
      ShowFindDialog();
    }
  }

  private void ShowFindDialog() {

    findDialog = new JDialog(pm.getFrame(), "Find text in the password list", true);
    findDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

    final GridBagLayout grid = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();

    findDialog.setLayout(grid);

    new KeyEventDisposeDialog(findDialog);

    // Closing through the window frame saves the check box states but, unlike Cancel, leaves
    // strTemp unchanged.
    findDialog.addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e) {
        escribePropiedad();
        findDialog.dispose();
        findDialog = null;
      }
    });

    ImageIcon icon = pm.createImageIcon("images/32x32/find32x32.png");
    HeaderPanel panelCabecera = new HeaderPanel(" Find ", "Find a string in the password list", icon, Color.WHITE);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridx = 0;
    cons.gridy = 0;
    cons.gridwidth = 4;
    grid.setConstraints(panelCabecera, cons);
    findDialog.add(panelCabecera);

    txtFind = new JTextField(20);
    txtFind.setDragEnabled(true);
    JPopMenuForTextField menuTextField1 = new JPopMenuForTextField(txtFind);
    txtFind.addMouseListener(menuTextField1);

    // All three document callbacks go through checkEnabled, so every insert, removal or attribute
    // change re-evaluates whether Find Next is enabled.
    txtFind.getDocument().addDocumentListener(new DocumentListener() {

      @Override
      public void insertUpdate(DocumentEvent e) {
        checkEnabled();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        checkEnabled();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        checkEnabled();
      }

      private void checkEnabled() {
        if (txtFind.getDocument().getLength() == 0 && btnNext.isEnabled() == true) {
          btnNext.setEnabled(false);
        } else if (btnNext.isEnabled() == false) {
          btnNext.setEnabled(true);
        }
      }
    });

    cons.gridx = 1;
    cons.gridy = 1;
    cons.gridwidth = 3;
    cons.insets = new Insets(10, 2, 10, 8);
    grid.setConstraints(txtFind, cons);
    findDialog.add(txtFind);

    JLabel lblFind;
    cons.fill = GridBagConstraints.NONE;
    lblFind = new JLabel("Search Text:");
    cons.gridx = 0;
    cons.gridy = 1;
    cons.gridwidth = 1;
    cons.insets = new Insets(10, 2, 10, 0);
    grid.setConstraints(lblFind, cons);
    findDialog.add(lblFind);

    // The check boxes sit in a three column grid: Title, User Name and Password in column 0;
    // Website, Email and Date expire in column 1; Date Added and Notes in column 2.
    JPanel panelCheck = new JPanel();
    TitledBorder tb1 = BorderFactory.createTitledBorder("Fields to search");

    final GridBagLayout gridCheckBox = new GridBagLayout();
    final GridBagConstraints cons1 = new GridBagConstraints();
    cons1.fill = GridBagConstraints.HORIZONTAL;
    panelCheck.setLayout(gridCheckBox);
    panelCheck.setBorder(tb1);
    cons.gridx = 0;
    cons.gridy = 3;
    cons.gridwidth = 3;
    cons.insets = new Insets(1, 1, 1, 1);
    grid.setConstraints(panelCheck, cons);
    findDialog.add(panelCheck);

    C_primera = new JCheckBox("Title");
    // Each box starts from its saved property, converted by pm.stringToBoolean; escribePropiedad
    // writes the same keys back.
    boolean primera = pm.stringToBoolean(pm.getPropertie("FindDialog_Title"));
    C_primera.setSelected(primera);
    C_primera.setMnemonic(KeyEvent.VK_T);
    cons1.gridx = 0;
    cons1.gridy = 0;
    gridCheckBox.setConstraints(C_primera, cons1);
    panelCheck.add(C_primera);

    C_segunda = new JCheckBox("User Name");
    boolean segunda = pm.stringToBoolean(pm.getPropertie("FindDialog_UserName"));
    C_segunda.setSelected(segunda);
    C_segunda.setMnemonic(KeyEvent.VK_U);
    cons1.gridx = 0;
    cons1.gridy = 1;
    gridCheckBox.setConstraints(C_segunda, cons1);
    panelCheck.add(C_segunda);

    C_tercera = new JCheckBox("Password");
    boolean tercera = pm.stringToBoolean(pm.getPropertie("FindDialog_Password"));
    C_tercera.setSelected(tercera);
    C_tercera.setMnemonic(KeyEvent.VK_P);
    cons1.gridx = 0;
    cons1.gridy = 2;
    gridCheckBox.setConstraints(C_tercera, cons1);
    panelCheck.add(C_tercera);

    C_cuarta = new JCheckBox("Website");
    boolean cuarta = pm.stringToBoolean(pm.getPropertie("FindDialog_Website"));
    C_cuarta.setSelected(cuarta);
    C_cuarta.setMnemonic(KeyEvent.VK_A);
    cons1.gridx = 1;
    cons1.gridy = 0;
    cons1.insets = new Insets(1, 1, 1, 1);
    gridCheckBox.setConstraints(C_cuarta, cons1);
    panelCheck.add(C_cuarta);

    C_quinta = new JCheckBox("Email");
    boolean quinta = pm.stringToBoolean(pm.getPropertie("FindDialog_Email"));
    C_quinta.setSelected(quinta);
    C_quinta.setMnemonic(KeyEvent.VK_E);
    cons1.gridx = 1;
    cons1.gridy = 1;
    cons1.insets = new Insets(1, 1, 1, 1);
    gridCheckBox.setConstraints(C_quinta, cons1);
    panelCheck.add(C_quinta);

    C_sexta = new JCheckBox("Date expire");
    boolean sexta = pm.stringToBoolean(pm.getPropertie("FindDialog_Expire"));
    C_sexta.setSelected(sexta);
    C_sexta.setMnemonic(KeyEvent.VK_X);
    cons1.gridx = 1;
    cons1.gridy = 2;
    cons1.insets = new Insets(1, 1, 1, 1);
    gridCheckBox.setConstraints(C_sexta, cons1);
    panelCheck.add(C_sexta);

    C_septima = new JCheckBox("Date Added");
    boolean septima = pm.stringToBoolean(pm.getPropertie("FindDialog_Added"));
    C_septima.setSelected(septima);
    C_septima.setMnemonic(KeyEvent.VK_D);
    cons1.gridx = 2;
    cons1.gridy = 0;
    cons1.insets = new Insets(1, 1, 1, 1);
    gridCheckBox.setConstraints(C_septima, cons1);
    panelCheck.add(C_septima);

    C_octava = new JCheckBox("Notes");
    boolean octava = pm.stringToBoolean(pm.getPropertie("FindDialog_Notes"));
    C_octava.setSelected(octava);
    C_octava.setMnemonic(KeyEvent.VK_N);
    cons1.gridx = 2;
    cons1.gridy = 1;
    cons1.insets = new Insets(1, 1, 1, 1);
    gridCheckBox.setConstraints(C_octava, cons1);
    panelCheck.add(C_octava);

    btnNext = new JButton("Find Next ");
    // Starts disabled because the field is empty; restoring strTemp later calls setText, which
    // fires the document listener and enables it.
    btnNext.setEnabled(false);
    btnNext.setMnemonic(KeyEvent.VK_F);
    btnNext.addActionListener(new ButtonFindNextAction());
    // As the default button it runs when Enter is pressed anywhere in the dialog.
    findDialog.getRootPane().setDefaultButton(btnNext);

    cons.gridx = 1;
    cons.gridy = 9;
    cons.weightx = 0.1;
    cons.anchor = GridBagConstraints.LAST_LINE_END;
    cons.gridwidth = 1;
    cons.insets = new Insets(10, 40, 4, 2);
    grid.setConstraints(btnNext, cons);
    findDialog.add(btnNext);

    btnClose = new JButton("  Cancel  ");
    btnClose.setMnemonic(KeyEvent.VK_C);
    btnClose.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        escribePropiedad();
        // Stores the current text before disposing so the next dialog can offer it again.
        strTemp = txtFind.getText();
        strBuscar = null;
        findDialog.dispose();
        findDialog = null;
      }
    });
    cons.gridx = 2;
    cons.gridy = 9;
    cons.weightx = 0.1;
    cons.anchor = GridBagConstraints.PAGE_END;
    cons.gridwidth = 1;
    cons.insets = new Insets(10, 2, 4, 2);
    grid.setConstraints(btnClose, cons);
    findDialog.add(btnClose);

    // Refills the previous text fully selected, so typing replaces it and Enter searches it again.
    if (strTemp.length() > 0 && strTemp != null) {
      txtFind.setText(strTemp);
      txtFind.selectAll();
    }

    findDialog.pack();
    findDialog.setResizable(false);
    findDialog.setLocationRelativeTo(pm.getFrame());
    // Blocks here until the dialog is disposed, because it was created modal.
    findDialog.setVisible(true);

  }

  /**
   * Saves the eight check box states under the same keys read in ShowFindDialog; only the last
   * write passes true as its third argument.
   */
  private void escribePropiedad() {
    pm.writePropertie("FindDialog_Title", "" + C_primera.isSelected(), false);
    pm.writePropertie("FindDialog_UserName", "" + C_segunda.isSelected(), false);
    pm.writePropertie("FindDialog_Password", "" + C_tercera.isSelected(), false);
    pm.writePropertie("FindDialog_Website", "" + C_cuarta.isSelected(), false);
    pm.writePropertie("FindDialog_Email", "" + C_quinta.isSelected(), false);
    pm.writePropertie("FindDialog_Expire", "" + C_sexta.isSelected(), false);
    pm.writePropertie("FindDialog_Added", "" + C_septima.isSelected(), false);
    pm.writePropertie("FindDialog_Notes", "" + C_octava.isSelected(), true);
  }

  // ============================== ACTIONS ===================================
  private final class ButtonFindNextAction implements ActionListener {

    /**
     * Snapshot of the check boxes and the current row's column texts, refreshed on every click.
     */
    private boolean primeraC, segundaC, terceraC, cuartaC, quintaC, sextaC, septimaC, octavaC;
    private String primera, segunda, tercera, cuarta, quinta, sexta, septima, octava;

    @Override
    public void actionPerformed(ActionEvent e) {
      primeraC = C_primera.isSelected();
      segundaC = C_segunda.isSelected();
      terceraC = C_tercera.isSelected();
      cuartaC = C_cuarta.isSelected();
      quintaC = C_quinta.isSelected();
      sextaC = C_sexta.isSelected();
      septimaC = C_septima.isSelected();
      octavaC = C_octava.isSelected();

      // Control que no se pueda hacer una busqueda sin marcar un checkbox
      if (primeraC || segundaC || terceraC || cuartaC || quintaC || sextaC || septimaC || octavaC) {
        // puedo hacer la busqueda
      } else {
        // With no field checked every row string would hold only separators, so the click is
        // refused and focus returns to the text field.
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(pm.getFrame(), "To do a search on the table select one of the checkboxs", "Info", JOptionPane.INFORMATION_MESSAGE);
        txtFind.requestFocus();
        return;
      }
      strBuscar = txtFind.getText();
      txtFind.selectAll();

      if (strBuscar.length() > 0 && strBuscar != null) {
        int rowCount = pm.tablaRecords.getRowCount();
        // One string per row, rebuilt on every click so changes to the table since the previous
        // click are taken into account.
        String[] tablaBusqueda = new String[rowCount];

        for (int i = 0; i < rowCount; i++) {

          if (primeraC) {
            primera = (String) pm.tablaRecords.getValueAt(i, 0);
          } else {
            // An unchecked column contributes an empty string, so its content can never match.
            primera = "";
          }
          if (segundaC) {
            segunda = (String) pm.tablaRecords.getValueAt(i, 1);
          } else {
            segunda = "";
          }
          if (terceraC) {
            tercera = (String) pm.tablaRecords.getValueAt(i, 2);
          } else {
            tercera = "";
          }
          if (cuartaC) {
            cuarta = (String) pm.tablaRecords.getValueAt(i, 3);
          } else {
            cuarta = "";
          }
          if (quintaC) {
            quinta = (String) pm.tablaRecords.getValueAt(i, 4);
          } else {
            quinta = "";
          }
          if (sextaC) {
            sexta = (String) pm.tablaRecords.getValueAt(i, 5);
          } else {
            sexta = "";
          }
          if (septimaC) {
            septima = (String) pm.tablaRecords.getValueAt(i, 6);
          } else {
            septima = "";
          }
          if (octavaC) {
            octava = (String) pm.tablaRecords.getValueAt(i, 7);
          } else {
            octava = "";
          }
          // los campos van separados por un caracter que no se puede escribir, asi no hay coincidencias entre dos campos
          char s = '\0';
          // Example: Title "mail" and User Name "box", both checked, give "mail\0box", so a search
          // for "ilb" finds nothing, because the separator stops a match from spanning two fields.
          tablaBusqueda[i] = primera + s + segunda + s + tercera + s + cuarta + s + quinta + s + sexta + s + septima + s + octava;
        }

        // The same text as the previous search, compared ignoring case, continues from contador
        // instead of restarting at row 0.
        if (strBuscarComprobar.equalsIgnoreCase(strBuscar)) {
          boolean finTabla = false;
          while (contador < rowCount) {
            String fila = tablaBusqueda[contador];
            // indexOf makes the match case-sensitive and lets it appear anywhere in the row
            // string.
            if (fila.indexOf(strBuscar) != -1) {
              pm.tablaRecords.requestFocusInWindow();
              pm.tablaRecords.setRowSelectionInterval(contador, contador);
              contador++;
              txtFind.requestFocus();
              // contador has already moved past the match, so the selected row is contador - 1.
              new ScrollToViewRow(pm.tablaRecords, contador - 1, 0);
              // Looks ahead for another match; finTabla stays false when this row was the last
              // one.
              for (int x = contador; x < rowCount; x++) {
                if (tablaBusqueda[x].indexOf(strBuscar) != -1) {
                  finTabla = true;
                  break;
                }
              }
              break;
            }
            contador++;
          }
          // Worked example with five rows matching at rows 1 and 3: the first click selects row 1
          // and sets contador to 2; the second scans rows 2 and 3, selects 3, finds no match at
          // row 4 and resets here, so the third click starts over and selects row 1 again.
          if (contador == rowCount || finTabla == false) {
            contador = 0;
            strBuscarComprobar = "";
            txtFind.requestFocus();
          }
        } else {
          // First click for this text: selects the first matching row and records the text and the
          // next index so later clicks continue from there.
          for (int i = 0; i < rowCount; i++) {
            if (tablaBusqueda[i].indexOf(strBuscar) != -1) {
              pm.tablaRecords.requestFocusInWindow();
              pm.tablaRecords.setRowSelectionInterval(i, i);
              strBuscarComprobar = strBuscar;
              contador = i + 1;
              txtFind.requestFocus();
              new ScrollToViewRow(pm.tablaRecords, i, 0);
              break;
            }
          }
          // strBuscarComprobar equals the text only if the loop selected a row; otherwise the user
          // is told that nothing matched.
          if (!strBuscarComprobar.equalsIgnoreCase(strBuscar)) {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(pm.getFrame(), "No passwords matching your search criteria could be found", "Find", JOptionPane.INFORMATION_MESSAGE);
            txtFind.requestFocus();
          }
        }
      }
    }
  }
}
