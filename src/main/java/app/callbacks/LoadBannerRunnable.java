/*
 * Starts a banner ad request on the activity's join_adView, but only when the view exists and no
 * request is pending.
 */
package app.callbacks;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import net.melsalia.mysmj.ChinamjActivity;

public final class LoadBannerRunnable implements Runnable {
    public final ChinamjActivity activity;

    public LoadBannerRunnable(ChinamjActivity chinamjActivity) {
        activity = chinamjActivity;
    }

    @Override
    public void run() {
        if (activity.join_adView != null && activity.bannerStatus != 0) {
            AdRequest adRequest = new AdRequest.Builder().build();
            activity.join_adView.loadAd(adRequest);
            activity.join_adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Status 0 marks a request in flight. BannerAdListener later sets 1 or 2, which lets
            // the next run request again.
            activity.bannerStatus = 0;
        }
    }
}
