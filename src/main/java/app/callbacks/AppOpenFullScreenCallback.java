/*
 * Full-screen callback for an app-open ad that keeps AppOpenManager's static isShowingAd flag in
 * step with the ad: it is set when the ad shows and cleared on dismissal.
 */
package app.callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import net.melsalia.mysmj.AppOpenManager;

public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenFullScreenCallback(AppOpenManager mgr) {
        manager = mgr;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A shown app-open ad is single-use, so the reference is dropped and fetchAd loads the
        // next one.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
