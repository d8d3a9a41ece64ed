/*
 * Load callback for app-open ads that hands a loaded ad to AppOpenManager and records when it
 * arrived. Failures are only logged, leaving the manager's appOpenAd as it was.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import net.melsalia.mysmj.AppOpenManager;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager manager;

    public AppOpenLoadCallback(AppOpenManager mgr) {
        manager = mgr;
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        manager.appOpenAd = appOpenAd;
        // Milliseconds since the epoch, taken at the moment the ad arrived.
        manager.loadTime = new Date().getTime();
        Log.i("AppOpenManager", "onAppOpenAdLoaded:success============== ");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i("AppOpenManager", "onAppOpenAdLoaded:failed============== ");
    }
}
