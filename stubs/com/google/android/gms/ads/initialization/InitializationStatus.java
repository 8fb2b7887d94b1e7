// Stand-in for the mobile-ads SDK's initialization status, which can't be had here.
package com.google.android.gms.ads.initialization;

/**
 * Reports nothing, unlike the SDK's, which maps each adapter to its status.
 */
public class InitializationStatus {
}
