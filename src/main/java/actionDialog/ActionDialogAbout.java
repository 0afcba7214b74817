/*
 * Builds and shows a modal About dialog owned by the given frame, with a header panel, a read-only
 * notice text area and an OK button placed in a three-row grid bag layout. One static dialog
 * reference is shared by all instances: the constructor brings it forward if it is still showing,
 * and otherwise goAhead builds a new one and stores it there. The OK button disposes the dialog.
 */
package actionDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import util.HeaderPanel;
import util.KeyEventDisposeDialog;

//-----------------------------------------------------------------------------										 
public final class ActionDialogAbout   
//-----------------------------------------------------------------------------									
{
//-----------------------------------------------------------------------------  
 private static JDialog dialog;

	  //-----------------------------------------------------------------------------	
	  public ActionDialogAbout(JFrame frame,ImageIcon iconStar)
	  //-----------------------------------------------------------------------------										
	   {	  
	   	   // A dialog that is still on screen is brought to the front instead of opening a second
	   	   // one; a never-created or disposed dialog falls through to goAhead.
	   	   if(dialog != null &&  dialog.isShowing() )
	   	     { 
	   	   	   dialog.setVisible(true);
	   	   	   dialog.toFront();
	   	     }
	   	   else
	   	    goAhead(frame,iconStar);
	    }  
  
  
	   //----------------------------
	   private void  goAhead(
	   //----------------------------  
	                        JFrame frame,ImageIcon iconStar
	                       )             
	   {     
	      // Modal with the frame as owner, so the setVisible(true) call at the end blocks the
	      // caller until the dialog is closed.
	      dialog = new JDialog(frame,"About",true);   
 
	      
	      // After disposal isShowing() returns false, so the next constructor call builds a fresh
	      // dialog.
	      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	      
	      Container contentPane = dialog.getContentPane();
	      
	      GridBagLayout gbl = new GridBagLayout();
          // This single constraints object is reused for every component; setConstraints takes a
          // copy, so later changes affect only components registered afterwards.
          GridBagConstraints gbc = new GridBagConstraints();       
          gbc.fill = GridBagConstraints.NONE;	

	      contentPane.setLayout(gbl);
	      
	      // iconStar must be non-null, since its image is read here and it is also passed to the
	      // header.
	      dialog.setIconImage(iconStar.getImage());
	      
	      
            // el dialogo se cierra con ESCAPE
	       new KeyEventDisposeDialog(dialog);
	   
	      
	       Color c = new Color(203,221,245);
		
	      HeaderPanel head = new  HeaderPanel(" Tessera Password Manager",
	    		                              "version 1.0    Copyright (C) 2007 Alex Sample "
	                                     ,iconStar
	                                     ,c
	                                     ,new Font("Tahoma", Font.BOLD,13)
	                                     ,78);
	      
	      // The header fills the full width of four grid columns in row 0.
	      gbc.fill = GridBagConstraints.HORIZONTAL;

	      gbc.gridx = 0;
	      gbc.gridy = 0;
	      gbc.gridwidth = 4;
	     
       
	      gbl.setConstraints(head,gbc);
	      
	      contentPane.add(head);
	      
 
	      //-----------------------------------------------------------------------------
	      JTextArea txtArea = new JTextArea(7,18);
	      //-----------------------------------------------------------------------------
	      txtArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
	      txtArea.setText("This computer program is protected by copyright laws and\n" +
	    		          "international treaties. Unauthorized reproduction or distribution of\n" +
	    		          "this program, or any portion of it, may result in severe civil and\n" +
	    		          "criminal penalties, and will be prosecuted to the maximum extent \n" +
	    		          "possible under the law.\n" +
	    		          "This computer software is shareware, before using it read enclosed\n" +
	    		          "EULA file. All Rights Reserved.");
	      
	      txtArea.setEditable(false);
	      txtArea.setLineWrap(false);
	      
	   
	      gbc.gridx = 0;
	      gbc.gridy = 1;
	      gbc.gridwidth =4;
	      // Fill is still HORIZONTAL from the header, so the text area spans the row with a
	      // 15-pixel margin on every side.
	      gbc.insets = new Insets(15, 15, 15, 15);
	      
	      gbl.setConstraints(txtArea,gbc);
	      
	      contentPane.add(txtArea);
	      
	      JButton btnOK = new JButton("    OK    ");
	      
	      
	      // The button keeps its natural size and sits in column 3, the last of the four, so it
	      // lines up at the right under the text.
	      gbc.fill = GridBagConstraints.NONE;	

	      gbc.gridx = 3;
	      gbc.gridy = 2;
	      gbc.gridwidth = 1;
	      gbc.insets = new Insets(0, 0, 5, 0);
	      
	      gbl.setConstraints(btnOK,gbc);
	      
	      contentPane.add(btnOK);
	      
	      
	      
	      btnOK.addActionListener( new ActionListener()
       	        {
       	            public void actionPerformed(ActionEvent e)
       	            {
       	               // Disposing ends the modal wait, so setVisible in goAhead returns.
       	               dialog.dispose();
       	            }            
       	          }
       	         );
	      
	      // Pressing Enter anywhere in the dialog activates OK.
	      dialog.getRootPane().setDefaultButton(btnOK);
	        
	 
         
          // Packing first fixes the size, which setLocationRelativeTo needs to centre the dialog
          // over the frame.
          dialog.pack();
          dialog.setResizable(false);
	   
          dialog.setLocationRelativeTo(frame);
          dialog.setVisible(true);
	      
	      
	      
	   }//goAhead	   
	  
	   
	   
}//end
