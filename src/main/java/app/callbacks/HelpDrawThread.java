/*
 * Render loop for HelpView. When bneedredraw is set, it clears the flag, draws one frame onto a
 * canvas locked from the SurfaceHolder and then sleeps 100 ms. With nothing to draw, it checks the
 * flag again at once. It runs until setFlag(false).
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.melsalia.mysmj.HelpView;

public final class HelpDrawThread extends Thread {
    public final SurfaceHolder holder;
    public final HelpView view;
    public final int frameDelay = 100;
    // volatile: the idle loop spins without a sleep, and setFlag(false) comes from another thread.
    public volatile boolean running = false;

    public HelpDrawThread(HelpView _cdv, SurfaceHolder _sh, HelpView _view) {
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
                // Cleared before drawing, so a request made during onDraw triggers another frame.
                this.view.bneedredraw = false;

                c = null;
                try {
                    c = holder.lockCanvas(null);
                    synchronized (holder) {
                        view.onDraw(c);
                    }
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
