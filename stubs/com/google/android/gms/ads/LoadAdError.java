// Stand-in for the mobile-ads SDK's load error, which can't be had here: every load in the
// stand-ins answers with one of these.
package com.google.android.gms.ads;

/**
 * Has no code or message, unlike the SDK's LoadAdError.
 */
public class LoadAdError {
}
