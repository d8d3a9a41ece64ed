/*
 * Background loop that repaints a DdzGameView's surface when a redraw is requested, after 3
 * seconds without one, or once the engine sets bcpclose. The loop runs only while running is true.
 * Since running starts false, setFlag(true) must come before start, and setFlag(false) ends the
 * loop after the current pass. Each pass also checks for newly arrived network data and then
 * sleeps 60 ms.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

import net.melsalia.mysmj.DdzGameView;

public final class DdzGameViewDrawThread extends Thread {
    public final SurfaceHolder holder;
    public final DdzGameView view;
    public final int frameDelay = 60;
    public volatile boolean running = false;
    /**
     * Time in ms of the last repaint. It is set at construction, so the 3-second fallback counts
     * from then.
     */
    public long lastDrawTime = 0;

    public DdzGameViewDrawThread(SurfaceHolder h, DdzGameView v) {
        holder = h;
        view = v;
        Calendar n = Calendar.getInstance();
        lastDrawTime = n.getTime().getTime();
    }

    public void setFlag(boolean r) { running = r; }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        while (running) {
            // netDataArrived works as a one-shot trigger here: while online, it is cleared and game
            // info is fetched again.
            if (view.gameEngine.isOnline && view.gameEngine.netDataArrived) {
                view.gameEngine.netDataArrived = false;
                view.GetNetGameInfo();
            }
            Calendar cn = Calendar.getInstance();
            // For example, if the last draw was at 10000 ms and now is 13000 ms, the difference of
            // 3000 forces a redraw.
            if (cn.getTime().getTime() - lastDrawTime >= 3000) view.bneedredraw = true;
            if (view.gameEngine.bcpclose) {
                view.bneedredraw = true;
                view.gameEngine.bcpclose = false;
            }
            if (view.bneedredraw) {
                lastDrawTime = cn.getTime().getTime();
                view.bneedredraw = false;
                Canvas c = null;
                try {
                    // The holder is locked while onDraw runs. A locked canvas is posted back in
                    // finally even when drawing throws, and the exception is dropped.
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
