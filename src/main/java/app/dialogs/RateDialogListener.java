package app.dialogs;

/**
 * Marks the screen that shows a RatingDialog.
 */
public interface RateDialogListener {
}
