/*
 * Makes the Escape key close a dialog. The constructor registers cancelListener on the dialog's
 * root pane for Escape whenever the dialog window has focus; the listener first sends a
 * WINDOW_CLOSING event, so the dialog's window listeners run, and then disposes the dialog.
 */
package util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public final class KeyEventDisposeDialog {

       JDialog JDIALOG;

       public KeyEventDisposeDialog(JDialog JDIALOG){

                                     this.JDIALOG = JDIALOG ;
                         JRootPane rootPane = JDIALOG.getRootPane();
                         KeyStroke stroke   = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);

                                 rootPane.registerKeyboardAction(cancelListener,stroke,
                                 JComponent.WHEN_IN_FOCUSED_WINDOW);

       }

          ActionListener cancelListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                    // The event runs the dialog's closing listeners; dispose then releases the
                    // dialog whatever its default close operation is.
                    JDIALOG.dispatchEvent(new WindowEvent(JDIALOG,WindowEvent.WINDOW_CLOSING));
                    JDIALOG.dispose();
            }
        };


          


}
