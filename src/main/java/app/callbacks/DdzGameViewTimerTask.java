/*
 * TimerTask that forwards each tick to the view's OnTimer, running on the Timer's own thread.
 */
package app.callbacks;

import java.util.TimerTask;

import net.melsalia.mysmj.DdzGameView;

public final class DdzGameViewTimerTask extends TimerTask {
    public final DdzGameView view;
    public DdzGameViewTimerTask(DdzGameView v) { view = v; }

    @Override
    public void run() {
        view.OnTimer();
    }
}
