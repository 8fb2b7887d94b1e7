// Stand-in for the mobile-ads SDK's mediation adapter creator, which can't be had here.
package com.google.android.gms.internal.ads;

public class AdapterCreator {
}
