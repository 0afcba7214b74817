/*
 * Copies the user name (column 1) or the password (column 2) of a table row to the system
 * clipboard and confirms it in the status bar. The constructor does all the work, so creating an
 * instance is the whole action. A row of -1 means nothing is selected; in that case it beeps and
 * shows an information dialog instead.
 */
package main;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.JOptionPane;

public class CopyUserNameOrPasswordToClipBoard {

    public CopyUserNameOrPasswordToClipBoard (boolean User,
            int row) {

        if (User) {
            copyUserName(row);
        } else {					// else is the password
            copyPassword(row);
        }
    }

    private void copyPassword(int row) {
    	
        if (row != -1) {
            // The cell must hold a String, or this cast throws; column 2 holds the password.
            String password = 
                    (String) pm.tablaRecords.getValueAt(row,2);

            StringSelection stringSelection = 
                    new StringSelection (password);
            Clipboard clpbrd = Toolkit.getDefaultToolkit().
                    getSystemClipboard();
            // A null owner means no callback runs when another application later takes over the
            // clipboard.
            clpbrd.setContents (stringSelection, null);
            pm.statusBarSetText("<html><B>Field Password copy to clipboard.</B>");  				// Html to change the font of status bar

        } else {
        	
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(pm.getFrame(),
                    "Select a row to copy the password",
                    "Copy password", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void copyUserName(int row) {
    	
        if (row != -1) {
            // Same path as the password branch, but reading column 1; this cell must also hold a
            // String.
            String username = 
                    (String) pm.tablaRecords.getValueAt(row,1);
            StringSelection stringSelection = 
                    new StringSelection (username);
            Clipboard clpbrd = Toolkit.getDefaultToolkit().
                    getSystemClipboard();
            clpbrd.setContents (stringSelection, null);
            pm.statusBarSetText("<html><B>Field User Name copy to clipboard.</B>");

        } else {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(pm.getFrame(),
                    "Select a row to copy the user name",
                    "Copy user name", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
