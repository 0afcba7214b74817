/*
 * Builds the Tools menu whose three items each open a dialog by constructing it when chosen, so
 * nothing here keeps state between clicks.
 */
package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

final class ToolMenu
{   
    /**
     * Creates a new menu and items on every call, so the caller must attach the returned menu
     * itself.
     */
    JMenu MenuTool()
   {
       JMenu tools= new JMenu("Tools");
       tools.setMnemonic('T');

       JMenuItem item1=new JMenuItem("Change Master Password...");
       item1.setMnemonic('S');
       item1.addActionListener( new ActionListener(){
           public void actionPerformed(ActionEvent e) {
               // The dialog object is created and dropped; nothing here stores or shows it.
               new ActionDialogSetTheMasterPassword();
           }
       });
       tools.add(item1);
       
       JMenuItem item2=new JMenuItem("Password Generator...");
       item2.setMnemonic('G');
       // Ctrl+Z fires this item even while the menu is closed.
       item2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
       item2.addActionListener( new ActionListener(){
           public void actionPerformed(ActionEvent e) {
               new ActionDialogGeneratePassword();
           }
       });
       tools.add(item2);
       
       
       
        JMenuItem item4=new JMenuItem("Options...");
        item4.setMnemonic('O');
        // The string form parses "F2" as a bare key with no modifiers.
        item4.setAccelerator(KeyStroke.getKeyStroke("F2"));
        item4.addActionListener( new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    new ActionDialogOptions();
                    }
        });
        tools.add(item4);
       
       return tools;
   }   
}
