/*
 * Shows an app-open ad when the app returns to the front and keeps one loaded in between. The
 * constructor registers this instance for activity lifecycle callbacks and starts a load at once.
 * onActivityStarted and onActivityStopped keep a count of started activities, so only the change
 * from none to one can show an ad. AppOpenLoadCallback and AppOpenFullScreenCallback are given
 * this manager to report load and display results.
 */
package net.melsalia.mysmj;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.callbacks.AppOpenFullScreenCallback;
import app.callbacks.AppOpenLoadCallback;

/**
 * Created once by MelsaliaApplication.onCreate and kept alive by the lifecycle registration. Shows
 * the app-open ad when the app comes to the front (the first started activity), and fetches one
 * when none is held or the held one is older than 4 hours.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared across instances; while it is true, onActivityStarted shows nothing.
     */
    public static boolean isShowingAd = false;
    public final MelsaliaApplication app;
    public AppOpenAd appOpenAd = null;
    public long loadTime = 0;
    public int startedCount = 0;

    public AppOpenManager(MelsaliaApplication application) {
        app = application;
        app.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public boolean isAdAvailable() {
        // 4 * 3600 * 1000L is 14,400,000 ms; an ad held that long or longer counts as unavailable,
        // even though the field is not cleared.
        return appOpenAd != null && new Date().getTime() - loadTime < 4 * 3600 * 1000L;
    }

    public void fetchAd() {
        if (isAdAvailable()) return;
        AppOpenAd.load(app, "YOUR_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(),
                new AppOpenLoadCallback(this));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment counts every start, but only the first one (count 0 to 1) goes on.
        // When one activity opens another, the new one starts before the old one stops, so the
        // count goes 1 to 2 and no ad shows.
        if (startedCount++ > 0 || isShowingAd) return;
        // With no fresh ad, a load is started for the next return instead.
        if (!isAdAvailable()) { fetchAd(); return; }
        // Taken off the field first, so an ad that fails to show is not offered again.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        ad.setFullScreenContentCallback(new AppOpenFullScreenCallback(this));
        ad.show(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) { startedCount--; }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
