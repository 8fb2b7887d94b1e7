// Stand-in for the mobile-ads SDK's client API, which can't be had here.
package com.google.android.gms.ads.internal.client;

public class ClientApi {
}
