package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDialogOptionsClosure21
  implements ActionListener
{
  final ActionDialogOptions options;

  ActionDialogOptionsClosure21(ActionDialogOptions options)
  {
    this.options = options;
  }

  public void actionPerformed(ActionEvent e)
  {
  }
}
