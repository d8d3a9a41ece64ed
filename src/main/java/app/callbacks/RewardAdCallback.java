/*
 * Handles the full-screen events of a rewarded ad shown for owner.activity. On dismissal it drops
 * the used ad. If engine.rewardEarned is set and the engine is online, it sends a 129-char request
 * to the server; if the reward was not earned, it shows a toast instead. In every case it then
 * starts loading the next ad. A failure to show only drops the ad and loads no replacement.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import net.melsalia.mysmj.ChinamjActivity;
import net.melsalia.mysmj.GameEngine;

public final class RewardAdCallback extends FullScreenContentCallback {

    public final AdShowTask owner;

    public RewardAdCallback(final AdShowTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        final ChinamjActivity activity = this.owner.activity;
        activity.rewardedAd = null;
        Log.d("123", "onAdDismissedFullScreenContent");
        final GameEngine engine = activity.engine;
        // rewardEarned is set by RewardEarnedListener when the reward is earned; without it the
        // user only sees a toast.
        if (engine.rewardEarned) {
            if (engine.isOnline) {
                // Every char starts at zero. Only index 0 (set to 8) and index 3 (set to 3) are
                // changed before sendmsg.
                final char[] msg = new char[129];
                for (int i = 0; i < 129; i++) {
                    msg[i] = (char) 0x00;
                }
                msg[0] = (char) 0x08;
                msg[3] = (char) 0x03;
                this.owner.activity.engine.sendmsg(msg);
            }
        } else {
            Toast.makeText(activity, "\u9700\u8981\u89c0\u770b\u5b8c\u7562\u8996\u983b\u624d\u80fd\u5920\u83b7\u5f97\u5956\u52b1!", Toast.LENGTH_SHORT).show();
        }
        Log.v("123", "onRewardedAdClosed");
        ChinamjActivity.loadRewardedAd(this.owner.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("123", "onAdFailedToShowFullScreenContent");
        this.owner.activity.rewardedAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("123", "onAdShowedFullScreenContent");
    }
}
