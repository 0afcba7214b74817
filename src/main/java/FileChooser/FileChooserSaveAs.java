/*
 * Saves a copy of the temporary file named by temporal to a .tpm path chosen in a save dialog, and
 * returns a status message. The anonymous JFileChooser subclass asks before replacing an existing
 * file and keeps its dialog at least 600 by 450. When the temporary file exists, toSaveAsFile
 * copies it byte for byte with copy. Errors from the copy are not caught here but thrown to the
 * caller as IOException.
 */
package FileChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

public final class FileChooserSaveAs {

    public FileChooserSaveAs() {

    }

    /**
     * titulo plus .tpm is the suggested name. An IOException from copy propagates out of this
     * method, so in that case no message is returned.
     */
    public String toSaveAsFile(final JFrame frame, final JTable tableToExport, final int registro, final char SEPARADOR, final String titulo, final String temporal) throws IOException {
        JFileChooser saveAs;
        int n;
        saveAs = new JFileChooser() {

            // No or closing the question box returns without super.approveSelection, keeping the
            // dialog open for another choice.
            public void approveSelection() {
                File selectedFile;
                selectedFile = getSelectedFile();
                if ((selectedFile != null) && (selectedFile.exists())) {
                    int response;
                    /**
                     * OPTION_YES_NO ------> YES_OPTION = 0 NO_OPTION = 1
                     */
                    response = showSaveDisplayQuestion(frame, selectedFile);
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
        saveAs.setDragEnabled(true);
        saveAs.setSelectedFile(new File(titulo + ".tpm"));
        saveAs.addChoosableFileFilter(new MyTextFilter());
        saveAs.setDialogTitle("Save As");
        saveAs.setApproveButtonToolTipText("Save");
        n = saveAs.showSaveDialog(frame);
        if (n == JFileChooser.APPROVE_OPTION) {
            File directorio = saveAs.getSelectedFile();
            File source = new File(temporal);
            // The source is checked before copying, so a missing temporary file gives the error
            // message rather than a FileNotFoundException.
            if (new File(temporal).exists()) {
                copy(source, directorio);
                // The chosen file is shown through File.toString, its path as chosen.
                return "<html><b>Saved As</b> " + directorio + "</html>";
            } else {
                return "Error on Save As";
            }
        } else {
            // A cancelled or closed dialog returns the four-letter text null, not a null
            // reference.
            return "null";
        }
    }

    private void copy(File from, File to) throws IOException {   // copies the temporary file to the file chosen in Save As
        // Both streams close when the block ends, even if a read or write throws; opening the
        // target truncates an existing file.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // Copies in chunks of up to 1024 bytes: a 2500-byte file is written as 1024, 1024 and
            // 452 bytes.
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop; an empty source writes nothing
            // and leaves an empty target.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }

    }

    /**
     * Returns YES_OPTION or NO_OPTION for the button pressed, or CLOSED_OPTION when the box is
     * closed.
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

    /**
     * The endsWith test is case-sensitive, so only names ending in lowercase .tpm are listed
     * beside directories.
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
