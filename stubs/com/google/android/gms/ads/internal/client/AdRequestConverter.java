// Stand-in for the mobile-ads SDK's request converter, which can't be had here: it hands the
// request data on as it is.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class AdRequestConverter {

    public static final AdRequestConverter INSTANCE = new AdRequestConverter();

    public AdRequestParcel convert(Context context, AdRequestParcel requestData) {
        return requestData;
    }
}
