/*
 * Connects a java.util.Timer schedule to the engine's tick method and keeps no state other than
 * the engine.
 */
package app.callbacks;

import java.util.TimerTask;

import androidx.annotation.NonNull;

import net.melsalia.mysmj.GameEngine;

/**
 * 定时调用 GameEngine.OnTimer1
 */
public final class EngineTimerTask extends TimerTask {

    public final GameEngine engine;

    public EngineTimerTask(@NonNull GameEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void run() {
        // This runs on the Timer's own background thread, not on the Android main thread.
        engine.OnTimer1();
    }
}
