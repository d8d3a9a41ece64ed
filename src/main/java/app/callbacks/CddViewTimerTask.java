/*
 * TimerTask that forwards each tick to CddGameView.OnTimer, on the Timer's own thread rather than
 * the UI thread.
 */
package app.callbacks;

import java.util.TimerTask;

import net.melsalia.mysmj.CddGameView;

public final class CddViewTimerTask extends TimerTask {
    public final CddGameView view;

    public CddViewTimerTask(CddGameView _view) {
        super();
        view = _view;
    }

    @Override
    public void run() {
        view.OnTimer();
    }
}
