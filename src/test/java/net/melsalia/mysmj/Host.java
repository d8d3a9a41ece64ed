/*
 * Stands in for the device around the app under Robolectric. It launches the splash screen and
 * follows its intent to ChinamjActivity, finds the view now on screen, fires the SurfaceHolder
 * callbacks a real surface would, runs the main looper, sends taps and draws frames into bitmaps.
 * The activity and controller are static state shared by all tests: start sets them and stop
 * clears them. created tracks which SurfaceViews have had surfaceCreated called, so each is
 * created once and destroyed when it leaves the window. await alternates looper idling with short
 * sleeps, because the app's game and network threads run outside the looper.
 */
package net.melsalia.mysmj;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, and no more: it starts the Intent that
 * SplashActivity sends, creates the surfaces of each screen the app shows, lets the main looper
 * run, passes taps to a view and pictures a view.
 */
public final class Host {
    /**
     * This is null between tests; stop returns early on null, and choose starts the app when it is
     * null.
     */
    public static ChinamjActivity activity;
    public static ActivityController<ChinamjActivity> controller;
    /**
     * Weak keys mean this set alone never keeps discarded screens alive.
     */
    private static final Set<View> created = Collections.newSetFromMap(new WeakHashMap<>());

    /** Launches SplashActivity and follows it to ChinamjActivity, whose first screen is shown. */
    public static ChinamjActivity start() {
        // The update check's address points at this machine unless a test set it already.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("chinamj", 0);
        // Port 9 is the default update address used when no test server stored one; commit writes
        // it synchronously before the splash starts.
        if (!prefs.contains("updateUrl")) prefs.edit().putString("updateUrl", "http://127.0.0.1:9/update.xml").commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // The splash may start the next activity only after some delay, so the test waits for the
        // intent rather than reading it once.
        await(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        // setup drives the activity through create, start and resume, and the splash's intent is
        // passed on.
        controller = Robolectric.buildActivity(ChinamjActivity.class, next[0]).setup();
        activity = controller.get();
        // The splash finished itself when it started the game; a device then stops and destroys it.
        if (splash.get().isFinishing()) splash.pause().stop().destroy();
        screen();
        return activity;
    }

    /** The view the activity shows now, with its surfaces created and those it left destroyed. */
    public static View screen() {
        idle();
        // Surfaces of views that are no longer attached are destroyed before the new screen's
        // surfaces are created, matching the order a device uses.
        destroySurfaces(false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View v = content.getChildAt(0);
        // The loop descends through first children until it reaches a SurfaceView. Login and
        // registration groups are returned themselves, so await can match their class.
        while (!(v instanceof SurfaceView) && v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0
                && !(v instanceof LoginViewGroup) && !(v instanceof RegistViewGroup)) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        surfaces(v);
        return v;
    }

    /** Calls surfaceCreated and surfaceChanged once for each SurfaceView in the tree. */
    private static void surfaces(View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i));
        }
        // Children are handled first. add returns false for a view created earlier, so the
        // callbacks run once per view.
        if (!(v instanceof SurfaceView) || !created.add(v)) return;
        SurfaceHolder holder = ((SurfaceView) v).getHolder();
        for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
            // Every surface is given 1280x720, the same size frame draws at.
            cb.surfaceChanged(holder, 0, 1280, 720);
        }
    }

    /** Destroys the surfaces that left the window (all of them when all is set), as a device does. */
    private static void destroySurfaces(boolean all) {
        // The set is copied to an array because entries are removed inside the loop.
        for (View v : created.toArray(new View[0])) {
            if (!all && v.isAttachedToWindow()) continue;
            created.remove(v);
            SurfaceHolder holder = ((SurfaceView) v).getHolder();
            for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) {
                cb.surfaceDestroyed(holder);
            }
        }
    }

    /** The app leaves the screen: its surfaces are destroyed and the activity with them. */
    public static void stop() {
        if (activity == null) return;
        destroySurfaces(true);
        // Tearing down in the order pause, stop, destroy follows a device's lifecycle; idling
        // afterwards runs whatever the teardown posted.
        controller.pause().stop().destroy();
        idle();
        activity = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's threads run until cond holds (20 s at most). */
    public static void await(BooleanSupplier cond) {
        // The deadline is 20000 ms of wall time, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            // The sleep gives the app's threads time to advance; an interrupt is rethrown
            // unchecked because BooleanSupplier callers declare nothing.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits until the activity shows a view of the given class, and returns it. */
    public static <T extends View> T await(Class<T> type) {
        View[] v = new View[1];
        // Each call to screen also creates the surfaces of a newly shown view, so polling is what
        // brings new screens to life.
        await(() -> type.isInstance(v[0] = screen()));
        return type.cast(v[0]);
    }

    /**
     * The menu's button 0, then ChooseGameView's button (3 mahjong, 4 Dou Di Zhu, 5 Big Two); a
     * saved game's "continue?" dialog is answered with dialogButton.
     */
    public static void choose(int game, int dialogButton) {
        if (activity == null) start();
        MenuView menu = await(MenuView.class);
        await(() -> !menu.showLoading);
        tap(menu, menu.buttons, 0);
        ChooseGameView choose = await(ChooseGameView.class);
        await(() -> !choose.splashMode);
        tap(choose, choose.buttons, game);
        // The latest dialog may be an old one that is already dismissed; only a dialog that is
        // showing is answered, and none appears when there is no saved game.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) {
            d.getButton(dialogButton).performClick();
            idle();
        }
    }

    /** A finger pressed and lifted at (x, y) of the view; what the app posts is not run yet. */
    public static void touch(View v, int x, int y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger pressed and lifted at (x, y) of the view, then the main looper runs. */
    public static void tap(View v, int x, int y) {
        touch(v, x, y);
        idle();
    }

    /** Touches the middle of button i of a BitButtonArray; what the app posts is not run yet. */
    public static void touch(View v, BitButtonArray buttons, int i) {
        BitButton b = buttons.GetButton(i);
        touch(v, b.left + b.GetWidth() / 2, b.top + b.GetHeight() / 2);
    }

    /** Taps the middle of button i of a BitButtonArray. */
    public static void tap(View v, BitButtonArray buttons, int i) {
        touch(v, buttons, i);
        idle();
    }

    /** One frame of the view, as its draw thread draws on a device (lockCanvas gives none here). */
    public static Bitmap frame(View v) {
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        try {
            // getMethod finds only public methods, so this works only for views that declare
            // onDraw as public.
            v.getClass().getMethod("onDraw", Canvas.class).invoke(v, new Canvas(bitmap));
        } catch (ReflectiveOperationException e) {
            // When onDraw itself threw, the cause is that exception, which is then reported as the
            // failure.
            throw new AssertionError(e.getCause());
        }
        return bitmap;
    }

    /** A frame of the view, saved as a 1280x720 picture under target/. */
    public static File picture(View v, String name) throws Exception {
        Bitmap bitmap = frame(v);
        // The file is written relative to the working directory, and opening it fails if target/
        // does not exist.
        File f = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
