package app.ads;

import c.b.b.a.a.k;

import com.melrozo.prayertimes.AppOpenManager;

/**
 * Callback for the app-open ad. The ad field and the isShowingAd flag are shared with
 * AppOpenManager, so every instance writes the same static flag.
 */
public class AppOpenCallback extends k {

    public final AppOpenManager appOpenManager;

    public AppOpenCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void c() {
        // Called when ad is shown.
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void a() {
        // Drop the dismissed ad and load a fresh one.
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appOpenManager.loadAd();
    }

    @Override
    public void b(c.b.b.a.a.a_2 error) {

    }
}
