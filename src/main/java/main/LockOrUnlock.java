/*
 * Locks and unlocks the application's workspace by switching many shared components reached
 * through pm, FileMenu, EditMenu, ToolBarMenu and the tray menu between enabled and disabled, with
 * the static flag theProgramIsLock recording the current state. Constructing an instance acts as a
 * toggle request: when unlocked it locks at once, and when locked it asks for the master password
 * instead. While locked, the status bar holds a single link-styled label whose mouse press opens a
 * modal password dialog. The dialog's OK handler compares a digest of the typed password with
 * pm.getHashPass(), and on a match it unlocks, saves the database and closes the dialog.
 * estaVisible keeps a second dialog from opening while one is showing.
 */
package main;

import crypto.AES;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.Timer;

import util.HeaderPanel;
import util.JPopMenuForTextField;
import util.KeyEventDisposeDialog;

/**
 * All state is static, so every instance shares it and a constructor call only triggers a lock or
 * a prompt.
 */
final class LockOrUnlock {
	
	/**
	 * Rebuilt on each showPasswordPrompt call; the OK handler, the Cancel button and the close
	 * listener all act on whichever dialog was built last.
	 */
	private static JDialog dialog;
	private static JTextField campoUsername;
	private static JPasswordField campoPassword;
	private static JButton btnLogon,btnCancel;
	private static JLabel labelAbajo;
	/**
	 * Set when showPasswordPrompt starts and cleared by the window-close listener or the Cancel
	 * button, which a successful OK reaches through doClick; while it is true,
	 * maybeShowPasswordPrompt beeps instead of opening another dialog.
	 */
	private static boolean estaVisible = false;
	
	/**
	 * Changed only through setLockedState, which runs as the last step of lock() and of unlock().
	 */
	private static boolean theProgramIsLock = false;
	
	/**
	 * A locked program is never unlocked directly here; unlock() runs only from ButtonOkAction
	 * after the password matches.
	 */
	protected LockOrUnlock(){
		if(theProgramIsLock){
			maybeShowPasswordPrompt();
		}else lock();
	}
	
	public static boolean getProgramLockedState(){
		return theProgramIsLock;
	}
	
	private static void setLockedState(boolean bool){
		theProgramIsLock = bool;
	}
	
	/**
	 * The guard makes repeated calls while locked do nothing, and the flag is set only after every
	 * component has been disabled.
	 */
	private static void lock(){
		if(!getProgramLockedState()){
			//Disable workspace
			pm.tablaRecords.setEnabled(false);
			pm.tablaRecords.setVisible(false);
			
			//Disabe and remove some Menu items and buttons	
			HelpMenu.menuHelp.setEnabled(false);
			// Salir is removed and re-added after unLockProgram so that it stays the last File
			// entry; unlock() performs the same swap in reverse.
			FileMenu.menu.remove(FileMenu.lockProgram);
			FileMenu.menu.remove(FileMenu.Salir);
		
			FileMenu.menu.add(FileMenu.unLockProgram);
			FileMenu.menu.add(FileMenu.Salir);
			
			pm.scrollPass.setEnabled(false);
			pm.scrollPass.setVisible(false);
			
			pm.statusBar.setEnabled(false);	
			pm.menuTool.setEnabled(false);
			pm.menuView.setEnabled(false);
			
			
			//EditMenu - disable
			EditMenu.Nuevo.setEnabled(false);
			EditMenu.Editar.setEnabled(false);
			EditMenu.Borrar.setEnabled(false);
			EditMenu.menu.setEnabled(false);
			
			//JToolBar - disable
			ToolBarMenu.nuevoRecord.setEnabled(false);
			ToolBarMenu.editarRecord.setEnabled(false);
			ToolBarMenu.btnDelEntry.setEnabled(false);
			ToolBarMenu.searchField.setEnabled(false);
			ToolBarMenu.copyPass.setEnabled(false);
			ToolBarMenu.copyUserName.setEnabled(false);
			ToolBarMenu.web.setEnabled(false);
			ToolBarMenu.panel.setEnabled(false);
			ToolBarMenu.lblMag.setEnabled(false);
			ToolBarMenu.lblNo.setEnabled(false);
			//Hacer el background igual al de el "searchField"
			ToolBarMenu.lblMag.setBackground(ToolBarMenu.searchField.getBackground());
			ToolBarMenu.lblNo.setBackground(ToolBarMenu.searchField.getBackground());
			
			//Main Menu File
			FileMenu.newUser.setEnabled(false);
			FileMenu.open.setEnabled(false);
			FileMenu.mnSwitch.setEnabled(false);
			FileMenu.Printear.setEnabled(false);
			FileMenu.importPasswords.setEnabled(false);
			FileMenu.exportPasswords.setEnabled(false);
			FileMenu.save.setEnabled(false);
			FileMenu.saveAs.setEnabled(false);
			FileMenu.databaseProperties.setEnabled(false);
			
			//Disbled toolBar popup menu
			ToolBarMouseListener.setEnabledToolBarPopup(false);
			
			//Status Bar
			statusBarUnlockWorkspaceMessage();
			
			//Disable Maximaze mainFrame
			pm.frame.setResizable(false);
			
			// The tray menu item is touched only when a system tray is supported, and unlock()
			// makes the same check.
			if (SystemTray.isSupported()) {
				AddTrayIconSupport.menuAddPass.setEnabled(false);
			}
			
			//Just make sure we've completely disbaled all elements TablasRecords class!
	        justMakeSure();
			
			setLockedState(true);
		}
		
	}
	
	/**
	 * Runs after everything else has been disabled and hides the table and scroll pane again if
	 * either is still enabled or visible; when both are already off, it changes nothing.
	 */
	private static void justMakeSure(){
		if(pm.tablaRecords.isEnabled()){
			pm.tablaRecords.setEnabled(false);
			pm.tablaRecords.setVisible(false);
		}
		if(pm.scrollPass.isVisible()){
			pm.scrollPass.setVisible(false);
			pm.scrollPass.setEnabled(false);
		}
	}
		
	/**
	 * The reverse of lock(), guarded so that it does nothing unless the program is locked.
	 */
	private static void unlock(){
		if(getProgramLockedState()){
			
			HelpMenu.menuHelp.setEnabled(true);
			FileMenu.menu.remove(FileMenu.unLockProgram);
			FileMenu.menu.remove(FileMenu.Salir);
			FileMenu.menu.add(FileMenu.lockProgram);
			FileMenu.menu.add(FileMenu.Salir);
			pm.tablaRecords.setEnabled(true);
			pm.tablaRecords.setVisible(true);
			pm.scrollPass.setEnabled(true);
			pm.scrollPass.setVisible(true);
			pm.statusBar.setEnabled(true);	
			pm.menuTool.setEnabled(true);
			pm.menuView.setEnabled(true);
			
			
			//EditMenu - enable
			EditMenu.Nuevo.setEnabled(true);
			EditMenu.Editar.setEnabled(true);
			EditMenu.Borrar.setEnabled(true);
			EditMenu.menu.setEnabled(true);
			
			//JToolBar - enable
			ToolBarMenu.nuevoRecord.setEnabled(true);
			ToolBarMenu.editarRecord.setEnabled(true);
			ToolBarMenu.btnDelEntry.setEnabled(true);
			ToolBarMenu.searchField.setEnabled(true);
			ToolBarMenu.copyPass.setEnabled(true);
			ToolBarMenu.copyUserName.setEnabled(true);
			ToolBarMenu.web.setEnabled(true);
			ToolBarMenu.panel.setEnabled(true);
			ToolBarMenu.lblMag.setEnabled(true);
			ToolBarMenu.lblNo.setEnabled(true);
			//Hacer el background igual al de el "searchField"
			ToolBarMenu.lblMag.setBackground(ToolBarMenu.searchField.getBackground());
			ToolBarMenu.lblNo.setBackground(ToolBarMenu.searchField.getBackground());
			
			//Main Menu File
			FileMenu.newUser.setEnabled(true);
			FileMenu.open.setEnabled(true);
			FileMenu.mnSwitch.setEnabled(true);
			FileMenu.Printear.setEnabled(true);
			FileMenu.importPasswords.setEnabled(true);
			FileMenu.exportPasswords.setEnabled(true);
			// Unlike the other items, Save follows pm.getHanHabidoCambios() instead of being
			// forced on.
			FileMenu.save.setEnabled(pm.getHanHabidoCambios());
			FileMenu.saveAs.setEnabled(true);
			FileMenu.databaseProperties.setEnabled(true);
		
			//Enable toolBar popup menu
			ToolBarMouseListener.setEnabledToolBarPopup(true);
			
			//Status Bar
			pm.refreshStatusBarNumbers();
			
			//Enabled Maximize mainFrame
			pm.frame.setResizable(true);
			
			if (SystemTray.isSupported()) {
				AddTrayIconSupport.menuAddPass.setEnabled(true);
			}
			
			setLockedState(false);
		}
	}
	
	/**
	 * Builds a new label on each call; the link markup only styles the text, and the prompt opens
	 * from the listener's mousePressed.
	 */
	public static void statusBarUnlockWorkspaceMessage(){
		String userName = pm.getUserName();
		String message = "Click here to unlock "+userName+" workspace";
		
		labelAbajo = new JLabel("<html><a href=\"" + "www.hotmail.com" + "\">"+""+message+"</a></html");
		labelAbajo.setToolTipText(message);
		labelAbajo.addMouseListener(getURLInputListener("www.hotmail.com"));
		labelAbajo.setFont(new Font("TAHOMA", Font.PLAIN, 14));
		
		pm.statusBar.removeAll();
		pm.statusBar.add(labelAbajo);
		pm.statusBar.updateUI();
	}
	
	/**
	 * Sets the hand cursor on the label's top-level window when the mouse enters or clicks, and
	 * resets it when the mouse leaves; a mouse press opens the password prompt.
	 */
	public static MouseListener getURLInputListener(final String urlString) {
	    return new MouseAdapter() {
	        public void mouseClicked(MouseEvent e) {
				((JComponent) e.getComponent()).getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	        }
	        
	        public void mouseEntered(MouseEvent me){
	            // Restore the default cursor after five seconds
	            Timer timer1 = new Timer(5000, setDefaultCursor);
	            timer1.setRepeats(false);
	            timer1.start();
	            
	            ((JComponent) me.getComponent()).getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	        }
	        
	        public void mouseExited(MouseEvent me) {
	            try {
	            	((JComponent) me.getComponent()).getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
				} catch (Exception e) {
					((JComponent) me.getComponent()).getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
				}
	        }
	        
	        // The prompt opens on press rather than on click, so it does not wait for the button
	        // to be released.
	        public void mousePressed(MouseEvent me){
	        	maybeShowPasswordPrompt();
	        	campoPassword.requestFocus();
	        }
	    };
	}
	
	/**
	 * Beeps when the program is not locked or a dialog is already showing; it opens the prompt
	 * only when the program is locked and no dialog is up.
	 */
	private static void maybeShowPasswordPrompt(){
		if(theProgramIsLock){
			if(estaVisible){
				Toolkit.getDefaultToolkit().beep();
			}else if(!estaVisible){
				showPasswordPrompt();
			}
		}else
			Toolkit.getDefaultToolkit().beep();
	}
	
	/**
	 * Builds a new modal dialog owned by pm.getFrame(); because the dialog is modal,
	 * setVisible(true) blocks this call until the dialog closes.
	 */
	private static void showPasswordPrompt() {
		// Set before the dialog is built, so a second press that arrives during construction only
		// beeps.
		estaVisible = true;
		dialog = new JDialog(pm.getFrame(), "Enter Master Password ",true);
		
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			// Closing from the title bar must clear estaVisible as well; otherwise every later
			// prompt request would only beep.
			public void windowClosing(WindowEvent e) {
				dialog.setCursor(Cursor.getDefaultCursor());
				dialog.dispose();
				estaVisible = false;
			}
		});
		dialog.setAlwaysOnTop(true);
		
		Container pane = dialog.getContentPane();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.fill= GridBagConstraints.NONE;
		pane.setLayout(gridbag);
		
		new KeyEventDisposeDialog(dialog);
		
		constraints.fill = GridBagConstraints.HORIZONTAL;
		ImageIcon icon = pm.createImageIcon("images/32x32/password.png");
		HeaderPanel headerPanel = new HeaderPanel("Enter Master Password", "enter the password to unlock the workspace", icon, Color.WHITE);
		
		// One GridBagConstraints object serves every component, so values such as ipady, fill and
		// anchor carry over unless a later block resets them. The grid has four columns: the
		// header spans all four in row 0, labels sit in column 0 with fields spanning columns 1 to
		// 3, and OK and Cancel take columns 2 and 3 of row 3.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.ipady = 1;
		constraints.weightx = 0.5;
		constraints.gridwidth = 4;
		gridbag.setConstraints(headerPanel, constraints);
		pane.add(headerPanel);
		
		constraints.fill = GridBagConstraints.NONE;
		
		JLabel label1 = new JLabel(" User Name: ");
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0.5;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(10, 4, 4, 4);
		gridbag.setConstraints(label1, constraints);
		pane.add(label1);
		
		campoUsername = new JTextField(30);
		campoUsername.setText(pm.getUserName());
		// The user name is shown for reference only; just the password is typed.
		campoUsername.setEnabled(false);
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 0.5;
		constraints.gridwidth = 3;
		constraints.insets = new Insets(10, 4, 4, 4);
		gridbag.setConstraints(campoUsername, constraints);
		pane.add(campoUsername);
		
		JLabel label2 = new JLabel(" Password: ");
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0.5;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(7, 4, 4, 4);
		gridbag.setConstraints(label2, constraints);
		pane.add(label2);
		
		campoPassword = new JPasswordField(30);
		
		campoPassword.setEchoChar('\u25CF');
		JPopMenuForTextField menu = new JPopMenuForTextField(campoPassword, true, false, false, true, true, true);

		campoPassword.addMouseListener(menu);
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.weightx = 0.5;
		constraints.gridwidth = 3;
		constraints.insets = new Insets(7, 4, 4, 4);
		gridbag.setConstraints(campoPassword, constraints);
		pane.add(campoPassword);
		
		btnLogon = new JButton("    OK    ");
		// Making OK the default button lets Enter in the password field submit.
		dialog.getRootPane().setDefaultButton(btnLogon);
		btnLogon.setSize(new Dimension(75, 23));
		btnLogon.addActionListener(new ButtonOkAction());
		// A second listener on OK only resets the dialog cursor; verification lives in
		// ButtonOkAction.
		btnLogon.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				dialog.setCursor(Cursor.getDefaultCursor());
			}
		});
		constraints.gridx = 2;
		constraints.gridy = 3;
		constraints.anchor = GridBagConstraints.LAST_LINE_END;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 70, 4, 2);
		gridbag.setConstraints(btnLogon, constraints);
		pane.add(btnLogon);
		
		btnCancel = new JButton("  Cancel  ");
		btnCancel.setSize(new Dimension(75, 23));
		btnCancel.setMnemonic('C');
		btnCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				dialog.setCursor(Cursor.getDefaultCursor());
				dialog.dispose();
				estaVisible = false;
			}
		});
		constraints.gridx = 3;
		constraints.gridy = 3;
		constraints.anchor = GridBagConstraints.PAGE_END;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 0, 4, 2);
		gridbag.setConstraints(btnCancel, constraints);
		pane.add(btnCancel);
		
		dialog.setResizable(false);
		dialog.pack();
		dialog.setLocationRelativeTo(pm.getFrame());
		dialog.setVisible(true);
		dialog.getRootPane().setDefaultButton(btnLogon);
	}

	/**
	 * Shared by every timer started in mouseEntered; it always resets the cursor of pm.frame,
	 * whichever window the hand cursor was set on.
	 */
	private static Action setDefaultCursor = new AbstractAction() {
        public void actionPerformed(ActionEvent event) {
            pm.frame.setCursor(Cursor.getDefaultCursor());
        }
    };
    
	/**
	 * Turns the typed characters into a String, encodes it as ISO8859_1 bytes, passes them to
	 * AES.md5sum, and decodes the digest back with ISO8859_1. That charset maps each byte to
	 * exactly one char, so the comparison with pm.getHashPass() is byte for byte.
	 */
	private static class ButtonOkAction implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			try{
				new AES();
				String passwordFromDatabase = pm.getHashPass();
				byte[] campoPasswordDeArray = new String(campoPassword.getPassword()).getBytes("ISO8859_1");
				byte[] passEnBuf = AES.md5sum(campoPasswordDeArray);
				String passFromCampoPass = new String(passEnBuf, "ISO8859_1");
				
				// Each digest byte becomes one char, so a 16-byte digest gives a 16-char string; a
				// stored value of any other length fails here with the same message as a mismatch.
				if (passwordFromDatabase.length() != passFromCampoPass.length()) {
					JOptionPane.showMessageDialog(dialog, "Password Incorrect",
							"Error", JOptionPane.ERROR_MESSAGE);
				} else if (passFromCampoPass.equals(passwordFromDatabase)) {
					// The order matters: unlock() re-enables the workspace first, then the
					// database is saved, and doClick reuses the Cancel listener to dispose the
					// dialog and clear estaVisible.
					unlock();
					//When you unlock the program then save the current database
					new ActionOnExit(false).saveTheDatabase();
					//Clean up
					passwordFromDatabase = null;
					campoPasswordDeArray = null;
					btnCancel.doClick();
				} else {
					JOptionPane.showMessageDialog(dialog, "Password Incorrect",
							"Error", JOptionPane.ERROR_MESSAGE);
				}		
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
		}
	}

}
