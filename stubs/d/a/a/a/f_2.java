// Stand-in for an outside library's context wrapper (shrunk name), which can't be had here: it
// wraps the base context and changes nothing.
package d.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

public class f_2 extends ContextWrapper {

    public f_2(Context base, Object options) {
        super(base);
    }
}
