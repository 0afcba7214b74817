package main;

import java.awt.Cursor;

import util.JDirectoryChooser;

final class ActionDialogOptionsClosure16x1
  implements Runnable
{
  final ActionDialogOptionsClosure16 parent;

  ActionDialogOptionsClosure16x1(ActionDialogOptionsClosure16 parent)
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
        this.parent.options.textFieldPath.setText(chooser.getSelectedDirectory().getPath());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ActionDialogOptions.dialog.setCursor(Cursor.getDefaultCursor());
    }
  }
}
