/*
 * Receives the result of loading a rewarded ad for the activity. A loaded ad is stored in
 * mainActivity.rewardedAd, and RewardAdCallback clears it again after the ad is dismissed or fails
 * to show. A failed load leaves rewardedAd null.
 */
package app.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import net.melsalia.mysmj.ChinamjActivity;

public final class RewardedAdLoadListener extends RewardedAdLoadCallback {

    public final ChinamjActivity mainActivity;

    public RewardedAdLoadListener(@NonNull ChinamjActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // The error's text only goes to the debug log. Apart from that, a failure just clears the
        // ad reference and the loading flag.
        Log.d("123", loadAdError.getMessage());
        mainActivity.rewardedAd = null;
        mainActivity.engine.rewardedAdLoading = false;
        Log.v("123", "onRewardedAdFailedToLoad");
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        mainActivity.rewardedAd = rewardedAd;
        // Both outcomes clear rewardedAdLoading; only a successful load sets rewardedAdLoaded.
        mainActivity.engine.rewardedAdLoaded = true;
        mainActivity.engine.rewardedAdLoading = false;
        Log.v("123", "onRewardedAdLoaded");
    }
}
