/*
 * Opens an encrypted .tpm file chosen in an open dialog, decrypts it with a key derived from a
 * typed password, and appends its records to contentTable as new rows, returning a status message.
 * After the merge is confirmed and the password entered, the file bytes go through AES.decrypt.
 * The decrypted text must be empty or end with #; records are split on #, and each record is split
 * on SEPARADOR into eight column values. Empty rows are added at once and filled later on the
 * event dispatch thread. The fileSelected field keeps the last chosen file between calls and
 * decides which message a cancelled dialog returns.
 */
package FileChooser;

import crypto.AES;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

import main.StringIterator;
import main.TableMouseMotionListener;

public final class FileChooserOpen {

    public FileChooserOpen() {
    }

    /**
     * Survives between calls: once a file has been chosen, a later cancelled dialog returns the
     * error message instead of the close message.
     */
    private File fileSelected = null;

    public String openFile(final JFrame frame, final JTable contentTable, final int registro, final char SEPARADOR, final String titulo) {
        JFileChooser open;
        int n;
        open = new JFileChooser() {

            protected JDialog createDialog(Component parent) throws HeadlessException {
                JDialog dialog;
                dialog = super.createDialog(parent);
                dialog.setMinimumSize(new Dimension(600, 450));
                return dialog;
            }
        };
        open.setDragEnabled(true);
        // Directories can be approved as well as files.
        open.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        open.setFileFilter(new MyTextFilter());

        //adds a button tooltip
        open.setApproveButtonToolTipText("Open file");
        open.setDialogType(JFileChooser.OPEN_DIALOG);
        n = open.showOpenDialog(frame);
        if (n == JFileChooser.APPROVE_OPTION) {

            fileSelected = open.getSelectedFile();
            // getName gives the chooser's display name for the file, used in the messages below.
            String noFile = open.getName(fileSelected);
            // Yes continues; No or closing the box returns before any password is asked.
            int i = JOptionPane.showConfirmDialog(frame, "<html>This file will be merge with your existing password list,<BR>press <B>Yes</B> to continue <B>No</B> to quit.", "Info", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            switch (i) {
                case JOptionPane.YES_OPTION:     //open
                    break;
                case JOptionPane.NO_OPTION:
                    return "Open cancel";
                case JOptionPane.CLOSED_OPTION:
                    return "Open cancel";
            }
            byte desencriptado[];
            String pas = null;

            pas = JOptionPane.showInputDialog(frame, "Enter the password for " + noFile, "Password please", JOptionPane.PLAIN_MESSAGE);
            // showInputDialog returns null on Cancel or close, letting the user back out here.
            if (pas == null) {
                return "open file " + noFile + " cancel by the user";
            }
            try {
                // Characters outside ISO-8859-1 are encoded as '?' bytes.
                byte[] clave = pas.getBytes("ISO8859_1");
                // ISO-8859-1 maps each byte value to one character and back, so this round trip
                // leaves the digest bytes from AES.md5sum unchanged before they serve as the key.
                String claveString = new String(AES.md5sum(clave), "ISO8859_1");
                byte[] claveintToByte = claveString.getBytes("ISO8859_1");
                desencriptado = AES.decrypt(AES.file2byte(fileSelected.getAbsolutePath(), frame), claveintToByte, frame);
                // A null result from decrypt ends the open with the can't-be-open message.
                if (desencriptado == null) {
                    return noFile + " can't be open";
                }
                String msgDesencriptado = AES.bytes2text(desencriptado);
                if (msgDesencriptado.length() > 0 && !msgDesencriptado.endsWith("#")) {
                    return noFile + " can't be open"; // a wrong password that the padding let through
                }

                final StringTokenizer st;
                // StringTokenizer skips empty tokens, so a#b#, a##b# and a#b all give two records.
                st = new StringTokenizer(msgDesencriptado, "#");
                // Counted before any nextToken call, because the deferred loop consumes the
                // tokens.
                int numeroToke = st.countTokens();
                final char DELIMITADOR = SEPARADOR;
                // Read before rows are added, so it is the index of the first new row: with 5
                // existing rows and 3 records the new rows are 5, 6 and 7.
                int numeroLineasEnTable = contentTable.getRowCount();
                final JTable tabla = contentTable;
                
                final DefaultTableModel defTableModel2 = (DefaultTableModel) tabla.getModel();
                // Rows are added now so the indexes used in the deferred fill already exist; each
                // starts with empty strings.
                for (int i2 = numeroToke; i2 > 0; i2--) {
                    defTableModel2.addRow(new Object[]{"", "", "", "", "", "", ""});
                }
                // The fill runs later on the event dispatch thread, so openFile returns its
                // success message before the cells hold the file's values.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        for (int i2 = 0; i2 < numeroToke; i2++) {
                            String a = st.nextToken();
                            // A StringIterator over the record and DELIMITADOR supplies the eight
                            // values in column order.
                            StringIterator sI = new StringIterator(a, DELIMITADOR);
                            tabla.setValueAt(sI.nextString(), numeroLineasEnTable + i2, 0);
                            tabla.setValueAt(sI.nextString(), numeroLineasEnTable + i2, 1);
                            tabla.setValueAt(sI.nextString(), numeroLineasEnTable + i2, 2);
                            String s = sI.nextString();
                            // keep only the address from an html link
                            if (s.startsWith("<html><a href=")) {
                                s = TableMouseMotionListener.sitioWeb(s);
                            }
                            tabla.setValueAt(s, numeroLineasEnTable + i2, 3);

                            tabla.setValueAt(sI.nextString(), numeroLineasEnTable + i2, 4);
                            tabla.setValueAt(sI.nextString(), numeroLineasEnTable + i2, 5);
                            tabla.setValueAt(sI.nextString(), numeroLineasEnTable + i2, 6);
                            tabla.setValueAt(sI.nextString(), numeroLineasEnTable + i2, 7);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading, decrypting or splitting ends here with the
                // can't-be-open message.
                return noFile + " can't be open";
            }
            return "File " + fileSelected + " open";
        } else {
            // Which message is returned depends on whether an earlier call left a file in
            // fileSelected.
            if (fileSelected == null) {
                return ("Open file dialog close");
            } else {
                return ("Error --> The file " + fileSelected + " can't be open");
            }
        }
    }

    /**
     * Names must end in lowercase .tpm to be listed, so LIST.TPM is hidden by this filter.
     */
    final class MyTextFilter extends FileFilter {

        //Accept all tpm files, so the user can see directories
        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            String extension = f.getName();
            if (extension.endsWith(".tpm")) {
                return true;
            }
            return false;
        }

        //The description of the filter
        @Override
        public String getDescription() {
            return "Password Safe files (*.tpm)";
        }
    }
}
