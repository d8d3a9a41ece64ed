/*
 * Background loop that repaints a LoginView's surface whenever its bneedredraw flag is set,
 * checking every 100 ms. The loop runs only while running is true. Because running starts false,
 * setFlag(true) must come before start, and setFlag(false) ends the loop after the current pass.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.melsalia.mysmj.LoginView;

public final class LoginViewDrawThread extends Thread {
    public final SurfaceHolder holder;
    public final LoginView view;
    public final int frameDelay = 100;
    public volatile boolean running = false;

    public LoginViewDrawThread(LoginView v, SurfaceHolder h, LoginView v2) {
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
                    // The canvas is drawn under the holder's lock. A locked canvas is posted back
                    // in finally even if onDraw throws, and any exception is dropped.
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
