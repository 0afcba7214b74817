package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDialogOptionsClosure23
  implements ActionListener
{
  final ActionDialogOptions options;

  ActionDialogOptionsClosure23(ActionDialogOptions options)
  {
    this.options = options;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.options.chooser.getColor();
  }
}
