// Stand-in for the mobile-ads SDK's holder of the client API, which can't be had here.
package com.google.android.gms.ads.internal.client;

public class ClientApiHolder {

    public static final ClientApiHolder INSTANCE = new ClientApiHolder();

    public final ClientApi clientApi = new ClientApi();
}
