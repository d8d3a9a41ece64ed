package app.callbacks;

import java.util.TimerTask;

import net.melsalia.mysmj.GameEngine;

/**
 * Passes every timer tick to OnDdzTimer on the Timer's thread.
 */
public final class EngineTimerTask2 extends TimerTask {
    public final GameEngine mEngine;

    public EngineTimerTask2(GameEngine gameEngine) {
        this.mEngine = gameEngine;
    }

    @Override
    public void run() {
        this.mEngine.OnDdzTimer();
    }
}
