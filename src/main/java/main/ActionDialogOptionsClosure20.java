package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDialogOptionsClosure20
  implements ActionListener
{
  final ActionDialogOptions options;

  ActionDialogOptionsClosure20(ActionDialogOptions options)
  {
    this.options = options;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (this.options.pcTime.isSelected()) {
      pm.writePropertie("WarnPCtime", "true");
    }
    else
      pm.writePropertie("WarnPCtime", "false");
  }
}
