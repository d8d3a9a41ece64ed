/*
 * Background loop that repaints a NetRoomView onto a SurfaceHolder when something has changed,
 * checking about every 100 ms. Each pass reads room and engine state, may switch buttons 13, 14
 * and 6 and scatter 50 gold items, and sets the shared bneedredraw flag. When that flag is set, or
 * 2 seconds have passed since the last paint, it locks the canvas, calls room.onDraw while holding
 * the holder's monitor, and posts the result. Call setFlag(true) before start(): running begins
 * false, and the loop ends at the first pass that reads false.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import com.melsalia.utils.Utils;

import java.util.Calendar;

import net.melsalia.mysmj.MelsaliaApplication;
import net.melsalia.mysmj.NetRoomView;

public final class RedrawThread extends Thread {
    public final NetRoomView roomView;

    /**
     * Wall-clock millis of the last paint, compared with the current time to force a repaint every
     * 2000 ms. It is seeded in the constructor, so the first forced repaint comes 2 s after
     * construction.
     */
    public long lastRedrawTime = 0;
    public final int sleepMillis;//线程一次睡眠的时常
    /**
     * Volatile, so a setFlag call from another thread is seen by the loop at its next check.
     */
    public volatile boolean running = false;//运行标记
    public final SurfaceHolder holder;
    /**
     * The loop takes showSplash, bneedredraw, engine.roomInfoLoaded and onDraw from this field,
     * and buttons, gold items and the other engine fields from roomView.
     */
    public final NetRoomView room;

    public RedrawThread(NetRoomView view, SurfaceHolder surfaceHolder, NetRoomView room) {
        roomView = view;
        sleepMillis = 100;
        this.running = false;
        holder = surfaceHolder;
        this.room = room;

        Calendar cal = Calendar.getInstance();
        lastRedrawTime = cal.getTime().getTime();
    }

    @Override
    @SuppressLint("WrongCall")
    public void run() {
        Canvas canvas;

        Calendar cal;
        while (this.running) {
            if (!room.showSplash) {
                // The isReady guard runs this block once, after room info has loaded. Prize
                // buttons appear only if a login count exists and showprize is set, and clearing
                // showprize keeps them from being shown again.
                if (room.engine.roomInfoLoaded && !roomView.isReady) {
                    roomView.isReady = true;
                    Log.e("123", "show prize " + Integer.toBinaryString(roomView.engine.logincount));
                    if (roomView.engine.logincount != 0 && roomView.engine.showprize) {
                        roomView.buttons.GetButton(13).Visibled = true;
                        roomView.buttons.GetButton(14).Visibled = true;
                        roomView.engine.showprize = false;
                        roomView.buttons.GetButton(6).Visibled = false;
                        Log.e("123", "ButtonArray.GetButton(6).Visibled=false ");
                        room.bneedredraw = true;
                    }
                }

                // logincount drops to zero after a daily-login prize result in SocketReceiveTask.
                // While button 13 still shows, this hides the prize buttons, brings back 6 and
                // starts the gold effect.
                if (roomView.engine.logincount == 0 && roomView.buttons.GetButton(13).Visibled) {
                    roomView.buttons.GetButton(13).Visibled = false;
                    roomView.buttons.GetButton(14).Visibled = false;
                    roomView.buttons.GetButton(6).Visibled = true;
                    int ii = 0;
                    while (ii < 50) {
                        // Item ii gets an x inside its own column of width changePix_X(16). If
                        // that returned 16, item 3 would land in 48..63, so the 50 items fill
                        // adjacent columns. The y value is the sum of two random offsets.
                        // Random.nextInt throws if a scaled bound is not positive.
                        roomView.goldItems[ii].first = roomView.random.nextInt(Utils.changePix_X(16)) + Utils.changePix_X(16) * ii;
                        roomView.goldItems[ii].second = roomView.random.nextInt(Utils.changePix_Y(100)) + roomView.random.nextInt(Utils.changePix_Y(260));
                        ii++;
                    }
                    roomView.showGolden = true;
                    if (roomView.engine.soundOn) {
                        MelsaliaApplication.getInstance().commonsoundPool.play(2);
                    }
                    room.bneedredraw = true;
                }
            }
            // While the gold effect is active, every pass repaints, about 10 times a second.
            // Otherwise a repaint is needed only when the drawn score or seat state differs from
            // the engine.
            if (roomView.showGolden) {
                room.bneedredraw = true;
            } else {
                if ((roomView.ndrawscore != roomView.engine.myscore) || (roomView.bdrawsit != roomView.engine.isWaitingRoom)) {
                    room.bneedredraw = true;
                }
            }
            cal = Calendar.getInstance();
            // Example: last paint at 10,000 ms and now 12,050 ms gives l = 2050, which is at least
            // 2000, so a repaint is forced even with nothing changed.
            long l = cal.getTime().getTime() - lastRedrawTime;
            if (l >= 2000) {
                room.bneedredraw = true;
            }
            if (room.bneedredraw) {
                // The flag is cleared before drawing, so a set made during onDraw causes another
                // paint on the next pass.
                room.bneedredraw = false;
                lastRedrawTime = cal.getTime().getTime();
                canvas = null;
                try {
                    // lockCanvas returns null when the surface is not available. Exceptions from
                    // it or from onDraw are caught, and the canvas is unlocked and posted only if
                    // one was obtained.
                    canvas = holder.lockCanvas(null);
                    synchronized (holder) {
                        room.onDraw(canvas);
                    }
                } catch (Exception ex) {

                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);//结束锁定画图，并提交改变
                    }
                }
            }
            try {
                // The fixed sleep sets the pass rate. An interrupt is printed and the loop goes on
                // while running is true.
                Thread.sleep(sleepMillis);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public void setFlag(boolean run) {
        this.running = run;
    }
}
