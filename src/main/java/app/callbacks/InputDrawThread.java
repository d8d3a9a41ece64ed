/*
 * Render loop for InputView. When bneedredraw is set, it clears the flag, draws one frame onto a
 * canvas locked from the SurfaceHolder and then sleeps 100 ms; otherwise it re-checks the flag at
 * once. Exceptions during a frame are swallowed, so drawing resumes on the next request. The loop
 * runs until setFlag(false).
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.melsalia.mysmj.InputView;

public final class InputDrawThread extends Thread {
    public final SurfaceHolder holder;
    public final InputView view;
    public final int frameDelay = 100;
    // volatile: the idle loop spins without a sleep, and setFlag(false) comes from another thread.
    public volatile boolean running = false;

    public InputDrawThread(InputView _cdv, SurfaceHolder _sh, InputView _view) {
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
                // Cleared before drawing, so a request raised inside onDraw yields one more frame.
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
                    // Only a canvas actually locked is posted back, even when onDraw throws.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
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
}
