/*
 * Writes the first rowsToExport rows of a JTable's first eight columns to a text file chosen in a
 * save dialog, each row as one line of values joined by SEPARADOR, and returns a status message.
 * The anonymous JFileChooser subclass asks before replacing an existing file and sets a minimum
 * dialog size. The fileSelected field is cleared before each dialog, so the closing check can tell
 * a cancelled dialog from an export that failed.
 */
package FileChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public final class FileChooserExportToTxt {

    public FileChooserExportToTxt() {

    }

    /**
     * Null after a cancelled dialog, set to the chosen file once the dialog is approved; reset at
     * the start of every toTxtFile call.
     */
    private File fileSelected = null;

    /**
     * RETURN is written after the last separator of each line, before the line separator that
     * println adds. Rows are read by view index, so the displayed order is kept.
     */
    public String toTxtFile(final JFrame mainFrame, final JTable tableToExport, final int rowsToExport, final char SEPARADOR, final String fileTitle, final char RETURN) {
        JFileChooser TxtFile;
        int userSelection;
        FileWriter fileWriter;
        PrintWriter printWriter;
        TxtFile = new JFileChooser() {

            @Override
            public void approveSelection() {
                File selectedFile;
                selectedFile = getSelectedFile();
                if ((selectedFile != null) && (selectedFile.exists())) {
                    int response;

                    /**
                     * OPTION_YES_NO ------> YES_OPTION = 0 NO_OPTION = 1
                     */
                    response = showSaveDisplayQuestion(mainFrame, selectedFile);
                    // No and closing the question box return without super.approveSelection,
                    // keeping the dialog open for another name.
                    switch (response) {
                        case JOptionPane.YES_OPTION:
                            break;
                        case JOptionPane.NO_OPTION:
                            return;
                        case JOptionPane.CLOSED_OPTION:
                            return;
                    }
                }
                super.approveSelection();
            }

            protected JDialog createDialog(Component parent) throws HeadlessException {
                JDialog dialog;
                dialog = super.createDialog(parent);
                dialog.setMinimumSize(new Dimension(600, 450));
                return dialog;
            }
        };

        // This minimum applies to the chooser panel; the dialog holding it has its own 600 by 450
        // minimum from createDialog.
        TxtFile.setMinimumSize(new Dimension(250, 250));
        TxtFile.setSelectedFile(new File(fileTitle + ".txt"));
        TxtFile.setDialogTitle("Save text file as");
        TxtFile.setDragEnabled(true);
        TxtFile.setApproveButtonToolTipText("Save text file");
        // Clearing here keeps a file from an earlier call from changing the message returned on
        // cancel.
        fileSelected = null;
        userSelection = TxtFile.showSaveDialog(mainFrame);
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            try {
                fileSelected = TxtFile.getSelectedFile();
                // false truncates an existing file; the platform default charset is used.
                fileWriter = new FileWriter(fileSelected, false);
                printWriter = new PrintWriter(fileWriter);

                //Recorremos y escribimos todas las filas.
                for (int filas = 0; filas < rowsToExport; filas++) {
                    // The String cast makes the + chain a string concatenation instead of adding
                    // an Object to a char; a non-String cell in column 0 throws
                    // ClassCastException, which the catch handles. With SEPARADOR ';' and cells A
                    // to H the line is A;B;C;D;E;F;G;H; followed by RETURN.
                    printWriter.println((String) tableToExport.getValueAt(filas, 0) + SEPARADOR + tableToExport.getValueAt(filas, 1)
                            + SEPARADOR + tableToExport.getValueAt(filas, 2) + SEPARADOR + tableToExport.getValueAt(filas, 3)
                            + SEPARADOR + tableToExport.getValueAt(filas, 4) + SEPARADOR + tableToExport.getValueAt(filas, 5)
                            + SEPARADOR + tableToExport.getValueAt(filas, 6) + SEPARADOR + tableToExport.getValueAt(filas, 7) + SEPARADOR + RETURN);
                }
                // Closing flushes before the checks; PrintWriter records write errors for
                // checkError instead of throwing.
                printWriter.close();
                fileWriter.close();

                if (fileSelected.exists() && !printWriter.checkError()) {
                    return ("<html><b>Text file exported to </b> " + fileSelected.getAbsolutePath() + "</html>");
                } else {
                    // Returned for a missing file and also for a write error recorded by
                    // checkError.
                    return ("The File " + fileSelected.getAbsolutePath() + " dont exists");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // fileSelected is still null only if the dialog was not approved; after approval, reaching
        // here means an exception was caught.
        if (fileSelected == null) {
            return ("Export text file dialog close");
        } else {
            return ("Export to text file operation can't be done!");
        }
    }

    private int showSaveDisplayQuestion(final JFrame frame, final File file) {
        return (JOptionPane.showOptionDialog(
                frame,
                "File " + file.getAbsolutePath() + " already exists.\n Do you want to replace it?",
                "Save As",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                null,
                null));
    }

}
