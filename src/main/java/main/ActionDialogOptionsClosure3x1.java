package main;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDialogOptionsClosure3x1
  implements ActionListener
{
  final ActionDialogOptions$3 parent;

  ActionDialogOptionsClosure3x1(ActionDialogOptions$3 parent)
  {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent e)
  {
    Color chosenColor = this.parent.chooser.getColor();

    pm.writePropertie("OddRowColorRed", String.valueOf(chosenColor.getRed()));
    pm.writePropertie("OddRowColorGreen", String.valueOf(chosenColor.getGreen()));
    pm.writePropertie("OddRowColorBlue", String.valueOf(chosenColor.getBlue()));
    pm.writePropertie("OddRowColorAlpha", String.valueOf(chosenColor.getAlpha()));

    this.parent.this$0.stripesColor.setBackground(chosenColor);

    pm.tablaRecords.updateUI();
    pm.tablaRecords.repaint();
  }
}
