// Stand-in for the mobile-ads SDK's executors, which can't be had here: both run each task at once
// on the calling thread.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class AdExecutors {

    public static final Executor BACKGROUND = Runnable::run;
    public static final Executor SECONDARY = Runnable::run;
}
