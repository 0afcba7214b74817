/*
 * Adds a right-click Cut/Copy/Paste/Delete/Select All/Undo popup menu, plus a Ctrl+Z undo key, to
 * a Swing text component. A constructor stores the component and the display flags, then
 * startToWork builds every menu item, wires the component's own editor-kit actions to them and
 * attaches a one-step UndoManager to its document. On each right-button press, maybeShowPopup
 * refreshes which items are enabled from the current selection, editability and clipboard
 * (updateActions), then shows the menu at the mouse position. The popup only appears if this
 * adapter is registered as a mouse listener on a component; the constructors do not register it.
 */
package util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public final class JPopMenuForTextField extends MouseAdapter {

        private JPopupMenu               popMenu;

        /**
         * The component whose action map, document and selection every menu item acts on; set
         * before startToWork runs, which reads it.
         */
        private JTextComponent           reTxt;
    
        /**
         * All six items are always created, even when hidden, so updateActions and the password
         * constructor can call setEnabled on them without a null check.
         */
        private JMenuItem                menuItemUndo,
                                         menuItemCut,
                                         menuItemCopy,
                                         menuItemPaste,
                                         menuItemDelete,
                                         menuItemSelectAll;

        /**
         * Created in startToWork with a limit of 1, so only the most recent document edit is kept.
         */
        private UndoManager              undoManager;

        /**
         * When true, updateActions leaves Cut and Copy in whatever enabled state the constructor
         * gave them.
         */
        private boolean                  isPasswordField;

        /**
         * Each flag only decides whether its item is added to the popup; all default to showing
         * the item.
         */
        private boolean                  displayUndo                 = true,
                                         displayCut                  = true,
                                         displayCopy                 = true,
                                         displayPaste                = true,
                                         displayDelete               = true,
                                         displayslcAll               = true;


        public JPopMenuForTextField(final JTextArea reTxt){

              popMenu = new JPopupMenu();
            
                this.reTxt = reTxt;

                    startToWork();
        }

        /**
         * Cut and Copy are disabled after startToWork has created them; because isPasswordField is
         * set, updateActions never re-enables them later.
         */
        public JPopMenuForTextField(JPasswordField reTxt, boolean disableCutAndCopy){

            popMenu = new JPopupMenu();

              this.reTxt = reTxt;

                  startToWork();

           isPasswordField = true;

              if( disableCutAndCopy ){
            
                 menuItemCut.setEnabled(false);
                menuItemCopy.setEnabled(false);
              }
        }

        public JPopMenuForTextField(final JTextField reTxt){

              popMenu = new JPopupMenu();
            
                this.reTxt = reTxt;

                    startToWork();
        }

        /**
        * 
        * @param reTxt JTextField
        * @param showUndo if you Don't want to display <b>Undo</b> choice , type false .
        * @param showCut if you Don't want to display <b>Cut</b> choice , type false . 
        * @param showCopy if you Don't  want to display <b>Copy</b> choice , type false .
        * @param showPaste if you Don't want to display <b>Paste</b> choice , type false .  
        * @param showDelete if you Don't want to display <b>Delete</b> choice , type false .
        * @param showSelectAll if you Don't want to display <b>Select All</b> choice , type false .
        */
         public JPopMenuForTextField(final JTextField reTxt
                ,boolean showUndo      ,boolean showCut
                ,boolean showCopy      ,boolean showPaste
                ,boolean showDelete    ,boolean showSelectAll
                )
        {

            // The flags must be cleared before startToWork, since it reads them once when adding
            // items to the menu.
            popMenu = new JPopupMenu();

                this.reTxt = reTxt;

                if( !showUndo )                  displayUndo                = false;
                if( !showCut )                   displayCut                 = false;
                if( !showCopy )                  displayCopy                = false;
                if( !showPaste )                 displayPaste               = false;
                if( !showDelete )                displayDelete              = false;
                if( !showSelectAll )             displayslcAll              = false;

                  startToWork();
        }

        /**
        *
        * @param reTxt JEditorPane
        * @param showUndo if you Don't want to display <b>Undo</b> choice , type false .
        * @param showCut if you Don't want to display <b>Cut</b> choice , type false .
        * @param showCopy if you Don't  want to display <b>Copy</b> choice , type false .
        * @param showPaste if you Don't want to display <b>Paste</b> choice , type false .
        * @param showDelete if you Don't want to display <b>Delete</b> choice , type false .
        * @param showSelectAll if you Don't want to display <b>Select All</b> choice , type false .
        */
        public JPopMenuForTextField(final JEditorPane reTxt
                ,boolean showUndo      ,boolean showCut
                ,boolean showCopy      ,boolean showPaste
                ,boolean showDelete    ,boolean showSelectAll
                )
        {

        popMenu = new JPopupMenu();

        this.reTxt = reTxt;

             if( !showUndo )                  displayUndo                = false;
             if( !showCut )                   displayCut                 = false;
             if( !showCopy )                  displayCopy                = false;
             if( !showPaste )                 displayPaste               = false;
             if( !showDelete )                displayDelete              = false;
             if( !showSelectAll )             displayslcAll              = false;

               startToWork();
        }

        /**
         * Meant to run once per instance: every call adds another undo listener to the document
         * and another full set of items to the popup.
         */
        public final void startToWork()
        {

                ActionMap actionMap = reTxt.getActionMap();

                // Reusing the component's own editor-kit actions means Cut, Copy, Paste and Select
                // All behave exactly like the built-in key bindings.
                Action    copyAction = actionMap.get(DefaultEditorKit.copyAction),
                           cutAction = actionMap.get(DefaultEditorKit.cutAction),
                         pasteAction = actionMap.get(DefaultEditorKit.pasteAction),
                           slcAction = actionMap.get(DefaultEditorKit.selectAllAction);

                // Ctrl+Z, while the component has focus, is bound to the "launchUrl" key, whose
                // action below calls undo().
                KeyStroke keyStroke   = KeyStroke.getKeyStroke(KeyEvent.VK_Z,InputEvent.CTRL_MASK);

                reTxt.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke,"launchUrl");

                    actionMap.put("launchUrl",launchUrl);

                undoManager = new UndoManager();
              Document document = reTxt.getDocument();

                // With one stored edit, undoOrRedo flips it: a first Ctrl+Z undoes the last edit,
                // a second one redoes it.
                undoManager.setLimit(1); // it can undo 1 time
            document.addUndoableEditListener(undoManager);


            menuItemUndo = new JMenuItem("Undo");
                        menuItemUndo.setFont(new java.awt.Font("Tahoma", 0, 10));
                            menuItemUndo.addActionListener(new java.awt.event.ActionListener() {
                                @Override
                                public void actionPerformed(java.awt.event.ActionEvent evt) {
                                    undo();
                                }
                            });

               // Undo is followed by its own separator only when it is shown, so a hidden Undo
               // leaves no leading separator.
               if( displayUndo ){  popMenu.add(menuItemUndo);
                           popMenu.addSeparator(); }

            menuItemCut = new JMenuItem("Cut");
               menuItemCut.setFont(new java.awt.Font("Tahoma", 0, 10));
                  menuItemCut.addActionListener(cutAction);

               if( displayCut ) popMenu.add(menuItemCut);


            menuItemCopy = new JMenuItem("Copy");
               menuItemCopy.setFont(new java.awt.Font("Tahoma", 0, 10));
                   menuItemCopy.addActionListener(copyAction);

               if( displayCopy ) popMenu.add(menuItemCopy);
                   

            menuItemPaste = new JMenuItem("Paste");
                 menuItemPaste.setFont(new java.awt.Font("Tahoma", 0, 10));
                    menuItemPaste.addActionListener(pasteAction);

                if( displayPaste ) popMenu.add(menuItemPaste);
                    

            menuItemDelete = new JMenuItem("Delete");
             menuItemDelete.setFont(new java.awt.Font("Tahoma", 0, 10));
                   menuItemDelete.addActionListener(new java.awt.event.ActionListener() {
                        @Override
                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                                        // Replacing the selection with an empty string removes it;
                                        // with no selection the text is unchanged.
                                        reTxt.replaceSelection("");
                        }
                    });

               if( displayDelete ) popMenu.add(menuItemDelete);
    
           menuItemSelectAll = new JMenuItem("Select All");
                menuItemSelectAll.setFont(new java.awt.Font("Tahoma", 0, 10));
               menuItemSelectAll.addActionListener(slcAction);

               // Select All sits below a separator of its own, giving the order Undo | Cut, Copy,
               // Paste, Delete | Select All when all are shown.
               if( displayslcAll ){ popMenu.addSeparator();
                                    popMenu.add(menuItemSelectAll); }
        }
   

        /**
         * Target of the Ctrl+Z binding; it shares undo() with the menu item, so both paths act on
         * the same single edit.
         */
        Action launchUrl = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                undo();
            }
        };

        /**
         * Does nothing when no edit is stored; the two undo exceptions are caught and dropped,
         * leaving the text as it was.
         */
        public void undo()
        {
        try{

            if( undoManager  != null )
                if( isUndoAvailable() ) undoManager.undoOrRedo();

            }catch(CannotUndoException | CannotRedoException undoException){ }
        }

        private void updateActions()
        {

                  // getSelectedText gives null when nothing is selected; mapping it to "" lets the
                  // equals checks below run without a null check.
                  String text = reTxt.getSelectedText();
                if( text == null ) text = "";

                        boolean hasSelection = !text.equals("");

                    // Example: text "abc" fully selected gives true, so Select All is disabled;
                    // with nothing selected, "" differs from "abc" and Select All stays enabled.
                    // An empty field with no selection also gives true.
                    boolean hasCompleteSelection = text.equals(reTxt.getText());

                  // Undo needs an enabled, editable component and a stored edit to undo or redo.
                  menuItemUndo.setEnabled(reTxt.isEnabled() && reTxt.isEditable() && isUndoAvailable());

              if( !isPasswordField ) {

                   menuItemCut.setEnabled(reTxt.isEnabled() && reTxt.isEditable() && hasSelection);
                  // Copy does not require editability, so it still works in a read-only field.
                  menuItemCopy.setEnabled(reTxt.isEnabled()                      && hasSelection);
              }
             
               // Paste is offered only when the system clipboard currently holds text.
               menuItemPaste.setEnabled(reTxt.isEnabled() && reTxt.isEditable() && isPasteAvailable());
              menuItemDelete.setEnabled(reTxt.isEnabled()                       && hasSelection);
           menuItemSelectAll.setEnabled(reTxt.isEnabled()                     && !hasCompleteSelection);
            
        }

        /**
         * 
         * @return true if paste available
        */ 
        private boolean isPasteAvailable()
        {
           try{


        // The system clipboard can throw IllegalStateException when it is unavailable at that
        // moment; both caught cases make this return false, so Paste is simply disabled.
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

                   return cb.isDataFlavorAvailable(DataFlavor.stringFlavor);

        
               }catch(UnsupportedOperationException er){ }
                catch(IllegalStateException er){ }

              return false;

        }

        /**
         * 
         * @return true if undoAvailable
        */ 
        private boolean isUndoAvailable()
        {
              // Goes through the getter rather than the field; both give the same manager.
              UndoManager undoManager = getUndoManager();

                  return undoManager != null && undoManager.canUndoOrRedo() ;
        
        }

        /**
         * 
         * @return undoManager
        */ 
        public UndoManager getUndoManager()
        {
            return undoManager;
        }

        /**
         * Only the press is handled, so the menu opens on the right-button press itself.
         */
        @Override
        public void mousePressed(MouseEvent me)
        {
            maybeShowPopup(me);
        }

        private void maybeShowPopup(MouseEvent me)
        {

        // A disabled component gets no popup at all; requesting focus first makes the editor-kit
        // actions act on this component.
        if ( SwingUtilities.isRightMouseButton(me) && reTxt.isEnabled() )
         {
                        reTxt.requestFocus();
          Dimension d = popMenu.getPreferredSize();
               int width     = (int)d.getWidth();
               int height    = (int)d.getHeight();
               // The width is shrunk by 25 pixels for this showing, for example 120x100 becomes
               // 95x100.
               popMenu.setPreferredSize(new Dimension(width-25,height));

                         updateActions();
            popMenu.show( me.getComponent() ,  me.getX()   ,  me.getY() );
              // Clearing the preferred size lets the next popup measure itself afresh, so the
              // 25-pixel shrink never accumulates.
              popMenu.setPreferredSize(null);
         }
     }  


}
