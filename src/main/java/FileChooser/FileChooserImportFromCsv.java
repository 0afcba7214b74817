/*
 * Reads a CSV file chosen in an open dialog into a list of field arrays, and passes them with the
 * file to FileChooserImportFromTxt.appendEntries, returning its message. The parser makes a single
 * pass over the text with a quoted flag. Commas and line ends split fields only outside quotes,
 * and a doubled quote inside quotes stands for one quote. The first line is skipped as a header.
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
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

public final class FileChooserImportFromCsv {

    public FileChooserImportFromCsv() {
    }

    /**
     * Returns appendEntries' message on success, an error text naming the file if reading, parsing
     * or appending throws, or a close message when the dialog is not approved.
     */
    public String fromCsvFile(final JFrame frame, final JTable contentTable, final int registro, final char SEPARADOR, final String titulo) {
    JFileChooser imprt;
        int n;
        imprt = new JFileChooser() {

            protected JDialog createDialog(Component parent) throws HeadlessException {
                JDialog dialog;
                dialog = super.createDialog(parent);
                dialog.setMinimumSize(new Dimension(600, 450));
                return dialog;
            }
        };
        imprt.setDragEnabled(true);
        imprt.addChoosableFileFilter(new MyCsvFilter());

        //adds a button tooltip
        imprt.setApproveButtonToolTipText("Open file");
        imprt.setDialogType(JFileChooser.OPEN_DIALOG);
        n = imprt.showOpenDialog(frame);
        if (n == JFileChooser.APPROVE_OPTION) {
            File fileSelected = imprt.getSelectedFile();
            try {
                // a header line, then one entry per line: "field","field",...,"field", a quote inside a field doubled
                String text = new String(Files.readAllBytes(fileSelected.toPath()));
                List<String[]> entries = new ArrayList<String[]>();
                List<String> fields = new ArrayList<String>();
                StringBuilder field = new StringBuilder();
                // True between an opening and a closing quote; commas and line ends seen while it
                // is true are kept as text.
                boolean quoted = false;
                // Starts after the first newline, skipping the header; with no newline at all,
                // indexOf gives -1 and parsing starts at 0. The bound i <= length adds one extra
                // pass.
                for (int i = text.indexOf('\n') + 1; i <= text.length(); i++) {
                    // That extra pass reads a virtual newline, so a last line without one still
                    // ends its entry.
                    char c = i < text.length() ? text.charAt(i) : '\n';
                    // Inside quotes a pair of quotes yields one quote, and i++ skips the second:
                    // "a""b" gives a"b.
                    if (quoted && c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                        field.append(text.charAt(i++));
                    } else if (c == '"') {
                        quoted = !quoted;
                    } else if (!quoted && (c == ',' || c == '\n' || c == '\r')) {
                        // A comma always ends a field, even an empty one. A line end adds the
                        // field only if it has text, so the trailing comma of each exported line
                        // gives no ninth field, and the \n of a \r\n pair does nothing once \r has
                        // closed the entry.
                        if (c == ',' || field.length() > 0) {
                            fields.add(field.toString());
                            field.setLength(0);
                        }
                        // A line end closes the entry only if it holds a field, so blank lines are
                        // skipped.
                        if (c != ',' && !fields.isEmpty()) {
                            entries.add(fields.toArray(new String[0]));
                            fields.clear();
                        }
                    } else {
                        field.append(c);
                    }
                }
                return FileChooserImportFromTxt.appendEntries(frame, contentTable, entries, fileSelected);
            } catch (Exception e) {
                e.printStackTrace();
                return "Error --> The file " + fileSelected + " can't be imported";
            }
        }
        return "Import csv file dialog close";
    }

    /**
     * The endsWith test is case-sensitive, so a file named DATA.CSV is not listed by this filter.
     */
    class MyCsvFilter extends FileFilter {

        //Accept all csv files, so the user can see directories
        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = f.getName();
            if (extension.endsWith(".csv")) {
                return true;
            }
            return false;
        }

        //The description of the filter
        @Override
        public String getDescription() {
            return "*.csv";
        }
    }
}
