// Stand-in for the mobile-ads SDK's executors (shrunk name), which can't be had here: both run
// each task at once on the calling thread.
package c.b.b.a.h.a;

import java.util.concurrent.Executor;

public class se0 {

    public static final Executor a = Runnable::run;
    public static final Executor b = Runnable::run;
}
