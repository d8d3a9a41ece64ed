/*
 * Records an earned reward by setting engine.rewardEarned. RewardAdCallback checks this flag when
 * the ad is dismissed to decide whether to send the reward request to the server.
 */
package app.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {

    public final AdShowTask owner;

    public RewardEarnedListener(@NonNull AdShowTask owner) {
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.d("TAG", "The user earned the reward.");
        owner.activity.engine.rewardEarned = true;
    }
}
