/*
 * Writes the first rowsToExport rows of a JTable's first eight columns to a CSV file chosen in a
 * save dialog, and returns a message describing the outcome. An anonymous JFileChooser subclass
 * asks before replacing an existing file and keeps its dialog at least 600 by 450. toCsvFile shows
 * that chooser, then writes one fixed header line and one line per row, quoting each value through
 * campo. The returned text is a success message with the absolute path, a not-found message, or a
 * failure message when the dialog is not approved or writing throws.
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

public final class FileChooserExportToCsv {

    public FileChooserExportToCsv() {

    }

    /**
     * Values are read through JTable.getValueAt, which takes view indexes, so the table is
     * exported in its displayed order. A rowsToExport larger than the view's row count makes
     * getValueAt throw, and the catch turns that into the failure message. The suggested file name
     * is fileTitle followed by .csv.
     */
    public String toCsvFile(final JFrame mainFrame, final JTable tableToExport, final int rowsToExport, final char SEPARADOR, final String fileTitle) {
        JFileChooser csvFile;
        int userSelection;
        FileWriter fileWriter;
        PrintWriter printWriter;
        csvFile = new JFileChooser() {

            @Override
            public void approveSelection() {
                File selectedFile;
                selectedFile = getSelectedFile();
                if ( (selectedFile != null) && (selectedFile.exists()) ) {
                    int response;

                    /**
                     * OPTION_YES_NO ------> YES_OPTION = 0     NO_OPTION = 1
                     */
                    response = showSaveDisplayQuestion(mainFrame, selectedFile);
                    switch(response) {
                        case JOptionPane.YES_OPTION:
                        break;
                        case JOptionPane.NO_OPTION: {
                            return;
                        }
                        case JOptionPane.CLOSED_OPTION:
                            return;
                    }
                }
                super.approveSelection();
            }

            // The minimum size stops the user from shrinking the save dialog below 600 by 450
            // pixels.
            protected JDialog createDialog(Component parent) throws HeadlessException {
                JDialog dialog;
                dialog = super.createDialog(parent);
                dialog.setMinimumSize(new Dimension(600, 450));
                return dialog;
            }

        };

        csvFile.setDragEnabled(true);
        csvFile.setSelectedFile(new File(fileTitle+".csv"));
        csvFile.setDialogTitle("Save csv file As");
        csvFile.setApproveButtonToolTipText("Save csv file");
        // Blocks until the dialog closes; APPROVE_OPTION comes back only after approveSelection
        // reached super.approveSelection.
        userSelection = csvFile.showSaveDialog(mainFrame);
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            try {
                File directorio = csvFile.getSelectedFile();
                // The false flag truncates an existing file, so a file the user agreed to replace
                // is rewritten from the start; the text uses the platform default charset.
                fileWriter = new FileWriter(directorio, false);
                // PrintWriter never throws on write errors, so a failed write is found only
                // through checkError after closing, not through the catch.
                printWriter = new PrintWriter(fileWriter);

                //HEADERS
                printWriter.println(
                                "\"Title      \""      +","+
                                "\"User Name  \""      +","+
                                "\"Password   \""      +","+
                                "\"Website    \""      +","+
                                "\"Email      \""      +","+
                                "\"Date Expire\""      +","+
                                "\"Date Added \""      +","+
                                "\"Notes      \""      +","
                                            );

                //Recorremos y escribimos todas las filas.
                for (int filas = 0; filas < rowsToExport; filas++) {
                    // Like the padded header, each row ends with a comma after the eighth field;
                    // FileChooserImportFromCsv reads that trailing comma as the end of the last
                    // field, not as a ninth empty one. A cell holding 5" disk is written as "5""
                    // disk", and columns past the eighth are never written.
                    printWriter.println(campo(tableToExport.getValueAt(filas, 0)) + "," +
                                        campo(tableToExport.getValueAt(filas, 1)) + "," +
                                        campo(tableToExport.getValueAt(filas, 2)) + "," +
                                        campo(tableToExport.getValueAt(filas, 3)) + "," +
                                        campo(tableToExport.getValueAt(filas, 4)) + "," +
                                        campo(tableToExport.getValueAt(filas, 5)) + "," +
                                        campo(tableToExport.getValueAt(filas, 6)) + "," +
                                        campo(tableToExport.getValueAt(filas, 7)) + ","
                                        );
                }
                // Closing flushes the buffered text before the checks below; checkError still
                // reports an error raised while writing or flushing.
                printWriter.close();
                fileWriter.close();

                //Si el archivo se exporta lo mostramos, sino mensaje.
                if (directorio.exists() && !printWriter.checkError()) {
                    // Reached only when the file is present and the writer recorded no error.
                    return ("<html><b>Csv file exported to </b> "+ directorio.getAbsolutePath() + "</html>");
                } else {
                    // Returned both when the file is missing and when checkError found a write
                    // error.
                    return ("The File " + directorio.getAbsolutePath() + " dont exists");
                }
            } catch (Exception e) {
                // An error opening the file, a bad row index or any other exception ends here and
                // falls through to the failure message.
                e.printStackTrace();
            }
        }
        // Reached after a cancelled or closed dialog and after any exception in the export.
        return ("Export to csv file operation can't be do it!");
    }

    // a field between quotes, with the quotes inside it doubled
    private String campo(Object valor) {
        // String.valueOf turns a null cell into the text null, which is then quoted like any other
        // value.
        return "\"" + String.valueOf(valor).replace("\"", "\"\"") + "\"";
    }

    /**
     * Returns YES_OPTION or NO_OPTION for the button pressed, or CLOSED_OPTION when the box is
     * closed; the null options give the standard Yes and No buttons with the warning icon.
     */
    private int showSaveDisplayQuestion(final JFrame frame, final File file) {
        return (JOptionPane.showOptionDialog(
                                                frame,
                                                "File "+file.getAbsolutePath()+" already exists.\n Do you want to replace it?",
                                                "Save As",
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.WARNING_MESSAGE,
                                                null,
                                                null,
                                                null
                                            )
                );
        }

}
