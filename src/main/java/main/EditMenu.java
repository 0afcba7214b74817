/*
 * Builds the Edit menu. Most items read the selected table row at click time and pass it to a
 * dedicated action class, and the last item clears the system clipboard. A menu listener
 * re-evaluates item enablement every time the menu opens, so the items match the selection as it
 * was when the menu was shown. MenuEdit fills the static and instance item fields that the
 * listener reads, and it always does so before the menu can be opened.
 */
package main;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import util.OpenDesktopBrowserOrMailClient;

final class EditMenu { 

    /**
     * These are static, so they are shared across instances and overwritten each time MenuEdit
     * runs.
     */
    static JMenu menu;
    static JMenuItem Nuevo;    
    static JMenuItem Editar;
    static JMenuItem Borrar;
    static JMenuItem Encontrar;
    static JMenuItem Dupli;
    static JMenuItem clearClipboardNow;
    /**
     * These are instance fields, unlike those above; the listener reaches them through the
     * instance that built it.
     */
    JMenuItem copyU;	
    JMenuItem copyP;
    JMenuItem openURL;

    JMenu MenuEdit() {

        menu = new JMenu("Edit");
        menu.setMnemonic(KeyEvent.VK_E);

        // Enable or disable the items depending on the selected row
        menu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent me) {
                // This runs on every opening of the menu. A value of -1 means no row is selected,
                // so every row-dependent item is disabled while Add, Find and Clear stay enabled.
                int row = pm.tablaRecords.getSelectedRow();

                if (row == -1){
                    Dupli.setEnabled(false);
                    Borrar.setEnabled(false);
                    Editar.setEnabled(false);
                    openURL.setEnabled(false);
                    copyP.setEnabled(false);
                    copyU.setEnabled(false);

                } else {

                    // An empty string in column 1 disables copying the user name, and columns 2
                    // and 3 follow the same rule. For example, a row with a user name, an empty
                    // password and a URL enables Copy User Name and Open Website but not Copy
                    // Password.
                    if (pm.tablaRecords.getValueAt(row, 1).toString().
                            length()== 0){
                        copyU.setEnabled(false);

                    } else {
                        copyU.setEnabled(true);
                    }

                    if (pm.tablaRecords.getValueAt(row, 2).
                    		toString().length()== 0){
                        copyP.setEnabled(false);

                    } else {
                        copyP.setEnabled(true);
                    }

                    if (pm.tablaRecords.getValueAt(row, 3).toString().
                            length()== 0){
                        openURL.setEnabled(false);

                    } else {
                        openURL.setEnabled(true);
                    }

                    Dupli.setEnabled(true);
                    Borrar.setEnabled(true);
                    Editar.setEnabled(true);					
                }
            }

            // Nothing needs restoring on close, because enablement is recomputed on the next open.
            public void menuDeselected(MenuEvent me) {
            }

            public void menuCanceled(MenuEvent me) {
            }
        });
        ImageIcon icon = pm.createImageIcon("images/16x16/add.png");
        Nuevo = new JMenuItem ("Add Entry...", icon);
        Nuevo.setMnemonic(KeyEvent.VK_A);
        Nuevo.setAccelerator(KeyStroke.getKeyStroke
                (KeyEvent.VK_A, KeyEvent.CTRL_MASK));
        Nuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

            	// ACTION  Nuevo 
            	new ActionDialogNewRecord();
            }
        });
        menu.add(Nuevo);

        ImageIcon icon1 = pm.createImageIcon("images/16x16/edit.png");
        Editar = new JMenuItem ("Edit/View Entry...", icon1);
        Editar.setMnemonic(KeyEvent.VK_E);
        Editar.setAccelerator(KeyStroke.getKeyStroke
                (KeyEvent.VK_E, KeyEvent.CTRL_MASK));

        Editar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
           
            	// ACTION EDITAR
            	int row = pm.tablaRecords.getSelectedRow();
            	// Enablement is only updated when the menu opens, so an accelerator used after the
            	// selection is cleared can pass -1 here as is.
            	new ActionDialogEditRecord(row);  
            	
            }
        });
        menu.add(Editar);
        ImageIcon icon2 = pm.createImageIcon("images/16x16/delete.png");
        Borrar = new JMenuItem ("Delete Entry", icon2);
        Borrar.setMnemonic(KeyEvent.VK_D);
        Borrar.setAccelerator(KeyStroke.getKeyStroke
                (KeyEvent.VK_D, KeyEvent.CTRL_MASK));
        Borrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

            	// ACTION BORRAR
            	try {
            		// Any exception from the deletion is caught and printed here, so it does not
            		// propagate out of the event handler.
            		int row = pm.tablaRecords.getSelectedRow();
            		new ActionDeleteRecord(row);
            	}catch (Exception ex) {
            		System.err.println("EditMenu.java El error es " + ex);
            		ex.printStackTrace();
            	}
            }
        });
        menu.add(Borrar);

        ImageIcon icon3 = pm.createImageIcon("images/16x16/dupli.png");
        Dupli = new JMenuItem ("Duplicate Entry", icon3);
        Dupli.setMnemonic(KeyEvent.VK_C);
        Dupli.setAccelerator(KeyStroke.getKeyStroke
                (KeyEvent.VK_K, KeyEvent.CTRL_MASK));
        Dupli.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

            	int row = pm.tablaRecords.getSelectedRow();
            	// The row index is passed as read, in the same way as for edit and delete.
            	new ActionDuplicateRecord(row);
            }

        });
        menu.add(Dupli);

        menu.addSeparator();

        ImageIcon icon4 = pm.createImageIcon("images/16x16/user.png");

        copyU = new JMenuItem("Copy User Name To Clipboard", icon4);
        copyU.setAccelerator(KeyStroke.getKeyStroke
                (KeyEvent.VK_B, KeyEvent.CTRL_MASK));
        copyU.setMnemonic(KeyEvent.VK_N);
        copyU.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {

            	int row = pm.tablaRecords.getSelectedRow();
            	// Passing true picks the user-name branch; CopyUserNameOrPasswordToClipBoard
            	// handles a row of -1 itself with a beep and a dialog.
            	new CopyUserNameOrPasswordToClipBoard(true, row);
            }
        });
        menu.add(copyU);

        ImageIcon icon5 = pm.createImageIcon("images/16x16/pass.png");
        copyP = new JMenuItem("Copy Password To Clipboard", icon5);
        copyP.setAccelerator(KeyStroke.getKeyStroke
                (KeyEvent.VK_C, KeyEvent.CTRL_MASK));
        copyP.setMnemonic(KeyEvent.VK_P);
        // Index 5 of "Copy Password To Clipboard" is the capital P, so that letter is underlined
        // rather than the lowercase p at index 2 in "Copy".
        copyP.setDisplayedMnemonicIndex(5);
        copyP.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) { 
            	int row = pm.tablaRecords.getSelectedRow();
            	new CopyUserNameOrPasswordToClipBoard(false, row);	
            }
        });
        menu.add(copyP);

        ImageIcon icon6 = pm.createImageIcon("images/16x16/web.png");
        openURL = new JMenuItem("Open Website", icon6);
        openURL.setAccelerator(KeyStroke.getKeyStroke
                (KeyEvent.VK_W, KeyEvent.CTRL_MASK));
        openURL.setMnemonic(KeyEvent.VK_W);

        openURL.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Abrir navegador con la dirección de la web

            	int row = pm.tablaRecords.getSelectedRow();

            	// Unlike the copy items, this handler checks for -1 itself before it reads column
            	// 3.
            	if (row ==-1) {
            		JOptionPane.showMessageDialog(pm.getFrame(),
            				"You need to select a record in order to open his webhsite", 
            				"Website", JOptionPane.INFORMATION_MESSAGE);
            	} else {
            		// Column 3 holds the website address and must contain a String for this cast.
            		String url = 
            				(String) pm.tablaRecords.getValueAt(row,3);
            		
            		new OpenDesktopBrowserOrMailClient(true, url);
            	}
            }
        });
        menu.add(openURL);



        menu.addSeparator();
        ImageIcon icon7 = pm.createImageIcon("images/16x16/mag.png");
        Encontrar = new JMenuItem ("Find...", icon7);
        Encontrar.setMnemonic(KeyEvent.VK_F);
        Encontrar.setAccelerator(KeyStroke.getKeyStroke
                (KeyEvent.VK_F, KeyEvent.CTRL_MASK));
        Encontrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

            	// Abre un JDialog con actionDialogFind
            	new ActionDialogFind();
            }
        });
        menu.add(Encontrar);

        menu.addSeparator();

        clearClipboardNow = new JMenuItem("Clear clipboard");

        clearClipboardNow.setMnemonic(KeyEvent.VK_C);
        // This is bound to the bare F3 key, with no modifier.
        clearClipboardNow.setAccelerator(KeyStroke.getKeyStroke("F3"));

        clearClipboardNow.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent arg0) {

            	// This replaces the clipboard contents with a new StringSelection built from null,
            	// and the same object is also passed as the owner.
            	StringSelection stringSelection = 
            			new StringSelection (null);
            	Clipboard clpbrd = Toolkit.getDefaultToolkit().
            			getSystemClipboard();
            	clpbrd.setContents (stringSelection, stringSelection);

            	// Both the status bar and a dialog confirm the action.
            	pm.statusBarSetText("Clipboard had been cleared");
            	JOptionPane.showMessageDialog(pm.getFrame(), "Clipboard had been cleared", 
            			"Information", JOptionPane.INFORMATION_MESSAGE);
            }
        });
        menu.add(clearClipboardNow);
        
        return menu;

    }
}
