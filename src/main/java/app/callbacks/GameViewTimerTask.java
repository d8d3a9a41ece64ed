/*
 * TimerTask whose every run calls GameView.OnTimer, on the Timer's thread rather than the UI
 * thread.
 */
package app.callbacks;

import java.util.TimerTask;

import net.melsalia.mysmj.GameView;

public final class GameViewTimerTask extends TimerTask {
    public final GameView view;

    public GameViewTimerTask(GameView _view) {
        super();
        view = _view;
    }

    @Override
    public void run() {
        view.OnTimer();
    }
}
