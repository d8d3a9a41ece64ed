/*
 * Runnable wrapper around SplashActivity.jump, so the jump can be scheduled, for example with a
 * delay through a Handler.
 */
package app.callbacks;

import net.melsalia.mysmj.SplashActivity;

public final class SplashJumpRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashJumpRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.jump();
    }
}
