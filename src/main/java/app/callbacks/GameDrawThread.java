/*
 * Render loop for GameView, driven by flags in the view's engine. While online it pulls game info
 * when netDataArrived is set. It draws a frame only when needRedraw is set or three seconds have
 * passed since the last frame. The sleep between passes drops to 10 ms while game.mustDiscard is
 * set, so a frame requested then appears sooner. Calling setFlag(false) from another thread ends
 * the loop after the current pass.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

import net.melsalia.mysmj.GameView;

/**
 * Draws when the engine's needRedraw flag is set, and at least every 3000 ms regardless; polls
 * every 100 ms, or 10 ms while paused.
 */
public final class GameDrawThread extends Thread {
    public final SurfaceHolder holder;
    public final GameView view;
    public final int frameDelay = 100;
    /**
     * volatile so the loop sees a setFlag(false) made on another thread.
     */
    public volatile boolean running = false;
    public long lastDrawTime = 0L;

    public GameDrawThread(SurfaceHolder _sh, GameView _view) {
        holder = _sh;
        view = _view;
        // Seeding with the construction time means the first forced redraw comes three seconds
        // after creation, unless needRedraw is set sooner.
        lastDrawTime = Calendar.getInstance().getTime().getTime();
    }

    public void setFlag(boolean _run) {
        running = _run;
    }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        Canvas c;

            while (this.running) {
                // While online, a set netDataArrived is cleared and triggers one GetGameInfo call.
                if (this.view.engine.isOnline && this.view.engine.netDataArrived) {
                    this.view.engine.netDataArrived = false;
                    this.view.GetGameInfo();
                }
                Calendar specialCal = Calendar.getInstance();
                long curTime = specialCal.getTime().getTime();
                long diff = curTime - lastDrawTime;
                // force a redraw at least every three seconds
                if (diff >= 3000) {
                    this.view.engine.needRedraw = true;
                }

                if (this.view.engine.needRedraw) {
                    // For example, a frame at t=10000 ms with no later request forces the next
                    // draw at the first pass at or after t=13000.
                    lastDrawTime = specialCal.getTime().getTime();
                    // Cleared before drawing, so a request raised while onDraw runs produces
                    // another frame on the next pass.
                    this.view.engine.needRedraw = false;

                    c = null;
                    try {
                        c = holder.lockCanvas(null);
                        synchronized (holder) {
                            view.onDraw(c);
                        }
                    } catch (Exception ex) {
                        // a failed frame is skipped
                    } finally {
                        // lockCanvas may return null; only a canvas actually locked is posted.
                        if (c != null) {
                            holder.unlockCanvasAndPost(c);
                        }
                    }
                }

                try {
                    if (this.view.game.mustDiscard) {
                        sleep(10L);
                    } else
                        sleep(frameDelay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }
}
