/*
 * Handles the cancel button of a MessageDialog: calls the callback's onCancel when one is set,
 * then dismisses the dialog.
 */
package app.dialogs;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final MessageDialog dialog;

    public CancelClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
        dialog.dismiss();
    }
}
