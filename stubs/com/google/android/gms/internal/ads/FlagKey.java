// Stand-in for the mobile-ads SDK's flag key, which can't be had here.
package com.google.android.gms.internal.ads;

public class FlagKey {
}
