// Stand-in for the mobile-ads SDK's request converter (shrunk name), which can't be had here:
// it hands the request data on as it is.
package c.b.b.a.a.y.a;

import android.content.Context;

public class s3 {

    public static final s3 a = new s3();

    public f2 a(Context context, f2 requestData) {
        return requestData;
    }
}
