/*
 * Shows a borderless message dialog from the dialog_message layout with up to three text buttons.
 * The constructor hides every button and wires each one to a listener that calls callback, if set,
 * and dismisses the dialog. setConfirmText and setCancelText label a button, make it visible and
 * return this so that calls can be chained.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melrozo.prayertimes.R;

import java.util.Objects;

public class MessageDialog extends Dialog {

    public interface MessageDialogCallback{
        void onConfirm();
        void onCancel();
    }

    public TextView titleView;
    public TextView messageView;
    public TextView confirmView;
    public TextView cancelView;
    public TextView singleButtonView;

    /**
     * May be null; each button listener checks it before calling.
     */
    public MessageDialogCallback callback;

    public MessageDialog(Context context) {
        super(context);
        // DİALOG AYARLARI
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own background shows;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_message);
        // The back key and outside touches do not close the dialog.
        setCancelable(false);

        // TEXTVIEW
        titleView = findViewById(R.id.txtTitle);
        messageView = findViewById(R.id.txtMessage);
        confirmView = findViewById(R.id.txtConfirm);
        cancelView = findViewById(R.id.txtCancel);
        singleButtonView = findViewById(R.id.txtSingleButton);

        confirmView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        singleButtonView.setVisibility(View.GONE);

        confirmView.setOnClickListener(new ConfirmClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
        singleButtonView.setOnClickListener(new SingleButtonClickListener(this));
    }

    public MessageDialog setCancelText(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setConfirmText(String text) {
        confirmView.setText(text);
        confirmView.setVisibility(View.VISIBLE);
        return this;
    }



}
