// Stand-in for the mobile-ads SDK's feature flags, which can't be had here: every flag is off.
package com.google.android.gms.internal.ads;

public class FeatureFlag {

    public static final FeatureFlag BACKGROUND_INITIALIZATION = new FeatureFlag();
    public static final FeatureFlag SECONDARY_INITIALIZATION = new FeatureFlag();
    public static final FeatureFlag BACKGROUND_APP_OPEN_LOAD = new FeatureFlag();

    public Boolean get() {
        return Boolean.FALSE;
    }
}
