package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * the odd-row colour button of the Options dialog: the colour chosen is kept by ActionDialogOptionsClosure3x1
 */
final class ActionDialogOptions$3
  implements ActionListener
{
  final JColorChooser chooser;
  final ActionDialogOptions this$0;

  ActionDialogOptions$3(ActionDialogOptions options)
  {
    this.this$0 = options;
    this.chooser = options.chooser;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.chooser.setColor(this.this$0.stripesColor.getBackground());
    JColorChooser.createDialog(ActionDialogOptions.dialog, "Odd Row Colour", true, this.chooser, new ActionDialogOptionsClosure3x1(this), null).setVisible(true);
  }
}
