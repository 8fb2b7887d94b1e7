// Stand-in for the mobile-ads SDK's ad request, which can't be had here.
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.AdRequestParcel;

public class AdRequest {

    public final AdRequestParcel requestData;

    /**
     * Ignores the builder, while the SDK's request keeps what was set on it.
     */
    public AdRequest(Builder builder) {
        this.requestData = new AdRequestParcel();
    }

    /** The request builder; it has nothing to set. */
    public static class Builder {

        public Builder() {
        }
    }
}
