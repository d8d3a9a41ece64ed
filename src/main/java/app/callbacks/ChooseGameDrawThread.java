/*
 * Render loop for ChooseGameView that checks bneedredraw every 100 ms. When the flag is set, it
 * clears it and draws one frame onto a canvas locked from the SurfaceHolder, so frames appear only
 * on request. It runs until setFlag(false).
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.melsalia.mysmj.ChooseGameView;

public final class ChooseGameDrawThread extends Thread {
    public final SurfaceHolder holder;
    public final ChooseGameView view;
    public final int frameDelay = 100;
    /**
     * volatile so setFlag(false) from another thread stops the loop at its next check.
     */
    public volatile boolean running = false;

    public ChooseGameDrawThread(ChooseGameView _cdv, SurfaceHolder _sh, ChooseGameView _view) {
        holder = _sh;
        view = _view;
    }

    public void setFlag(boolean _run) {
        running = _run;
    }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        Canvas c;

        while (this.running) {
            if (this.view.bneedredraw) {
                // Cleared before drawing so a redraw requested during onDraw is not lost.
                this.view.bneedredraw = false;

                c = null;
                try {
                    c = holder.lockCanvas(null);
                    synchronized (holder) {
                        view.onDraw(c);
                    }
                } catch (Exception ex) {
                    // a failed frame is skipped
                } finally {
                    // Only a canvas actually obtained from lockCanvas is posted back, even when
                    // onDraw throws.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }
            }

            try {
                sleep(frameDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
