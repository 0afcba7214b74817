/*
 * Builds and runs a modal Swing form that creates a user account from a username and a password
 * typed twice. Three document listeners keep the Create button disabled until all three fields
 * hold text. Pressing Create checks that both passwords match. createNewUser then makes a folder
 * under data in the working directory and an empty username.tpm file inside it, which cifraArchivo
 * hands with the password to AES.encryptFile. The boolean constructor drives the same path without
 * showing the window, and errors travel from createNewUser to the message dialogs through the
 * errorMessage field.
 */
package actionDialog;

import crypto.AES;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

import util.HeaderPanel;
import util.JPopMenuForTextField;
import util.KeyEventDisposeDialog;

import util2.FixedSizeTextField;
import util2.JFrameHelpContents;
import util2.JLabelHelpBookListener;

//----------------------------------------------------------------------------- 
public final class ActionDialogNewUser   
//-----------------------------------------------------------------------------
{
//-----------------------------------------------------------------------------

	private JDialog dialog = null;
 
	/**
	 * Second password entry; CreateAction and AreTheSame compare it with campoDePassword, and both
	 * are cleared together after a mismatch.
	 */
	private JPasswordField  campoRePassword;
	/**
	 * Its text becomes both the folder name under data and the .tpm file name.
	 */
	private JTextField   campoNewUsername;
	/**
	 * First password entry; its text is the one passed on to cifraArchivo.
	 */
	private JPasswordField  campoDePassword;
	
	/**
	 * Created disabled in NewUserDialog and switched on and off only by the three document
	 * listeners; as the root pane's default button, Enter triggers it while enabled.
	 */
	private JButton btnCreate;
	
	
	/**
	 * Reason for the last failure, written by createNewUser and escribir and shown on its own line
	 * in the error dialog of MessageIsOkTheAreTheSame.
	 */
	private String errorMessage;
	
	/**
	 * When false the dialog is built but never made visible, and a successful creation shows no
	 * message and does not dispose it; the boolean constructor clears it before building.
	 */
	private boolean mostrarVentana = true;

	  //-----------------------------------------------------------------------------	
	  public ActionDialogNewUser(JFrame frame, char c1,char c2)
	  //-----------------------------------------------------------------------------										
	   {	  
	   	   if(dialog == null )
	   	     { 
	   	   	  // The dialog is modal and made visible at the end of NewUserDialog, so this
	   	   	  // constructor returns only after the user closes it.
	   	   	  NewUserDialog(frame);
	   	
	   	     }
	   	   else
	   	     { 
	   	   	   dialog.setVisible(true);
	   	   	   dialog.toFront();
	   	     }	   	   
	    }  
	
	  //-----------------------------------------------------------------------------	
	  public ActionDialogNewUser(JFrame frame,boolean b)
	  //----------------------------------------------------------------------------										
	   {
		  //chequear que exista el usuario /data/STARTUP/STARTUP.tpm en caso de no existir CREARLO
		  
	   	    String PATH = System.getProperty("user.dir") + File.separator + "data" + File.separator + "STARTUP";		
		
		    // This is the same path createNewUser produces for username STARTUP,
		    // <user.dir>/data/STARTUP/STARTUP.tpm, so once that file exists this constructor does
		    // nothing.
		    File file =  new File(PATH+File.separator+"STARTUP"+".tpm");
		      
            if ( !file.exists() )
             { 
			   // Must be cleared before NewUserDialog runs, because that method reads it at its
			   // end; a visible modal dialog would block here before the fields could be filled.
			   mostrarVentana = false;
			   
			   if(dialog == null )
		   	     { 
		   	   	  NewUserDialog(frame);
		   	      // The order matters for the listeners: after the username and first password are
		   	      // set, Create is still disabled because the verify field is empty, and the
		   	      // verify field's listener then enables it because the other two hold text.
		   	      campoNewUsername.setText("STARTUP");
		   	      campoDePassword.setText("STARTUP");
		   	      campoRePassword.setText("STARTUP");
		   	      // doClick fires the action listener only on an enabled button, so it relies on
		   	      // the enabling above; it runs CreateAction synchronously, and with matching
		   	      // passwords it reaches createNewUser without any prompt unless creation fails.
		   	      btnCreate.doClick();
		   	     }
              }  
	   }
	
	

	  //-----------------------------------------------------------------------------	
	   private void  NewUserDialog(JFrame frame)
	  //-----------------------------------------------------------------------------										
	   {
   		  
		  // The dialog has no owner; frame is used only to position it at the end.
		  dialog = new JDialog();
		  dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		  dialog.setAlwaysOnTop(false);     
		  // Being modal, the setVisible(true) call at the end blocks until the dialog is disposed.
		  dialog.setModal(true);
		  dialog.setTitle("New User");
		  
		  // SE USA UN GRIDBAG LAYOUT
		  Container contentPane = dialog.getContentPane();
		  
          GridBagLayout gbl = new GridBagLayout();
          // One constraints object is reused for every component: setConstraints records its
          // current values, so each later component resets only the fields it changes and inherits
          // the rest, such as weightx 0.5 and fill NONE.
          GridBagConstraints gbc = new GridBagConstraints();       
          gbc.fill = GridBagConstraints.HORIZONTAL;	

          contentPane.setLayout(gbl);
          
            // el dialogo se cierra con ESCAPE
	       new KeyEventDisposeDialog(dialog);
	       
	       // createImageIcon resolves the path relative to this class's package and yields null
	       // when the image is missing.
	       ImageIcon iconUser = createImageIcon("images/32x32/user.png");
	       
	       HeaderPanel headerPanel = new HeaderPanel("Create a new user account"
                                                 ,""
                                                 ,iconUser
                                                 ,Color.WHITE
                                                 ,new Font("Tahoma", Font.BOLD, 14));
	       
	       gbc.gridx = 0;
	       gbc.gridy = 0;
	       // Row 0 holds the header across four columns; the rows below use columns 0 to 2.
	       gbc.gridwidth = 4;
	       gbc.fill = GridBagConstraints.HORIZONTAL;
	       
	       gbl.setConstraints(headerPanel,gbc);
  	      
	       contentPane.add(headerPanel);

	       // From here on components keep their preferred size instead of stretching across their
	       // cells.
	       gbc.fill = GridBagConstraints.NONE;
	       
	       JLabel label = new JLabel("          Username:");
	       gbc.gridx = 0;
 	       gbc.gridy = 1;
 	       gbc.weightx = 0.5;
 	       gbc.gridwidth = 1;
 	       // The top inset of 10 separates the first form row from the header.
 	       gbc.insets = new Insets(10, 2, 2, 2);
 	       gbl.setConstraints(label,gbc);
 	       
 	       contentPane.add(label);
 	       
 	      
 	       campoNewUsername = new JTextField(30);
 	       // la captura se puede Arrastrar y soltar
	       campoNewUsername.setDragEnabled(true);
 	       
 	         //creando el menu flotante para campoNewUsername
	       JPopMenuForTextField popUpNewUsername = new  JPopMenuForTextField(campoNewUsername);
	        // se agrega el menu flotante al campo username
	       campoNewUsername.addMouseListener(popUpNewUsername);
	       
 	       // Each of the three fields gets a listener with the same shape: when its own field
 	       // becomes empty it disables Create, and while Create is disabled it enables it once the
 	       // other two fields hold text.
 	       campoNewUsername.getDocument().addDocumentListener(
  	    		      new DocumentListener() 
  	    		      { 
  	    		         public void insertUpdate(DocumentEvent e)  
  	    		            {  checkEnabled(); }
  	                     public void removeUpdate(DocumentEvent e) 
  	    		            {  checkEnabled(); }
  	    		         public void changedUpdate(DocumentEvent e) 
  	    		            {  checkEnabled(); }
  	               
  	    		         private void checkEnabled()
  	    		            {
  	    		               //comprobar si los campos contraseñas han sido llenados para habilitar el
  	    		               //boton btnCreate
  	    		             
  	    		            	
  	    		            //a) si el campo username queda en blanco despues de haberlo llenado
  	    		            //inhabilitar el boton
  	    		            	
  	    		            if( campoNewUsername.getDocument().getLength() == 0 &&
  	    		            	btnCreate.isEnabled())
  	    		             { 
  	    		            	// Returning here skips the enabling check, so emptying this field
  	    		            	// leaves Create disabled.
  	    		            	btnCreate.setEnabled(false);
  	    		            	return;
  	    		            	
  	    		             }
  	    		            
  	    		              
  	    		              
  	    		              
  	    		            	
  	    		              // Only a disabled button needs checking; an enabled one stays
  	    		              // enabled until one of the fields is emptied.
  	    		              if( !btnCreate.isEnabled() )
  	    		                {  
  	    		            	   int lengthRePassword  = campoRePassword.getDocument().getLength();
  	    		            	   int lengthDePassword =  campoDePassword.getDocument().getLength();
  	    		            	
  	    		            	   // Both password documents must hold at least one character
  	    		            	   // before Create is turned on.
  	    		            	   if ( lengthRePassword != 0 && lengthDePassword != 0 )
               		                { 
  	    		            		 btnCreate.setEnabled(true); 
  	    		            	   } 
               		            }  //if
  	    		               
  	    		             
  	    		              
  	    		            
  	    		              
  	    		            } // checkEnabled
  	               
  	    		      }
  	            );
 	       	       	       
 	       ((AbstractDocument)campoNewUsername.getDocument()).setDocumentFilter( 
 			   new FixedSizeTextField(50));
 	       
 	       
 	       // The field spans columns 1 and 2, beside its label in column 0.
 	       gbc.gridx = 1;
	       gbc.gridy = 1;
	       gbc.weightx = 0.5;
	       gbc.gridwidth = 2;
	       gbc.insets = new Insets(10, 2, 2, 5);
	       
	       gbl.setConstraints(campoNewUsername,gbc);
 	
	       contentPane.add(campoNewUsername);
	      
	       JLabel label1 = new JLabel("          Password:");
	    
	       gbc.gridx = 0;
 	       gbc.gridy = 2;
 	       gbc.weightx = 0.5;
 	       gbc.gridwidth = 1;
 	       gbc.insets = new Insets(5, 2, 2, 2);
 	  
 	       gbl.setConstraints(label1,gbc); 	 
 	     
   	       contentPane.add(label1);
   	       
   	       // el componente de contraseña
   	       campoDePassword = new JPasswordField(30);
    	   // Shows a filled circle for each typed character instead of the text.
    	   campoDePassword.setEchoChar('\u25CF');
    	    
	       //POPUP text para campoPassword
   	       JPopMenuForTextField popUpPassword = new  JPopMenuForTextField(campoDePassword,
   	    		                                                          true,
   	    		                                                          false,
   	    		                                                          false,
   	    		                                                          true,
   	    		                                                          true,
   	    		                                                          true
   	    		                                                          );
									           
	       // se agrega el menu flotante al campo password
	       campoDePassword.addMouseListener(popUpPassword);
	       
	       campoDePassword.getDocument().addDocumentListener(
	    		      new DocumentListener() 
	    		      { 
	    		         public void insertUpdate(DocumentEvent e)  {  checkEnabled(); }
	                     public void removeUpdate(DocumentEvent e) {  checkEnabled(); }
	    		         public void changedUpdate(DocumentEvent e) {  checkEnabled(); }
	               
	    		          private void checkEnabled()
	    		          {
	    		             //comprobar si los campos contraseñas han sido llenados para habilitar el
	    		             //boton btnCreate
	    		            	
	    		            	
	    		            	
	    		            //a) si el campo password queda en blanco despues de haberlo llenado
	    		            //inhabilitar el boton
    		            	
	   		               if ( campoDePassword.getDocument().getLength() == 0 &&
	    		        	    btnCreate.isEnabled()  )
	   		               {	   		            	   
	    		        	   btnCreate.setEnabled(false); 
	    		        	   return;
	    		        	   
	                       }
	    		               
	    		              if ( !btnCreate.isEnabled())
	    		               {
	    		            	
	    		            	// Lengths are read from the documents, so no password text is
	    		            	// extracted for this check.
	    		            	int lengthRePassword  = campoRePassword.getDocument().getLength();
	    		            	int lengthNewUsername = campoNewUsername.getDocument().getLength();
	    		            	
	    		            	if ( lengthRePassword != 0 && lengthNewUsername != 0)
	    		            	 { 
	    		                   btnCreate.setEnabled(true); 
	    		            	}
	    		               } // !btnCreate.isEnabled()
	    		              
	    		              
	
	    		          } // checkEnabled()
	               
	    		      }
	            );
	    
	       ((AbstractDocument)campoDePassword.getDocument()).setDocumentFilter( 
	    		   new FixedSizeTextField(73)
	    		                                         );
	       	              
	       
	       gbc.gridx = 1;
	       gbc.gridy = 2;
	       gbc.weightx = 0.5;
	       gbc.gridwidth = 2;
	       gbc.insets = new Insets(5, 2, 2, 5);
	       
	       gbl.setConstraints(campoDePassword,gbc);
	 	
	       contentPane.add(campoDePassword);
	       
	       
	       JLabel label2 = new JLabel("Verify Password:");
	        
	       gbc.gridx = 0;
 	       gbc.gridy = 3;
 	       gbc.weightx = 0.5;
 	       gbc.gridwidth = 1;
 	       // The bottom inset of 10 leaves space before the button row.
 	       gbc.insets = new Insets(5, 2, 10, 2);
 	  
 	       gbl.setConstraints(label2,gbc);  	 
   	
   	       contentPane.add(label2);
   	       
   	       // el componente de contraseña
   	       campoRePassword = new JPasswordField(30);
    	   campoRePassword.setEchoChar('\u25CF');
    	    
	       //POPUP text para campoRePassword
   	       JPopMenuForTextField popUpRePassword = new  JPopMenuForTextField(campoRePassword,
   	    		                                                            true,
 	    		                                                            false,
 	    		                                                            false,
 	    		                                                            true,
 	    		                                                            true,
 	    		                                                            true
 	    		                                                             );
   	    
	       // se agrega el menu flotante al campo password
	       campoRePassword.addMouseListener(popUpRePassword);
	       
	       // Mirrors the other two listeners; in the STARTUP run this is the listener that enables
	       // Create, because its field is filled last.
	       campoRePassword.getDocument().addDocumentListener(
	    		      new DocumentListener() 
	    		      { 
	    		         public void insertUpdate(DocumentEvent e)  {  checkEnabled(); } 
	                     public void removeUpdate(DocumentEvent e) {  checkEnabled(); }
	    		         public void changedUpdate(DocumentEvent e) {  checkEnabled(); }
	               
	    		         private void checkEnabled()
	    		          {
	    		             //comprobar si los campos contraseñas han sido llenados para habilitar el
	    		             //boton btnCreate
	    		         	
	    		           //a) si el campo de verificacion queda en blanco despues de haberlo llenado
	    		           //inhabilitar el boton
	    		         	
	    		        
	    			       if( campoRePassword.getDocument().getLength() == 0 &&
	    			    	   btnCreate.isEnabled() )
	   		               {				     
	    		        	   btnCreate.setEnabled(false); 
	    		        	   return;
	                       }
	    		               
	    		          
	    			      if ( !btnCreate.isEnabled() )
	    		          {
	    		            	
	    		            	int lengthDePassword  = campoDePassword.getDocument().getLength();
	    		            	int lengthNewUsername = campoNewUsername.getDocument().getLength();
	    		            	
	    		            	if ( lengthDePassword != 0 && lengthNewUsername != 0)
	    		            	 { 
	    		                   btnCreate.setEnabled(true); 
	    		            	}
	    	             } // !btnCreate.isEnabled()
	    		              
	    		              
	
	    		          } // checkEnabled()
	               
	    		      }
	            );
	    
	      
	       ((AbstractDocument)campoRePassword.getDocument()).setDocumentFilter( 
	    		   new FixedSizeTextField(73)
	                                                                         );
	       	              
	       
	       gbc.gridx = 1;
	       gbc.gridy = 3;
	       gbc.weightx = 0.5;
	       gbc.gridwidth = 2;
	       gbc.insets = new Insets(5, 2, 10, 5);
	       
	       
	       gbl.setConstraints(campoRePassword,gbc);
		 	
	       contentPane.add(campoRePassword);
	       
	       
	       // Shared one-pixel margin so the link-styled help button stays compact.
	       Insets margin = new Insets(1,1,1,1);
	       
	       // getResource with an empty name gives the URL of JFrameHelpContents' own package
	       // directory, so the help page is looked up as Contents/NewUser.html beside that class.
	       URL codeBase = JFrameHelpContents.class.getResource("");  
	       
		   String pathHelp = codeBase.toString() + "Contents/NewUser.html";
	 	 	        	
		   // HTML text makes the button look like a link; with its content area not filled below,
		   // only the text shows.
		   JButton btnHelpMe = new JButton("<html><a href=\"\">Need help?</a></html");
	 	   
	       // The help listener is attached to the button together with the page URL; the returned
	       // object is not kept.
	       new JLabelHelpBookListener(btnHelpMe,pathHelp);
	       
	       btnHelpMe.setContentAreaFilled(false);
	       btnHelpMe.setMargin(margin);
	       
	       
	       gbc.gridx = 0;
 	       gbc.gridy = 4;
 	       // Anchors set on this row carry over to later components because the constraints object
 	       // is shared, so each button below sets its own.
 	       gbc.anchor = GridBagConstraints.WEST;
 	       gbc.gridwidth = 1;
 	       gbc.insets = new Insets(5, 20, 4, 2);
		  
	       gbl.setConstraints(btnHelpMe,gbc);
	       
		   contentPane.add(btnHelpMe);
		  
		    
		   btnCreate = new JButton("  Create  ");
		   // Starts disabled because all three fields start empty.
		   btnCreate.setEnabled(false);
		   
		   dialog.getRootPane().setDefaultButton(btnCreate);
		  
		   btnCreate.addActionListener( new ActionListener()
        	        {
        	            public void actionPerformed(ActionEvent e)
        	            {
        	              // Runs on the event dispatch thread, so folder and file creation and
        	              // encryption finish before the dialog reacts to further input.
        	              CreateAction(); 	
        	              
        	            }
        	         });
		   
		   gbc.gridx = 1;
		   gbc.gridy = 4;
		   gbc.weightx = 0.1;
		   gbc.anchor = GridBagConstraints.LAST_LINE_END;
		   gbc.gridwidth = 1;
		   gbc.insets = new Insets(5, 55, 10, 2);
		   
	  	   
		   gbl.setConstraints(btnCreate,gbc);
 		   contentPane.add(btnCreate);
		    
		    
		   JButton btnClose = new JButton("  Close  ");
		    
		   btnClose.addActionListener( new ActionListener()
      	        {
      	            public void actionPerformed(ActionEvent e)
      	            {
      	               // Closing discards the dialog and its typed passwords without creating
      	               // anything.
      	               dialog.dispose();
      	            }            
      	          }
      	         );
		   
	       gbc.gridx = 2;
		   gbc.gridy = 4;
		   gbc.weightx = 0.1;
		   gbc.anchor = GridBagConstraints.PAGE_END;
		   gbc.gridwidth = 1;
		   gbc.insets = new Insets(5, 0, 10, 10);
	
		    gbl.setConstraints(btnClose,gbc);
		    
		    contentPane.add(btnClose);
		    
		    // Both buttons get the width of the wider one and Create's height, so they line up;
		    // this must come before pack, which uses preferred sizes.
		    int ancho = Math.max(btnClose.getPreferredSize().width, btnCreate.getPreferredSize().width);
			
		    btnClose.setPreferredSize(new Dimension(ancho , btnCreate.getPreferredSize().height));
		    btnCreate.setPreferredSize(new Dimension(ancho, btnCreate.getPreferredSize().height));

		    
     	    dialog.setResizable(false);
	       
	       // pack sizes the window to the components' preferred sizes, which the non-resizable
	       // dialog then keeps.
	       dialog.pack();
	   
	       dialog.setLocationRelativeTo(frame);
	       
	       // When hidden for the STARTUP run the dialog still exists, so its fields and button can
	       // be driven by code.
	       if(mostrarVentana)
	          dialog.setVisible(true);
	      
		} //NewUserDialog
		  
		  
		  
		  //-----------------------------
		  private void CreateAction()
		  //-----------------------------
		  {
			  // Lengths are compared first, so a mismatch such as 3 characters against 4 is
			  // reported without a character comparison; equal lengths fall through to AreTheSame.
			  int lengthDePassword =	new String(campoDePassword.getPassword()).length();
			  
			  int   lengthRePassword = new String(campoRePassword.getPassword()).length();
			  
		     if (lengthDePassword !=  lengthRePassword )  
		      {
		         // The same message is used for a length mismatch and for a character mismatch.
		         MessageTheyAreNotTheSame();
		       		    
		      }
		     else
		      {
		    	  if (AreTheSame()) { MessageIsOkTheAreTheSame(); }
		  	      else { MessageTheyAreNotTheSame(); }
                    
		      }
		       
		  } //CreateAction
		  
		  
		  // - - - - - - - - - - - - - - - - - - - - - - - 
		  private void  MessageTheyAreNotTheSame()
		  // - - - - - - - - - - - - - - - - - - - - - - -		 
          {  
	
	       // The message box is modal over this dialog, so the fields are cleared only after the
	       // user dismisses it.
	       JOptionPane.showMessageDialog(dialog,
				                              "Both passwords fields are not identical",
			                                  "Invalid Password",
			                                  JOptionPane.ERROR_MESSAGE);
		
	       // Clearing triggers the listeners: emptying the verify field disables Create, then
	       // emptying the first field finds it already disabled and the verify field empty, so it
	       // stays off until both passwords are typed again.
	       campoRePassword.setText("");
	       campoDePassword.setText("");
			 
   	       // Focus returns to the first password so the user can retype both.
   	       campoDePassword.requestFocus();
	  	
			 
	      } //MessageTheyAreNotTheSame
          
		  //-----------------------------------------
		  private void  MessageIsOkTheAreTheSame()
		  //-----------------------------------------
		  {
			  
			 // Reached only after both passwords matched; the username is used exactly as typed as
			 // a path segment.
			 String username = campoNewUsername.getText();	
			 
			 if ( createNewUser( username  )   )
			    {
				   // In the silent STARTUP run success is neither announced nor followed by
				   // dispose.
				   if(mostrarVentana)
				    { 
				     JOptionPane.showMessageDialog(
					                                  dialog,
					                                  "<html>User account<B> "+username+"</B> created",
					                                  "New user",
					                                  JOptionPane.INFORMATION_MESSAGE
					                                  );
				     dialog.dispose();
				    }
			     }
			 else
			  {
				 
			   // errorMessage holds the reason written by createNewUser.
			   JOptionPane.showMessageDialog(
					                               dialog,
					                               "User account "+username+" NOT created"+"\n"+errorMessage,
			                                       "Error",
					                               JOptionPane.ERROR_MESSAGE
					                              );
			   // Failure disposes the dialog even in the silent run, unlike success.
			   dialog.dispose();
			  }
				   
			
		  } // MessageIsOkTheAreTheSame
		  
		  
		  
		  // - - - - - - - - - - - - - - - - - - - - - - - 
		  private  boolean createNewUser(String username)
		  // - - - - - - - - - - - - - - - - - - - - - - -	
		{ 
			   //******************************************************************
			   //*  1-Comprar que este disponible el dir .\data en caso de no existir lo crea
			   //*   
			   //*  2-Comprobar que NO exista un directorio .\data\NewUsername
			   //*  3-Crear el directorio .\data\NewUsername
			   //*   
			   //*
			   //*****           
			  
			  if( username.length() > 50)
				  { errorMessage = "Username length to large"; return false; }
			  
			  // Passwords up to 75 characters proceed; a longer one skips all file work and falls
			  // through to the final return false with its own message.
			  String password =  new String(campoDePassword.getPassword())  ;  
			   
			   
			  if(password.length() <= 75)
			   {
				   String PROGRAM_PATH =  System.getProperty("user.dir");
				   // Compruebe existencia del directorio
				   File file = new File(PROGRAM_PATH + File.separator+"data"+File.separator);
				      
	               // mkdir creates only the data folder itself inside the working directory, and
	               // its result is not checked here.
	               if ( !file.exists() )
	                 file.mkdir();
	              
	              
	              String DATA_PATH = PROGRAM_PATH + File.separator+"data"+File.separator;
	              
	              // PROGRAM_PATH is reused to hold the user's folder, for example
	              // <user.dir>/data/ana for username ana, and later the file path.
	              PROGRAM_PATH =	DATA_PATH + username;
	              
	              File dir =  new File(PROGRAM_PATH);
	              
	              // mkdir returns false when the folder already exists or cannot be made, which is
	              // how a username already in use is detected; nothing is overwritten in that
	              // case.
	              boolean b = dir.mkdir(); 
	              
	              
	              if(b)
	               {
	            	  //estamos ante un usuario nuevo chequear que NO exista el archivo
	            	  
	            	  try
	            	   {
	            		  
	            		 File file1 =  new File(PROGRAM_PATH+File.separator+username+".tpm");
	            		 
	                     // Checked even though the folder was just created, so an existing file is
	                     // reported rather than reused.
	                     if ( file1.exists() )   
	                      {
	                    	 errorMessage = "File alredy exists";
	                         return false;
	                      }
	                     
		                 // createNewFile creates an empty file and returns false if one already
		                 // exists at that path.
		                 if ( file1.createNewFile() )
		                  {
		                	        // Becomes the full file path, for example
		                	        // <user.dir>/data/ana/ana.tpm; for STARTUP this is the file
		                	        // the boolean constructor looks for.
		                	        PROGRAM_PATH = PROGRAM_PATH + File.separator+username+".tpm";
			            	     
		                	      // If encryption throws, the catch blocks below report it, and
		                	      // the folder and empty file already created stay on disk.
		                	      if ( cifraArchivo(PROGRAM_PATH,password) ) 
		                	        return true; 
		                	          else 
		                	           return false;
		            		  
		            		 
		            	     }
		                 else
		                   { errorMessage ="File can't be created";
		                     return false;
		                   }
	            	  }
	            	  
	                  catch( IOException ex)
	                  {
	                	 // The stack trace goes to standard error; the user sees only the short
	                	 // text in errorMessage.
	                	 ex.printStackTrace();
	                	 errorMessage = " IO Exception";
	                	 return false;
	                  }
	                  catch(Exception exc)
	                  {
	                   // Any other exception, including unchecked ones thrown while encrypting,
	                   // ends here.
	                   errorMessage = " Throw Exception ";
	                   exc.printStackTrace();
	                   return false;
	                  }
	                
	                 
                   
	              } //if
	              else
	               {
	            	  
	            	  // The message names the full folder path and suggests the username is taken,
	            	  // the usual reason mkdir returns false here.
	            	  errorMessage= " Directory "+DATA_PATH+username+"\n"+" can't be create,this can mean that the username is alredy in use";
	            	  
	                  return false;  
	            	  
	              }
				   
			 } // if
	        else
	         errorMessage = "Password length to large";
			  	  
             
	        
			 // Reached only when the password was too long, since every branch inside the length
			 // check returns earlier.
			 return false;
			
		 } // createNewUser
		 
		 
		//-----------------------------
		private boolean cifraArchivo(String nombreArchivo,String clave) 
		//-----------------------------
		 {  
		   	 // The password is wrapped in a StringBuffer for encryptFile, which receives the path
		   	 // of the file just created; the result is true whenever encryptFile returns normally.
		   	 AES aes = new AES();
		 	 StringBuffer buffer = new StringBuffer(clave);
		 	 aes.encryptFile(nombreArchivo,buffer);
		 	 // Only these local references are dropped; the caller's password String is
		 	 // unaffected.
		 	 buffer = null;
		 	 aes = null;
		 	
		     return true;
	     }//cifraArchivo
		 
		 
	 // - - - - - - - - - - - - - - - - - - - - - - - 
    public boolean escribir( String filePath,
                             String contenido,
                             boolean append)
      //- - - - - - - - - - - - - - - - - - - - - - -            
     {
	   // Writes contenido plus a line separator to filePath, appending when append is true and
	   // replacing the file otherwise; on failure errorMessage names the path and false is
	   // returned.
	   FileWriter fw = null;
       PrintWriter pw = null;

       try 
        { fw = new FileWriter(filePath, append); // apend
          pw = new PrintWriter(fw);
        }
       catch (IOException e) 
       {
         errorMessage = " Can't write to "+filePath;
         e.printStackTrace();
         return false;
        }  

     
        // PrintWriter does not throw on write errors, so only opening and closing can make this
        // method return false.
        pw.println(contenido);
     
       try 
        {   pw.close();
            fw.close();
            return true;
        }  
       catch (IOException e) 
       {
       	 errorMessage = " Can't write to "+filePath;
         e.printStackTrace();
        }
   
        // Reached only when closing threw.
        return false;
      }//escribir    		 


	// - - - - - - - - - - - - - - - - - - - - - - - 
	 private boolean AreTheSame()
	// - - - - - - - - - - - - - - - - - - - - - - -	
	{
		char[] originalPassword = null;
		int i;
		
		// This first read is used only for its length; the array is read again below for the
		// comparison.
		originalPassword = campoDePassword.getPassword();
		int lenghtOP = originalPassword.length;
		originalPassword = null;
		
		i = 0;
		
		originalPassword = campoDePassword.getPassword();
		
            char[] copy = campoRePassword.getPassword();
			
			int lenghtCP = copy.length;
			
            // Equal lengths are required before the loop, so copy[i] is always in range; for abc
            // against abd the loop stops at index 2 and returns false.
            if (lenghtOP == lenghtCP )
             { 	
		         for(i=0; i< originalPassword.length; i++)
		          { 
		        	 if ( originalPassword[i] != copy[i] )
		        	   {
		        		// Each exit drops the references to both password arrays before returning.
		        		originalPassword = null;
		        		copy = null;
		     		    return false;
		        	   }
		        	  
		          }
		         
		         originalPassword = null;
		         copy=null;
		        // Every character matched, including the case where both are empty and the loop
		        // does not run.
		        return true;
             }
            else
            {
            	originalPassword = null;
            	copy = null;
            	return false;
            }
		
	} // AreTheSame
	
	
  //-----------------------------------------------------------------------------
    public static ImageIcon createImageIcon(String path) 
  //-----------------------------------------------------------------------------  
    {
    	// A relative path is resolved against this class's package, so images/32x32/user.png is
    	// expected under actionDialog on the class path.
    	java.net.URL imgURL = ActionDialogNewUser.class.getResource(path);
        
    	if (imgURL != null) 
          return new ImageIcon(imgURL);
        else {
            // A missing image is reported on standard error and null is returned, so callers get
            // no icon rather than an exception.
            System.err.println("Couldn't find file: " + path);
            return null;
            }
     } //createImageIcon

  //-----------------------------------------------------------------------------
}//end
