/*
 * Writes the first rowsToExport rows of a JTable to a UTF-8 XML file chosen in a save dialog, and
 * returns a status message. Each row becomes one entry element, with one child element per column
 * named after that column's header. The anonymous JFileChooser subclass asks before replacing an
 * existing file and gives its dialog a minimum size. Text in the root attribute and in cell values
 * goes through escape.
 */
package FileChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import util.AudioClipPlay;

public final class FileChooserExportToXml {

    public FileChooserExportToXml() {

    }

    /**
     * Every column the table reports is written, not a fixed eight, and rows are read by view
     * index in displayed order; a rowsToExport above the row count throws and ends in the failure
     * message.
     */
    public String toXmlFile(final JFrame mainFrame, final JTable tableToExport, final int rowsToExport, final char SEPARADOR, final String fileTitle) {
        JFileChooser xmlFile;
        int userSelection;
        xmlFile = new JFileChooser() {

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

        xmlFile.setDragEnabled(true);
        xmlFile.setSelectedFile(new File(fileTitle + ".xml"));
        xmlFile.setDialogTitle("Save xml file As");
        xmlFile.setApproveButtonToolTipText("Save xml file");
        userSelection = xmlFile.showSaveDialog(mainFrame);
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            File fileSelected = xmlFile.getSelectedFile();
            try {
                // The UTF-8 stream matches the encoding named in the declaration below;
                // FileOutputStream truncates an existing file.
                PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileSelected), "UTF-8"));
                printWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                // fileTitle becomes the root's user attribute, escaped so a quote in it cannot end
                // the attribute early.
                printWriter.println("<passwords user=\"" + escape(fileTitle) + "\">");
                //Recorremos y escribimos todas las filas, un elemento por columna.
                for (int filas = 0; filas < rowsToExport; filas++) {
                    printWriter.println("  <entry>");
                    for (int columna = 0; columna < tableToExport.getColumnCount(); columna++) {
                        // Spaces are removed from the header to form the tag name, so User Name
                        // gives UserName; no other character of the name is changed.
                        String elemento = tableToExport.getColumnName(columna).replace(" ", "");
                        // A null cell becomes the text null through String.valueOf before
                        // escaping.
                        printWriter.println("    <" + elemento + ">" + escape(String.valueOf(tableToExport.getValueAt(filas, columna))) + "</" + elemento + ">");
                    }
                    printWriter.println("  </entry>");
                }
                printWriter.println("</passwords>");
                printWriter.close();
                // PrintWriter never throws on writes, so checkError after close is what reports a
                // failed write.
                if (printWriter.checkError()) {
                    return ("Export to xml file operation can't be done!");
                }
                return ("<html><b>Xml file exported to </b> " + fileSelected.getAbsolutePath() + "</html>");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after an exception, for example one raised while opening the file.
            return ("Export to xml file operation can't be done!");
        }
        // Reached only when the dialog was not approved.
        return ("Export xml file dialog close");
    }

    private String escape(String text) {
        // & is replaced first so the ampersands of the entities added later are not escaped again:
        // a<b&c becomes a&lt;b&amp;c, whereas replacing & last would give a&amp;lt;b&amp;c.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private int showSaveDisplayQuestion(final JFrame frame, final File file) {
        // An AudioClipPlay is created with this wav path each time, before the question is shown.
        new AudioClipPlay("audio/Windows_XP_Exclamation.wav");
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
