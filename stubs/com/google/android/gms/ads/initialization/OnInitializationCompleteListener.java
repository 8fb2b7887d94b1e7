// Stand-in for the mobile-ads SDK's initialization listener, which can't be had here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
