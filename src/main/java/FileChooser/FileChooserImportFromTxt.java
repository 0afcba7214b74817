/*
 * Imports a text file picked in a Swing open dialog into a JTable. fromTxtFile shows the chooser,
 * reads the whole file, splits it into records at '#' and each record into fields at the given
 * separator. It then hands the parsed rows to appendEntries, which adds them to the table and
 * builds the status message that is returned. The table's model must be a DefaultTableModel,
 * because appendEntries casts it.
 */
package FileChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

import main.StringIterator;

public final class FileChooserImportFromTxt {

    public FileChooserImportFromTxt() {
    }

    public String fromTxtFile(final JFrame frame, final JTable contentTable, final int registro, final char SEPARADOR, final String titulo) {
        JFileChooser imprt;
        int n;
        imprt = new JFileChooser() {

            // Gives the dialog that the chooser builds a minimum size of 600x450 before it is
            // shown.
            protected JDialog createDialog(Component parent) throws HeadlessException {
                JDialog dialog;
                dialog = super.createDialog(parent);
                dialog.setMinimumSize(new Dimension(600, 450));
                return dialog;
            }
        };
        imprt.setDragEnabled(true);
        imprt.addChoosableFileFilter(new MyTextFilter());

        //adds a button tooltip
        imprt.setApproveButtonToolTipText("Open file");
        imprt.setDialogType(JFileChooser.OPEN_DIALOG);
        n = imprt.showOpenDialog(frame);
        if (n == JFileChooser.APPROVE_OPTION) {
            File fileSelected = imprt.getSelectedFile();
            try {
                // one line per entry, fields ended by the separator, the entry ended by '#'
                List<String[]> entries = new ArrayList<String[]>();
                StringIterator records = new StringIterator(new String(Files.readAllBytes(fileSelected.toPath())), '#');
                // The loop ends at the first empty record that nextString returns.
                for (String record = records.nextString(); record.length() > 0; record = records.nextString()) {
                    // Strips one leading line break (\n or \r\n) left after the previous '#', so a
                    // record that held only a line break becomes empty and is skipped.
                    record = record.replaceFirst("^\\r?\\n", "");
                    if (record.length() > 0) {
                        StringIterator sI = new StringIterator(record, SEPARADOR);
                        // Each entry gets exactly one field per table column, read in order, so
                        // fields past the column count are never read.
                        String[] entry = new String[contentTable.getColumnCount()];
                        for (int i = 0; i < entry.length; i++) {
                            entry[i] = sI.nextString();
                        }
                        entries.add(entry);
                    }
                }
                return appendEntries(frame, contentTable, entries, fileSelected);
            } catch (Exception e) {
                e.printStackTrace();
                return "Error --> The file " + fileSelected + " can't be imported";
            }
        }
        return "Import text file dialog close";
    }

    /**
     * appends the entries to the table as FileChooserOpen does; unregistered, it stops at the trial limit of 15 entries
     */
    static String appendEntries(final JFrame frame, final JTable contentTable, final List<String[]> entries, final File file) {
        DefaultTableModel model = (DefaultTableModel) contentTable.getModel();
        boolean registrados = new File("data/licencia.data").exists();
        int added = 0;
        for (String[] entry : entries) {
            // Rows already in the table count toward the limit: with 12 existing rows, three
            // entries are added and the fourth shows the message.
            if (!registrados && model.getRowCount() > 14) {
                JOptionPane.showMessageDialog(frame, "UNREGISTERED, TRIAL VERSION, doesn't allow more than 15 entry's", "Message", JOptionPane.PLAIN_MESSAGE);
                break;
            }
            Object[] row = new Object[model.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                // Entries shorter than the model's column count are padded with empty strings.
                row[i] = i < entry.length ? entry[i] : "";
            }
            model.addRow(row);
            added++;
        }
        // Covers both an empty entry list and a limit that was already reached before the first
        // entry.
        if (added == 0) {
            return "No entry imported from " + file;
        }
        return "File " + file + " imported, " + added + " entries added";
    }

    class MyTextFilter extends FileFilter {

        //Accept all txt files, so the user can see directories
        @Override
        public boolean accept(File f) {
            // Directories are accepted so the user can browse into them.
            if (f.isDirectory()) {
                return true;
            }

            String extension = f.getName();
            // The suffix match is case-sensitive, so "notes.TXT" is not shown.
            if (extension.endsWith(".txt")) {
                return true;
            }
            return false;
        }

        //The description of the filter
        @Override
        public String getDescription() {
            return "*.txt";
        }
    }
}
