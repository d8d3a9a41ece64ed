/*
 * Takes the result of an interstitial load for ChinamjActivity. On success it stores the ad and
 * attaches an InterstitialFullScreenCallback. On failure it clears the ad. Both paths record the
 * outcome in retry_b_count.
 */
package app.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import net.melsalia.mysmj.ChinamjActivity;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ChinamjActivity activity;
    public InterstitialLoadCallback(ChinamjActivity a) { activity = a; }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // Stored first, because the callback is attached through the activity field.
        activity.interstitialAd = interstitialAd;
        Log.v("123","onAdLoaded");
        // retry_b_count is 1 after a successful load and 2 after a failure.
        activity.retry_b_count = 1;
        // Reads the field set above, so the callback is attached to the ad that was just loaded,
        // not to an earlier one.
        activity.interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        Log.d("123", loadAdError.toString());
        // Cleared so that no earlier ad stays in use after a failed load.
        activity.interstitialAd = null;
        // After a failure, ChinamjHandler case 21 finds interstitialAd null and takes its no-ad
        // branch.
        activity.retry_b_count = 2;
    }
}
