package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class ActionDialogOptionsClosure22
  implements ActionListener
{
  final ActionDialogOptions options;

  ActionDialogOptionsClosure22(ActionDialogOptions options)
  {
    this.options = options;
  }

  public void actionPerformed(ActionEvent e)
  {
    SwingUtilities.invokeLater(new ActionDialogOptions$22$1(this));
  }
}
