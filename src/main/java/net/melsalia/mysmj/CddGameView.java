package net.melsalia.mysmj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

import app.callbacks.CddDrawThread;
import app.callbacks.CddViewTimerTask;

import java.util.Timer;

/**
 * 锄大地 (Big Two) table. For now it only draws the table background; hands, buttons and the
 * cdd* natives are not joined yet.
 */
public class CddGameView extends SurfaceView implements SurfaceHolder.Callback {
    public GameEngine g_pEngine;
    public boolean bneedredraw = true;
    public CddDrawThread renderThread;
    public Timer renderTimer;
    public Bitmap gameBgrnd;

    public CddGameView(Context context, GameEngine engine) {
        super(context);

        g_pEngine = engine;
        g_pEngine.setCddGameView(this);

        this.getHolder().addCallback(this);
        this.setFocusable(true);

        // The dou dizhu table art serves as the background until the table has its own.
        gameBgrnd = Utils.From1280Strech(getResources(), 2131099808);
    }

    /**
     * Net play is not offered for this table; a request only asks for a redraw.
     */
    public void GetNetGameInfo() {
        bneedredraw = true;
    }

    /**
     * Runs every 100 ms from the timer started in surfaceCreated. Nothing to poll yet.
     */
    public void OnTimer() {
    }

    @Override
    public void onDraw(Canvas g) {
        if (g == null) {
            return;
        }
        g.drawColor(Color.BLACK);
        g.drawBitmap(gameBgrnd, 0, 0, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        g_pEngine.releaseCddGameView();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        bneedredraw = true;
    }

    /**
     * Each new surface gets a new draw thread and a 100 ms timer; surfaceDestroyed stops both.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread = new CddDrawThread(getHolder(), this);
        renderThread.setFlag(true);
        renderThread.start();

        renderTimer = new Timer();
        renderTimer.schedule(new CddViewTimerTask(this), 0L, 100L);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        renderThread.setFlag(false);

        boolean retry = true;
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }

        renderTimer.cancel();
    }
}
