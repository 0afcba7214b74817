package main;

/**
 * the parent that ActionDialogOptionsClosure11x1 takes: an Options dialog
 */
final class ActionDialogOptions$11
{
  final ActionDialogOptions this$0;

  ActionDialogOptions$11(ActionDialogOptions options)
  {
    this.this$0 = options;
  }
}
