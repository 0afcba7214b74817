package main;

import javax.swing.JColorChooser;

/**
 * the parent that ActionDialogOptionsClosure4x1 takes: the colour chooser of an Options dialog
 */
final class ActionDialogOptions$4
{
  final JColorChooser chooser;
  final ActionDialogOptions this$0;

  ActionDialogOptions$4(ActionDialogOptions options)
  {
    this.this$0 = options;
    this.chooser = options.chooser;
  }
}
