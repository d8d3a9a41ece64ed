/*
 * TimerTask that calls HelpView.OnTimer on each run, from the Timer's thread rather than the UI
 * thread.
 */
package app.callbacks;

import java.util.TimerTask;

import net.melsalia.mysmj.HelpView;

public final class HelpViewTimerTask extends TimerTask {
    public final HelpView view;

    public HelpViewTimerTask(HelpView _view) {
        super();
        view = _view;
    }

    @Override
    public void run() {
        view.OnTimer();
    }
}
