// Stand-in for the mobile-ads SDK's ad error, which can't be had here.
package com.google.android.gms.ads;

/**
 * Has no code, message or domain, unlike the SDK's AdError.
 */
public class AdError {
}
