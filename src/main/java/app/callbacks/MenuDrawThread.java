/*
 * Background loop that repaints a MenuView's surface each time its bneedredraw flag is set,
 * polling every 100 ms. The loop keeps going only while running is true. That flag starts false,
 * so setFlag(true) is needed before start, and setFlag(false) stops the loop after the pass in
 * progress.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.melsalia.mysmj.MenuView;

public final class MenuDrawThread extends Thread {
    public final SurfaceHolder holder;
    public final MenuView view;
    public final int frameDelay = 100;
    public volatile boolean running = false;

    public MenuDrawThread(MenuView v, SurfaceHolder h, MenuView v2) {
        holder = h;
        view = v2;
    }

    public void setFlag(boolean r) { running = r; }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        while (running) {
            if (view.bneedredraw) {
                view.bneedredraw = false;
                Canvas c = null;
                try {
                    // onDraw runs under the holder's lock. The finally block posts back any canvas
                    // that was locked, even when drawing fails, and exceptions are ignored.
                    c = holder.lockCanvas(null);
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
