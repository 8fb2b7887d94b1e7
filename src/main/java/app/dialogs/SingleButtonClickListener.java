/*
 * Handles the lone button of a MessageDialog: like the confirm button, it calls the callback's
 * onConfirm when a callback is set, then dismisses the dialog.
 */
package app.dialogs;

import android.view.View;

public class SingleButtonClickListener implements View.OnClickListener {

    public final MessageDialog dialog;

    public SingleButtonClickListener(MessageDialog messageDialog) {
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null)
            dialog.callback.onConfirm();

        dialog.dismiss();
    }
}
