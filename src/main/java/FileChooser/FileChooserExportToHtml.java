/*
 * Writes the first rowsToExport rows of a JTable's first eight columns to an HTML page chosen in a
 * save dialog, and returns a message about the outcome. toHtmlFile stores its chooser and that
 * chooser's dialog in the two instance fields, so the anonymous subclass can disable both while it
 * asks whether to replace an existing file. The page is written as UTF-8 in three parts: a header
 * with the html text as heading and a table header row, one table row per exported row, and a
 * footer that closes the table and page.
 */
package FileChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public final class FileChooserExportToHtml {

    public FileChooserExportToHtml() {

    }
    /**
     * Set on each toHtmlFile call; approveSelection refers to it to disable and re-enable the
     * chooser.
     */
    JFileChooser filePageHtml;
    /**
     * Filled by createDialog when showSaveDialog builds the dialog, so it is set by the time the
     * user can press Save.
     */
    JDialog dialog;

    /**
     * Cells are read with getValueAt by view index, in displayed order; a rowsToExport above the
     * row count throws inside the try and yields the failure message. The suggested name is
     * fileTitle plus .html.
     */
    public String toHtmlFile(final JFrame frame, final JTable tableToExport, final int rowsToExport, final char SEPARADOR, final String fileTitle, final String html) {
        int userSelection;
        FileWriter fileWriter;
        PrintWriter printWriter;

          
        filePageHtml = new JFileChooser() {
                
            @Override
            public void approveSelection() {
                 File selectedFile;
                 selectedFile = getSelectedFile();
                if ((selectedFile != null)
                        && (selectedFile.exists())) {
                    int response;
                     // The dialog and the chooser are both disabled while the question is shown,
                     // so they take no input meanwhile.
                     dialog.setEnabled(false);
                    filePageHtml.setEnabled(false);
                    /**
                     * OPTION_YES_NO ------> YES_OPTION = 0 NO_OPTION = 1
                     */
                    response = showSaveDisplayQuestion(frame, selectedFile);
                    switch (response) {
                        case JOptionPane.YES_OPTION:
                            break;
                        case JOptionPane.NO_OPTION:
                        {
                            // No re-enables both and returns, leaving the dialog open for another
                            // choice; without this step the dialog would stay disabled.
                            dialog.setEnabled(true);
                            filePageHtml.setEnabled(true);
                            return;
                        }
                        case JOptionPane.CLOSED_OPTION:
                            // Closing the question box is handled the same way as No.
                            dialog.setEnabled(true);
                            filePageHtml.setEnabled(true);
                             return;
                      
                    }
                }
                // Reached for a new file or after Yes; on Yes the dialog stays disabled, which has
                // no effect because approving closes it.
                super.approveSelection();
            }

            protected JDialog createDialog(Component parent) throws HeadlessException {
                
                // Kept in the field instead of a local so approveSelection can disable this
                // dialog.
                dialog = super.createDialog(parent);
                dialog.setMinimumSize(new Dimension(600, 450));
                return dialog;
            }
        };
        

        filePageHtml.setDragEnabled(true);
        filePageHtml.setSelectedFile(new File(fileTitle + ".html"));
        filePageHtml.setDialogTitle("Save html file As");
        filePageHtml.setApproveButtonToolTipText("Save html file");
        // Blocks until the dialog is closed.
        userSelection = filePageHtml.showSaveDialog(frame);
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            try {
                File directorio = filePageHtml.getSelectedFile();
                // The UTF-8 writer matches the charset declared in the page's meta tag; false
                // truncates an existing file.
                fileWriter = new FileWriter(directorio, StandardCharsets.UTF_8, false);
                // PrintWriter does not throw on write failures; checkError after closing is how
                // they are detected.
                printWriter = new PrintWriter(fileWriter);

                //HEADER
                printWriter.println("<!DOCTYPE HTML PUBLIC -//W3C//DTD HTML 4.0 Transitional//EN>"
                        + "<html>"
                        + "<head>"
                        + "<meta http-equiv=" + "Content-Type" + " content=" + "text/html;" + " charset=UTF-8" + ">"
                        + "<title>Password List</title>"
                        + "</head>"
                        + "<body>"
                        + "<h1>" + html + "</h1>"
                        + "<table width=" + "100%" + " border=" + "1px" + " cellspacing=" + "0 cellpadding=1>"
                        + "<tr>"
                        + "<th>Title</th>"
                        + "<th>User Name</th>"
                        + "<th>Password</th>"
                        + "<th>Website</th>"
                        + "<th>Email</th>"
                        + "<th>Date Expire</th>"
                        + "<th>Date Added</th>"
                        + "<th>Notes</tr>");

                //FILAS
                for (int filas = 0; filas < rowsToExport; filas++) {
                    // Column 0 gets a leading space. Column 3 is used both as link target and link
                    // text, so a value x becomes <a href=x>x</a>. Each row ends by opening a ninth
                    // cell holding a non-breaking space and leaves that cell and the row open; the
                    // next row's tr or the footer closes them under HTML parsing rules.
                    printWriter.println("<tr>"
                            + "<td>"
                            + " " + tableToExport.getValueAt(filas, 0)
                            + "</td>"
                            + "<td>"
                            + "" + tableToExport.getValueAt(filas, 1)
                            + "" + "</td>"
                            + "<td>"
                            + "" + tableToExport.getValueAt(filas, 2)
                            + "" + "</td>"
                            + "<td>"
                            + "<a href=" + tableToExport.getValueAt(filas, 3) + ">" + tableToExport.getValueAt(filas, 3) + "</a>"
                            + "" + "</td>"
                            + "<td>"
                            + "" + tableToExport.getValueAt(filas, 4)
                            + "" + "</td>"
                            + "<td>"
                            + "" + tableToExport.getValueAt(filas, 5)
                            + "" + "</td>"
                            + "<td>"
                            + "" + tableToExport.getValueAt(filas, 6)
                            + "" + "</td>"
                            + "<td>"
                            + "" + tableToExport.getValueAt(filas, 7)
                            + "" + "</td>"
                            + "<td>"
                            + "&nbsp;"
                    );
                }

                //FOOTER
                printWriter.println("</td></tr></table></body></html>");
                // Closing flushes the text before the existence and error checks.
                printWriter.close();
                fileWriter.close();

                //Si el archivo se crea, lo rotulamos, sino mensaje.
                if (directorio.exists() && !printWriter.checkError()) {
                    // Returned when the file exists and the writer recorded no error.
                    return ("<html><b>Html file exported to</b> "+directorio.getAbsolutePath() + "</html>");
                } else {
                    // Also returned when the file exists but checkError reported a failed write.
                    return ("The File " + directorio.getAbsolutePath() + " dont exists");
                }

            } catch (Exception e) {
                // Any exception leaves the try and falls through to the failure message below.
                e.printStackTrace();
            }
        }
        // Reached after a cancelled dialog or an exception.
        return ("Export to html file operation can't be do it!");
    }

    /**
     * Returns the option for the button pressed, or CLOSED_OPTION if the box is closed; null
     * options give the default Yes and No buttons.
     */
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
