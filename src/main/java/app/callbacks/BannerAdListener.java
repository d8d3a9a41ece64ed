/*
 * Banner listener that reports load results into ChinamjActivity through bannerStatus (1 loaded, 2
 * failed). On success it also sets adjoin_loading, which AdVisibilityRunnable checks before
 * showing the banner; other events are ignored.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import net.melsalia.mysmj.ChinamjActivity;

public final class BannerAdListener extends AdListener {
    public final ChinamjActivity activity;

    public BannerAdListener(ChinamjActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("1234", "banner onAdFailedToLoad");
        // Like 1, status 2 is nonzero, so LoadBannerRunnable will issue another request on its
        // next run.
        activity.bannerStatus = 2;
    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdLoaded() {
        activity.adjoin_loading = true;
        activity.bannerStatus = 1;
        Log.v("1234", "banner onAdLoaded");
    }

    @Override
    public void onAdOpened() {

    }
}
