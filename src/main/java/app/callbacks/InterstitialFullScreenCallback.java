/*
 * Full-screen callback that InterstitialLoadCallback attaches to each loaded interstitial; it
 * reaches the activity and engine through owner. Clicks, impressions and a successful show are
 * only logged under tag "123". Dismissal and failure run the same reset that ChinamjHandler case
 * 21 runs when no ad is available, so play continues as if no ad had been due.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Dismissal and failure to show run the same reset: drop the ad, set needRedraw and bcpclose, clear
 * bshowingad, then call newgg.
 */
public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback owner;

    public InterstitialFullScreenCallback(InterstitialLoadCallback callback) {
        owner = callback;
    }

    @Override
    public void onAdClicked() {
        Log.d("123", "Ad was clicked.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.v("123", "Ad dismissed fullscreen content.");
        // Dropping the ad makes the next message 21 take the no-ad branch until
        // InterstitialLoadCallback stores a fresh one.
        owner.activity.interstitialAd = null;
        owner.activity.engine.needRedraw = true;
        owner.activity.engine.bshowingad = false;
        owner.activity.engine.bcpclose = true;
        // newgg runs after interstitialAd is null, matching case 21, which also calls it only when
        // no ad is held.
        owner.activity.newgg();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("123", "Ad failed to show fullscreen content.");
        // Same steps as dismissal, so a failed show leaves the engine in the same state as a
        // closed ad.
        owner.activity.interstitialAd = null;
        owner.activity.engine.needRedraw = true;
        owner.activity.engine.bshowingad = false;
        owner.activity.engine.bcpclose = true;
        owner.activity.newgg();
    }

    @Override
    public void onAdImpression() {
        Log.v("123", "Ad recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.v("123", "Ad showed fullscreen content.");
    }
}
