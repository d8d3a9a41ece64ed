/*
 * Render loop for the Dou Di Zhu network room. Every 100 ms it syncs the login prize panel
 * buttons, decides whether a frame is due, and draws through view.onDraw on a locked SurfaceHolder
 * canvas. A frame is due when bneedredraw is set by the view or DdzNetRoomInitTask, when the shown
 * score lags the engine's myscore, or when 2000 ms have passed since the last frame. The loop runs
 * while running is true, so setFlag(false) stops it after the current pass.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

import net.melsalia.mysmj.DdzNetRoomView;

public final class DdzNetRoomDrawThread extends Thread {
    public final SurfaceHolder holder;
    public final DdzNetRoomView view;
    public final DdzNetRoomView view2;
    public final int frameDelay = 100;
    /**
     * volatile so that setFlag called from the UI thread is seen by this loop on its next check.
     */
    public volatile boolean running = false;
    public long lastDrawTime = 0;

    public DdzNetRoomDrawThread(DdzNetRoomView v, SurfaceHolder h, DdzNetRoomView v2) {
        // The first argument becomes view2 and the third becomes view. The score check reads
        // view2; drawing uses view.
        this.view2 = v;
        holder = h;
        view = v2;
        Calendar n = Calendar.getInstance();
        // Starting from construction time means the first forced frame comes at most 2000 ms after
        // the thread is created.
        lastDrawTime = n.getTime().getTime();
    }

    public void setFlag(boolean r) { running = r; }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        while (running) {
            // The login prize panel (11, 12) opens once after a login with a prize to claim and
            // closes when the claim's answer clears logincount, as RedrawThread does for mahjong.
            if (!view.showSplash) {
                // open starts as the panel's current state, so a pass with nothing to change
                // leaves it equal and requests no redraw.
                boolean open = view.ButtonArray.GetButton(11).Visibled;
                if (view.gameEngine.roomInfoLoaded && view.gameEngine.showprize) {
                    view.gameEngine.showprize = false;
                    // showprize is cleared as it is read, so the panel opens once per login. For
                    // example, logincount 3 with room info loaded gives open = true; logincount 0
                    // keeps it shut.
                    open = view.gameEngine.logincount != 0;
                } else if (view.gameEngine.logincount == 0) {
                    open = false;
                }
                if (open != view.ButtonArray.GetButton(11).Visibled) {
                    view.ButtonArray.GetButton(11).Visibled = open;
                    view.ButtonArray.GetButton(12).Visibled = open;
                    // Button 6 is always the opposite of the panel, so the panel and button 6 are
                    // never both visible.
                    view.ButtonArray.GetButton(6).Visibled = !open;
                    view.bneedredraw = true;
                }
            }
            // While the score differs from the engine's, a redraw is requested on every pass.
            if (view2.score != view2.gameEngine.myscore) view.bneedredraw = true;
            Calendar cn = Calendar.getInstance();
            // A frame is forced, and needRedraw set true, at least every 2000 ms. lastDrawTime
            // moves only when a frame is drawn.
            if (cn.getTime().getTime() - lastDrawTime >= 2000) {
                view.gameEngine.needRedraw = true;
                view.bneedredraw = true;
            }
            if (view.bneedredraw) {
                view.bneedredraw = false;
                lastDrawTime = cn.getTime().getTime();
                Canvas c = null;
                try {
                    // Any exception from locking or drawing is swallowed. bneedredraw was already
                    // cleared, so that frame is lost until the next request or the 2000 ms
                    // timeout.
                    c = holder.lockCanvas(null);
                    synchronized (holder) { view.onDraw(c); }
                } catch (Exception e) {
                } finally {
                    // The canvas is posted only if the lock succeeded; unlocking a null canvas is
                    // never attempted.
                    if (c != null) holder.unlockCanvasAndPost(c);
                }
            }
            try { Thread.sleep(frameDelay); } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
