package app.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import net.melsalia.mysmj.ChinamjActivity;

/**
 * Stores the loaded rewarded ad on the activity, or clears it on failure so callers see that no ad
 * is ready.
 */
public final class RewardedAdLoadListener extends RewardedAdLoadCallback {

    public final ChinamjActivity mainActivity;

    public RewardedAdLoadListener(@NonNull ChinamjActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        final String message = loadAdError.getMessage();
        Log.d("123", message);
        final ChinamjActivity context = mainActivity;
        context.rewardedAd = null;
        context.engine.rewardedAdLoading = false;
        Log.v("123", "onRewardedAdFailedToLoad");
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        final ChinamjActivity context = mainActivity;
        context.rewardedAd = rewardedAd;
        // Both outcomes clear rewardedAdLoading; only a successful load sets rewardedAdLoaded.
        context.engine.rewardedAdLoaded = true;
        context.engine.rewardedAdLoading = false;
        Log.v("123", "onRewardedAdLoaded");
    }
}
