/*
 * Render loop for CddGameView on a SurfaceHolder, polling every 60 ms while running is true. Each
 * pass pulls network game info when the online engine flags new data. It draws a frame only when
 * bneedredraw is set, three seconds have passed, or the engine raises bcpclose. Flags are cleared
 * before drawing, so a request made during onDraw produces another frame on the next pass. Calling
 * setFlag(false) from another thread ends the loop after the current pass.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

import net.melsalia.mysmj.CddGameView;

public final class CddDrawThread extends Thread {
    public final SurfaceHolder holder;
    public final CddGameView view;
    public final int frameDelay = 60;
    public long lastDrawTime = 0L;
    /**
     * volatile so a setFlag call made on another thread is seen by the loop.
     */
    public volatile boolean running = false;

    public CddDrawThread(SurfaceHolder _sh, CddGameView _cdv) {
        holder = _sh;
        view = _cdv;

        // Seeding with the construction time delays the first forced redraw until three seconds
        // after creation.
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
            // While online, a set netDataArrived is cleared and triggers one GetNetGameInfo call.
            if (this.view.g_pEngine.isOnline && this.view.g_pEngine.netDataArrived) {
                this.view.g_pEngine.netDataArrived = false;
                this.view.GetNetGameInfo();
            }
            Calendar specialCal = Calendar.getInstance();
            long curTime = specialCal.getTime().getTime();
            long diff = curTime - lastDrawTime;
            // force a redraw at least every three seconds
            if (diff >= 3000) {
                this.view.bneedredraw = true;
            }
            if (this.view.g_pEngine.bcpclose) {
                this.view.bneedredraw = true;
                this.view.g_pEngine.bcpclose = false;
            }

            if (this.view.bneedredraw) {
                // The three-second check measures from this time: for example, a frame at t=10000
                // ms with no further requests forces the next draw at the first pass at or after
                // t=13000.
                lastDrawTime = specialCal.getTime().getTime();

                this.view.bneedredraw = false;

                c = null;
                try {
                    c = holder.lockCanvas(null);
                    // onDraw runs under the holder's monitor, so code synchronizing on the same
                    // holder cannot interleave with a frame.
                    synchronized (holder) {
                        view.onDraw(c);
                    }
                } catch (Exception ex) {
                    // a failed frame is skipped
                } finally {
                    // lockCanvas may return null; only a canvas actually locked is posted back.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }
            }
            try {
                sleep(frameDelay);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
