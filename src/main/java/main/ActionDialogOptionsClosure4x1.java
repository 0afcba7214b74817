package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDialogOptionsClosure4x1
  implements ActionListener
{
  final ActionDialogOptions$4 parent;

  ActionDialogOptionsClosure4x1(ActionDialogOptions$4 parent)
  {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.parent.this$0.colorOddRow = this.parent.chooser.getColor();

    this.parent.this$0.stripesColor.setBackground(this.parent.this$0.colorOddRow);
  }
}
