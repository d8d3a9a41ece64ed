/*
 * Draw loop for the registration screen. It draws a frame only when bneedredraw is set, checking
 * every 100 ms, and stops after setFlag(false). The constructor uses its third argument as the
 * view and ignores the first.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.melsalia.mysmj.RegistView;

public final class RegistDrawThread extends Thread {
    public final SurfaceHolder holder;
    public final RegistView view;
    public final int frameDelay = 100;
    /**
     * volatile so a stop requested from another thread ends the loop on its next check.
     */
    public volatile boolean running = false;

    public RegistDrawThread(RegistView v, SurfaceHolder h, RegistView v2) {
        holder = h;
        view = v2;
    }

    public void setFlag(boolean r) { running = r; }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        // Draws only on request, polling every 100 ms until setFlag(false).
        while (running) {
            if (view.bneedredraw) {
                view.bneedredraw = false;
                Canvas c = null;
                try {
                    c = holder.lockCanvas(null);
                    // Drawing holds the holder's lock, so no other code synchronized on holder
                    // runs during onDraw.
                    synchronized (holder) { view.onDraw(c); }
                } catch (Exception e) {
                } finally {
                    if (c != null) holder.unlockCanvasAndPost(c);
                }
            }
            try { Thread.sleep(frameDelay); } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
