/*
 * Builds and shows a modal password generator dialog whose character-class checkboxes, case radio
 * buttons and length spinner start from values read with pm.getPropertie and are written back with
 * pm.writePropertie. The constructor reuses the static dialog when it is already showing;
 * otherwise goAhead lays out every component in one GridBagLayout and shows it. Generate reads the
 * current options, hands them to PassPhrase and fills the text field in the chosen case. To
 * clipboard copies that text. Close and the window's closing event both save the settings before
 * the dialog goes away.
 */
package main;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import util.HeaderPanel;
import util.JPopMenuForTextField;
import util.KeyEventDisposeDialog;

import util2.JFrameHelpContents;
import util2.JLabelHelpBookListener;

final class ActionDialogGeneratePassword{
 JCheckBox numbers;
 JCheckBox especial;
 JCheckBox letters;
 JRadioButton lower;
 JRadioButton upper;
 JRadioButton mixed;
 JSpinner spinner;
 JTextField campoParaPassword;
 JButton btnCopyToClip;
 /**
  * Shared by every instance, so a second construction can find and raise the first dialog instead
  * of building another one.
  */
 static JDialog dialog = null;

/**
 * Only a dialog that exists and is showing is brought to the front and reused; a null or closed
 * dialog falls through to goAhead, which replaces the static reference.
 */
public ActionDialogGeneratePassword(){
    if (dialog != null){
        if (dialog.isShowing()){
            dialog.setVisible(true);
            dialog.toFront();
            return;
        }
    }
    goAhead();
}

/**
 * The constraints object is reused for every component and changed field by field. This works
 * because GridBagLayout.setConstraints keeps its own copy, but any setting such as anchor or fill
 * carries over to all later components until it is changed again. Rows are header 0, text field 1,
 * Generate and clipboard 2, checkboxes and radio buttons 3 to 5, length 6, help and Close 7.
 */
private void goAhead(){    
    /*****************************/
    /**  Password Generator     **/
    /*****************************/
    dialog = new JDialog(pm.getFrame(), "Password Generator", true);
    // Saving here covers closing from the title bar. dispose() on the Close button does not raise
    // windowClosing, so that button calls escribirPassSettings itself.
    dialog.addWindowListener(new WindowAdapter(){
        @Override
        public void windowClosing(WindowEvent e){
            // while the window closes, save settings
            escribirPassSettings();
        }
     });
    new KeyEventDisposeDialog(dialog);
    dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
    Container contentPane = dialog.getContentPane();
    GridBagConstraints constraints = new GridBagConstraints();
    GridBagLayout gbl = new GridBagLayout();
    constraints.fill = GridBagConstraints.HORIZONTAL;
    contentPane.setLayout( gbl );
    // header
    HeaderPanel headerPanel = new HeaderPanel( "Password Generator","create custom password",
                                               null, Color.WHITE );
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 2;
    constraints.insets = new Insets(0,0,0,0);
    gbl.setConstraints(headerPanel, constraints);
    contentPane.add(headerPanel);
    constraints.weighty = 0.0;
    campoParaPassword = new JTextField(20);
    campoParaPassword.setDragEnabled(true);
    JPopMenuForTextField jpmTextEncrypt = new JPopMenuForTextField(campoParaPassword);
    campoParaPassword.addMouseListener(jpmTextEncrypt);
    // enable the clipboard button only while there is text
    campoParaPassword.getDocument( ).addDocumentListener( new DocumentListener( ){
      public void insertUpdate(DocumentEvent event){checkEnabled();}
      public void removeUpdate(DocumentEvent event){checkEnabled();}
      public void changedUpdate(DocumentEvent event){checkEnabled();}
      // Empty text with the button enabled disables it; text present with the button disabled
      // enables it, so a generated password can be copied.
      private void checkEnabled( ){
          if (campoParaPassword.getDocument().getLength()==0 && btnCopyToClip.isEnabled()){
              btnCopyToClip.setEnabled(false);
          } else {
              if (!btnCopyToClip.isEnabled())
                  btnCopyToClip.setEnabled(true);
          }
      }
    });
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.gridwidth = 2;
    constraints.insets = new Insets(8,8,2,8);
    gbl.setConstraints(campoParaPassword, constraints);
    contentPane.add(campoParaPassword);
    //-----------------------------------------------------------------------
    constraints.anchor = GridBagConstraints.WEST;
    letters = new JCheckBox("Letters");
    letters.setMnemonic(KeyEvent.VK_T);
    // load saved setting
    letters.setSelected(stringToBoolean(pm.getPropertie("Generator_Letters")));
    // at least one character class must stay selected
    letters.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e){
          // The listener runs after the click has already toggled the box. If the user unchecks
          // Letters while Numbers and Especial Char are both off, the box is ticked again and a
          // beep sounds, so at least one class always remains.
          if ( !especial.isSelected() && !numbers.isSelected() ){
              letters.setSelected(true);
              Toolkit.getDefaultToolkit().beep();
            }
        }
     });
    constraints.gridx = 0;
    constraints.gridy = 3;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(2,8,2,2);
    gbl.setConstraints(letters, constraints);
    contentPane.add(letters);
    //-----------------------------------------------------------------------
    numbers = new JCheckBox("Numbers");
    numbers.setMnemonic( KeyEvent.VK_N );
    // load saved setting
    numbers.setSelected(stringToBoolean(pm.getPropertie("Generator_Numbers")));
    numbers.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e){
          // Same rule as for Letters: Numbers cannot be the last class to be switched off.
          if ( !especial.isSelected() && !letters.isSelected() ){
              numbers.setSelected(true);
              Toolkit.getDefaultToolkit().beep();
            }
        }
     });
    constraints.gridx = 0;
    constraints.gridy = 4;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(2,8,2,2);
    gbl.setConstraints(numbers, constraints);
    contentPane.add(numbers);
    //------------------------------------------------------------------------
    especial = new JCheckBox("Especial Char");
    especial.setMnemonic( KeyEvent.VK_P );
    // load saved setting
    especial.setSelected(stringToBoolean(pm.getPropertie("Generator_EspChar")));
    especial.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e){
          // Same rule again: Especial Char is re-ticked when it would leave no class selected.
          if ( !numbers.isSelected() && !letters.isSelected() ){
              especial.setSelected(true);
              Toolkit.getDefaultToolkit().beep();
            }
        }
     });
    constraints.gridx = 0;
    constraints.gridy = 5;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(2,8,2,2);
    gbl.setConstraints(especial, constraints);
    contentPane.add(especial);
    //------------------------------------------------------------------------
    JLabel jLabelPassLength = new JLabel("    Password Length");
    constraints.gridx = 0;
    constraints.gridy = 6;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(2,2,2,2);
    gbl.setConstraints(jLabelPassLength, constraints);
    contentPane.add(jLabelPassLength);
    //------------------------------------------------------------------------
    ButtonGroup group = new ButtonGroup();
    mixed = new JRadioButton("Mixed");
    // load saved setting
    mixed.setSelected(stringToBoolean(pm.getPropertie("Generator_Mixed")));
    group.add(mixed);
    mixed.setMnemonic( KeyEvent.VK_M );
    constraints.gridx = 1;
    constraints.gridy = 3;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(2,2,2,2);
    gbl.setConstraints(mixed, constraints);
    contentPane.add(mixed);
    //------------------------------------------------------------------------
    upper = new JRadioButton("Upper");
    // load saved setting
    upper.setSelected(stringToBoolean(pm.getPropertie("Generator_Upper")));
    group.add(upper);
    upper.setMnemonic( KeyEvent.VK_U );
    constraints.gridx = 1;
    constraints.gridy = 4;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(2,2,2,2);
    gbl.setConstraints(upper, constraints);
    contentPane.add(upper);
    //------------------------------------------------------------------------
    lower = new JRadioButton("Lower");
    // load saved setting
    lower.setSelected(stringToBoolean(pm.getPropertie("Generator_Lower")));
    group.add(lower);
    lower.setMnemonic( KeyEvent.VK_L );
    constraints.gridx = 1;
    constraints.gridy = 5;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(2,2,2,2);
    gbl.setConstraints(lower, constraints);
    contentPane.add(lower);
    //------------------------------------------------------------------------
    SpinnerModel model = new SpinnerNumberModel(8, 1, 100, 1);             
    spinner = new JSpinner(model);
    ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setColumns(2);                   
    // load saved setting
    String lengthStr = pm.getPropertie("Generator_Length");
    // A saved value that is not a plain integer makes parseInt throw NumberFormatException, and
    // the dialog is not finished.
    int length = Integer.parseInt(lengthStr);
    model.setValue(length);
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 1;
    constraints.gridy = 6;
    constraints.insets = new Insets(2,2,2,2);
    gbl.setConstraints(spinner, constraints);
    contentPane.add(spinner);
    //-------------------------------------------------------------------------
    JButton cancel = new JButton("   Close  ");
    cancel.setMnemonic('C');
    cancel.setSize(new Dimension(75,23));
    cancel.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e){
       // escribir los valores de los componentes que configuran el dialog
       // para ser usados.
          escribirPassSettings();
          dialog.dispose();
       }
     });
    constraints.gridx = 1;
    constraints.gridy = 7;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(10,8,10,0);
    gbl.setConstraints(cancel, constraints);
    contentPane.add(cancel);
    // help?
    URL url =  JFrameHelpContents.class.getResource("");
    String urlHelpBook = url.toString();
    urlHelpBook = urlHelpBook+"Contents/PasswordGenerator.html";
    JLabel labelHelp = new JLabel("<html><a href=\"\">Help?</a></html");
    new JLabelHelpBookListener(labelHelp, urlHelpBook);
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 0;
    constraints.gridy = 7;
    constraints.weightx = 0;
    constraints.gridwidth = 1;
    constraints.insets = new Insets( 10, 12, 10,2 );
    gbl.setConstraints( labelHelp, constraints );
    contentPane.add( labelHelp );
    constraints.fill = GridBagConstraints.NONE;
    //-------------------------------------------------------------------------
    final JButton generate = new JButton(" Generate ");
    // As the default button, Generate is triggered by pressing Enter anywhere in the dialog.
    dialog.getRootPane().setDefaultButton(generate);
    generate.setMnemonic('G');
    generate.addActionListener(new ActionListener(){
      @Override
           public void actionPerformed(ActionEvent e){
            boolean valorLetras = letters.isSelected();
            boolean valorNumeros = numbers.isSelected();
            boolean valorEspecial = especial.isSelected();
            // The cast holds because a SpinnerNumberModel built from int values stores Integer
            // objects.
            int valorSpinner = (Integer)spinner.getValue();
            // The new PassPhrase instance is not kept. The password comes from the static
            // PassPhrase.getNext called right after it, with the options just read.
            new PassPhrase(valorLetras,valorNumeros,valorEspecial,valorSpinner);
            String s = PassPhrase.getNext();
            campoParaPassword.setText("");
            // Case is applied after generation. If getNext returns aB3, Mixed shows aB3, Upper
            // shows AB3 and any other state, including no radio selected, shows ab3.
            if ( mixed.isSelected()) {
                campoParaPassword.setText(s);
            }else if ( upper.isSelected()) {
                campoParaPassword.setText(s.toUpperCase());
            }else{
                campoParaPassword.setText(s.toLowerCase());
            }
       }
     });
    constraints.gridx      = 0;
    constraints.gridy      = 2;
    constraints.gridwidth  = 1;
    constraints.insets     = new Insets( 8, 10, 8, 2 );
    gbl.setConstraints( generate, constraints );
    contentPane.add(generate);
    //------------------------------------------------------------------------
    btnCopyToClip = new JButton("To clipboard");
    btnCopyToClip.setMnemonic('o');
    // Starts disabled because the text field is empty. The document listener enables it once text
    // arrives.
    btnCopyToClip.setEnabled(false);
    btnCopyToClip.addActionListener(new ActionListener(){
       @Override
       public void actionPerformed(ActionEvent e){
           String s = campoParaPassword.getText();
           StringSelection ss = new  StringSelection(s);
           Clipboard appCb = Toolkit.getDefaultToolkit().getSystemClipboard();
           // The StringSelection acts both as the clipboard contents and as its owner.
           appCb.setContents(ss,ss);
       }});
    constraints.gridx      = 1;
    constraints.gridy      = 2;
    constraints.gridwidth  = 1;
    constraints.insets     = new Insets( 8, 2, 8, 16);
    gbl.setConstraints( btnCopyToClip, constraints );
    contentPane.add(btnCopyToClip);
    //------------------------------------------------------------------------
    dialog.setResizable(false);
    // The size is fixed and resizing is turned off, so the GridBagLayout has to fit all components
    // within 215 by 300 pixels.
    dialog.setSize(215,300);
    dialog.setLocationRelativeTo(pm.getFrame());
    // The dialog is modal, so this call blocks until the dialog is hidden or disposed. The
    // constructor therefore returns only after the user has finished with the dialog.
    dialog.setVisible(true); 
}

// string to boolean
public boolean stringToBoolean(String str) {
  // Only "0", and "false" or "no" in any letter case, give false. Every other string gives true,
  // including "", "1" and "yes": for example "FALSE" gives false and "maybe" gives true. A null
  // argument throws NullPointerException at this first equals call.
  if ( str.equals("0"))
    return false;
  else {
      str = str.toLowerCase();
      if ( str.equals("false"))
          return false;
      else if ( str.equals("no"))
          return false;
      else return true;
     }
 }
 
// escribir los valores de los componentes que configuran el dialog
// para ser usados.
private void escribirPassSettings(){
  // String.valueOf turns each state into "true" or "false". stringToBoolean reads these back when
  // the dialog is next built, so the settings survive between openings.
  String letrasStr = String.valueOf(letters.isSelected());
  String numerosStr = String.valueOf(numbers.isSelected());
  String especialStr = String.valueOf(especial.isSelected());
  String mixedStr = String.valueOf(mixed.isSelected());
  String upperStr = String.valueOf(upper.isSelected());
  String lowerStr = String.valueOf(lower.isSelected());
  Object lengthOb = spinner.getValue();
  pm.writePropertie("Generator_Letters", letrasStr);
  pm.writePropertie("Generator_Numbers", numerosStr);
  pm.writePropertie("Generator_EspChar", especialStr);
  pm.writePropertie("Generator_Mixed", mixedStr);
  pm.writePropertie("Generator_Upper", upperStr);
  pm.writePropertie("Generator_Lower", lowerStr);
  // The length is written last, as the spinner value's toString, which parseInt reads back in
  // goAhead. This call is the only one that passes the extra true argument.
  pm.writePropertie("Generator_Length", lengthOb.toString(), true);
} 

}
