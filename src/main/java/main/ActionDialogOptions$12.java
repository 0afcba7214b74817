package main;

/**
 * the parent that ActionDialogOptionsClosure12x1 takes: an Options dialog
 */
final class ActionDialogOptions$12
{
  final ActionDialogOptions this$0;

  ActionDialogOptions$12(ActionDialogOptions options)
  {
    this.this$0 = options;
  }
}
