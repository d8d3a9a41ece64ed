/*
 * TimerTask that hands each tick to the engine's OnDdzTimer. ReceiveLoop cancels the engine's
 * ddzTimer once its read loop ends.
 */
package app.callbacks;

import java.util.TimerTask;

import net.melsalia.mysmj.GameEngine;

/**
 * Passes every timer tick to OnDdzTimer on the Timer's thread.
 */
public final class DdzEngineTimerTask extends TimerTask {
    public final GameEngine mEngine;

    public DdzEngineTimerTask(GameEngine gameEngine) {
        this.mEngine = gameEngine;
    }

    @Override
    public void run() {
        this.mEngine.OnDdzTimer();
    }
}
