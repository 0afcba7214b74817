package main;

import java.awt.Cursor;

import util.JDirectoryChooser;

final class ActionDialogOptionsClosure12x1
  implements Runnable
{
  final ActionDialogOptions$12 parent;

  ActionDialogOptionsClosure12x1(ActionDialogOptions$12 parent)
  {
    this.parent = parent;
  }

  public void run()
  {
    try
    {
      ActionDialogOptions.dialog.setCursor(Cursor.getPredefinedCursor(3));
      JDirectoryChooser chooser = new JDirectoryChooser();
      int valor = chooser.showDialog(pm.frame);
      if (valor == 0) {
        this.parent.this$0.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
    }
  }
}
