/*
 * Shows a modal summary of the current password database: user name, file path, size, number of
 * entries, last modification date and cipher name. The constructor looks for the file at
 * pm.getUserNamePath() plus ".tpm"; if it exists it gathers these facts and passes them to
 * goAhead, otherwise it beeps and shows an error. goAhead lays out label and text-field pairs on a
 * GridBagLayout with one reused constraints object and blocks until the dialog is closed.
 */
package main;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

import util.JPopMenuForTextField;
import util.KeyEventDisposeDialog;

import util2.FixedSizeTextField;

/**
 * All work happens in the constructor; creating an instance is what shows the dialog.
 */
final class ActionDialogDatabaseProperties {

    /**
     * The dialog's OK button, also made its default button by goAhead.
     */
    private JButton btnOk;

    ActionDialogDatabaseProperties() {
        // The database path is the user name path plus the .tpm extension, resolved against the
        // working directory unless that path is absolute.
        String path = pm.getUserNamePath() + ".tpm";
        File dataBaseFullpath = new File(path);

        boolean exists = new File(path).exists();
        if (exists) {
            // The entry count comes from the row count of pm.tablaRecords, not from the file, and
            // the date pattern gives weekday, abbreviated month, day and four-digit year in the
            // default locale.
            goAhead(dataBaseFullpath.getAbsolutePath(), dataBaseFullpath.length(), pm.tablaRecords.getRowCount(),
                    new SimpleDateFormat("EEE, MMM d, yyyy").format(new Date(new File(path).lastModified())));
        } else if (!exists) {
            // Missing file: beep and report the path that was tried, without opening the dialog.
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(pm.frame, "Database not found \n" + path, "Error Message", JOptionPane.ERROR_MESSAGE);
        } else {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(pm.frame, "Error on ActionDialogProperties.java", "Error Message", JOptionPane.ERROR_MESSAGE);
        }

    }


    private void goAhead(String pathToDataBase, long sizeBytes, int numberEntrys, String lastModified) {

        // Modal, so setVisible(true) at the end of this method blocks the constructor until the
        // dialog is disposed; DISPOSE_ON_CLOSE frees it when it is closed from the title bar.
        final JDialog dialog = new JDialog(pm.getFrame(), " Database properties ", true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        Container contentPane = dialog.getContentPane();
        GridBagLayout gridbag = new GridBagLayout();
        // One GridBagConstraints is reused for every component; setConstraints stores a copy,
        // which is why each block sets gridx, gridy, insets and gridwidth again before registering
        // the next component.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        contentPane.setLayout(gridbag);

        /**
         * Eschap closes this dialog
         */
        new KeyEventDisposeDialog(dialog);

        //Label: Username
        JLabel lblUsername = new JLabel("Username:");
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 1;
        gridbag.setConstraints(lblUsername, c);
        contentPane.add(lblUsername);

        //TextField: Username
        JTextField textUsername = new JTextField(pm.getUserName(), 25);
        // Every text field here gets the same treatment: paste and cut keys disabled, the same
        // FixedSizeTextField(1) document filter and the same popup menu options.
        disableKeyBindig(textUsername);
        ((AbstractDocument) textUsername.getDocument()).setDocumentFilter(new FixedSizeTextField(1));
        textUsername.addMouseListener(new JPopMenuForTextField(textUsername, false, false, true, false, false, true));
        c.gridx = 1;
        c.gridy = 0;
        c.insets = new Insets(2, 2, 2, 2);
        // Text fields start at column 1; the username and path fields span two columns, the rest
        // three.
        c.gridwidth = 2;
        gridbag.setConstraints(textUsername, c);
        contentPane.add(textUsername);

        //Label: Path
        JLabel lblPath = new JLabel("Path:");
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 1;
        gridbag.setConstraints(lblPath, c);
        contentPane.add(lblPath);

        //TextField: Path
        JTextField textPath = new JTextField(pathToDataBase, 25);
        disableKeyBindig(textPath);
        ((AbstractDocument) textPath.getDocument()).setDocumentFilter(new FixedSizeTextField(1));
        textPath.addMouseListener(new JPopMenuForTextField(textPath, false, false, true, false, false, true));
        c.gridx = 1;
        c.gridy = 1;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 2;
        gridbag.setConstraints(textPath, c);
        contentPane.add(textPath);

        //Lable: Size
        long sizeKb = sizeBytes / 1024;
        JLabel lblSize = new JLabel("Size: ");
        c.gridx = 0;
        c.gridy = 2;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 1;
        gridbag.setConstraints(lblSize, c);
        contentPane.add(lblSize);

        //TextField: Size
        JTextField textSize = new JTextField(sizeBytes + " bytes (" + sizeKb + " kb)", 25);
        ((AbstractDocument) textSize.getDocument()).setDocumentFilter(new FixedSizeTextField(1));
        disableKeyBindig(textSize);

        textSize.addMouseListener(new JPopMenuForTextField(textSize, false, false, true, false, false, true));
        c.gridx = 1;
        c.gridy = 2;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 3;
        gridbag.setConstraints(textSize, c);
        contentPane.add(textSize);

        //Label: Created (built but not added to the dialog)
        JLabel lblCreated = new JLabel("Created:");
        c.gridx = 0;
        c.gridy = 3;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 1;
        // Without contentPane.add the registered constraints have no effect, so nothing occupies
        // row 3 and the layout gives it no height.
        gridbag.setConstraints(lblCreated, c);

        //TextField: Created (built but not added to the dialog)
        JTextField textCreated = new JTextField(25);
        disableKeyBindig(textCreated);
        ((AbstractDocument) textCreated.getDocument()).setDocumentFilter(new FixedSizeTextField(1));
        textCreated.addMouseListener(new JPopMenuForTextField(textCreated, false, false, true, false, false, true));
        c.gridx = 1;
        c.gridy = 3;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 3;
        gridbag.setConstraints(textCreated, c);

        //Label: Total Records
        JLabel lblTotal = new JLabel("Total Passwords:");
        c.gridx = 0;
        c.gridy = 4;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 1;
        gridbag.setConstraints(lblTotal, c);
        contentPane.add(lblTotal);

        //TextField: Total Records
        JTextField textTotal = new JTextField("" + numberEntrys, 25);
        disableKeyBindig(textTotal);
        ((AbstractDocument) textTotal.getDocument()).setDocumentFilter(new FixedSizeTextField(1));
        textTotal.addMouseListener(new JPopMenuForTextField(textTotal, false, false, true, false, false, true));
        c.gridx = 1;
        c.gridy = 4;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 3;
        gridbag.setConstraints(textTotal, c);
        contentPane.add(textTotal);

        //Label: Last Modified
        JLabel lblLastModified = new JLabel("Last Modified:");
        c.gridx = 0;
        c.gridy = 5;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 1;
        gridbag.setConstraints(lblLastModified, c);
        contentPane.add(lblLastModified);

        //TextField: Last Modified
        JTextField textLM = new JTextField(lastModified, 25);
        disableKeyBindig(textLM);
        ((AbstractDocument) textLM.getDocument()).setDocumentFilter(new FixedSizeTextField(1));
        textLM.addMouseListener(new JPopMenuForTextField(textLM, false, false, true, false, false, true));
        c.gridx = 1;
        c.gridy = 5;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 3;
        gridbag.setConstraints(textLM, c);
        contentPane.add(textLM);

        //Label: Encryption type
        JLabel lblEncType = new JLabel("Encryption Type:");
        // The encryption type shown is a constant string, not something read from the database
        // file.
        c.gridx = 0;
        c.gridy = 6;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 1;
        gridbag.setConstraints(lblEncType, c);
        contentPane.add(lblEncType);

        //TextField: Encryption type
        JTextField textDb = new JTextField("Advanced Encryption Standard (AES)", 25);
        disableKeyBindig(textDb);
        ((AbstractDocument) textDb.getDocument()).setDocumentFilter(new FixedSizeTextField(1));
        textDb.addMouseListener(new JPopMenuForTextField(textDb, false, false, true, false, false, true));
        c.gridx = 1;
        c.gridy = 6;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 3;
        gridbag.setConstraints(textDb, c);
        contentPane.add(textDb);

        //Button: OK

        // Create a button that closes the dialog
        btnOk = new JButton("    OK    ");

        // Pressing Enter in the dialog triggers this default button, which disposes the dialog.
        dialog.getRootPane().setDefaultButton(btnOk);

        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // dispose ends the modal loop, letting setVisible in goAhead, and then the
                // constructor, return.
                dialog.dispose();

            }
        });
        // The button sits in row 7 starting at column 2, below and to the right of the text
        // fields.
        c.gridx = 2;
        c.gridy = 7;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 3;
        gridbag.setConstraints(btnOk, c);
        contentPane.add(btnOk);

        // pack sizes the dialog to its components before setLocationRelativeTo, so centering over
        // the main frame uses the final size.
        dialog.pack();
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(pm.getFrame());
        dialog.setVisible(true);
    }

    /**
     * Binds Ctrl+V and Ctrl+X to an action name that the field's ActionMap does not define; this
     * entry shadows the look-and-feel's paste and cut bindings, so those keys do nothing, while
     * Ctrl+C copy still works.
     */
    private void disableKeyBindig(JTextComponent textField) {
        KeyStroke keyCtrlV = KeyStroke.getKeyStroke("control V");
        textField.getInputMap().put(keyCtrlV, "noSuchAction");
        KeyStroke keyCtrlX = KeyStroke.getKeyStroke("control X");
        textField.getInputMap().put(keyCtrlX, "noSuchAction");
    }
}
