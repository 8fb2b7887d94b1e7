/*
 * A title-less dialog that shows the dialog_progress layout on a transparent window and exposes
 * its txtMessage view as messageView, so callers can change the text while it is shown.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.melrozo.prayertimes.R;

import java.util.Objects;

public class ProgressDialog extends Dialog {

    public TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        // DİALOG AYARLARI
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Comes after requestWindowFeature because window features must be requested before any
        // content is set.
        setContentView(R.layout.dialog_progress);
        // TEXTVIEW
        messageView = findViewById(R.id.txtMessage);
        // Back and outside taps cannot close it; whoever shows it must dismiss it.
        setCancelable(false);
    }

}
