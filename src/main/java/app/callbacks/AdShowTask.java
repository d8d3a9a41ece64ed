/*
 * Runnable that sets a RewardAdCallback on the activity's rewardedAd before showing it with a
 * RewardEarnedListener; both get this task to reach the activity.
 */
package app.callbacks;

import net.melsalia.mysmj.ChinamjActivity;

public final class AdShowTask implements Runnable {
    public final ChinamjActivity activity;

    public AdShowTask(ChinamjActivity chinamjActivity) {
        this.activity = chinamjActivity;
    }

    @Override
    public void run() {
        activity.rewardedAd.setFullScreenContentCallback(new RewardAdCallback(this));
        activity.rewardedAd.show(activity, new RewardEarnedListener(this));

    }
}
