/*
 * Shows or hides the activity's join_adView banner. With visible true, it shows the banner only
 * once adjoin_loading is set. Otherwise it makes the banner INVISIBLE, which keeps its layout
 * space.
 */
package app.callbacks;

import android.view.View;

import net.melsalia.mysmj.ChinamjActivity;

public final class AdVisibilityRunnable implements Runnable {
    public final ChinamjActivity activity;
    public final boolean visible;

    public AdVisibilityRunnable(ChinamjActivity chinamjActivity, boolean vis) {
        activity = chinamjActivity;
        visible = vis;
    }

    @Override
    public void run() {
        if (visible) {
            if (!activity.adjoin_loading) {
                return;
            }
            // Passing through GONE before VISIBLE changes the visibility even when the view was
            // already visible, so a fresh layout is requested.
            activity.join_adView.setVisibility(View.GONE);
            activity.join_adView.setVisibility(View.VISIBLE);
        } else {
            activity.join_adView.setVisibility(View.INVISIBLE);
        }
    }
}
