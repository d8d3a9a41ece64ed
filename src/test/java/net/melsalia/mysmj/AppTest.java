/*
 * Checks the app-wide behaviour around the main activity under Robolectric: the update check
 * against a local HTTP server, scrolling on the help screen and its return button, the Back key's
 * exit dialog on the menu and on each offline table, and the volume keys. Every test drives the
 * app through Host, which starts the activity and runs its main looper. The After method stops the
 * activity and any server, so each test begins with a fresh activity and a free port. The address
 * that serve stores replaces the default one that Host.start writes only when no address is stored
 * yet.
 */
package net.melsalia.mysmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.callbacks.UpdateCheckTask;

import java.net.InetSocketAddress;
import java.security.Permission;

/** Jobs 12-14: the update check, the help screen, the Back key's exit dialog and the volume keys. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The local update server, created by serve; it stays null in tests that never call serve,
     * which is why stop checks it.
     */
    private HttpServer server;
    /**
     * The status the server answers with. It is volatile because the handler runs on the server's
     * own dispatch thread while the test changes it, for example to 404 to make a fetch fail.
     */
    private volatile int code = 200;
    /**
     * The body the server sends back, read by the handler thread on each request.
     */
    private volatile String xml;

    @After
    public void stop() {
        Host.stop();
        if (server != null) server.stop(0);
    }

    /** A local update server answering xml, set as the app's "updateUrl" setting. */
    private void serve(String body) throws Exception {
        xml = body;
        // Port 0 lets the system pick a free port; the real port is read back from getAddress for
        // the stored URL, so consecutive tests never clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request reads xml and code at the moment it arrives, so a test can change the
        // answer between two fetches without restarting the server.
        server.createContext("/update.xml", ex -> {
            byte[] b = xml.getBytes("UTF-8");
            // The length header is the byte count of the UTF-8 body, which differs from the
            // character count for non-ASCII text.
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // commit writes synchronously, so the address is stored before any later update check
        // reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("chinamj", Context.MODE_PRIVATE).edit()
                .putString("updateUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/update.xml").commit();
    }

    /**
     * Returns the latest dialog Robolectric recorded, whether or not it is showing, and null when
     * none was created in this test.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static boolean key(int keyCode) {
        // Only a key-down event is sent. The result says whether the activity consumed the key,
        // and idling afterwards lets any dialog the handler posted appear.
        boolean used = Host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        Host.idle();
        return used;
    }

    private static void press(HelpView v, int action, int y) {
        long t = SystemClock.uptimeMillis();
        // x = 640 is the horizontal middle of the 1280-wide surface; only y matters for scrolling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 640, y, 0));
    }

    /** ChooseGameView's table b (3 mahjong, 4 Dou Di Zhu, 5 Big Two), restarting if asked to continue. */
    static View toTable(int b) {
        // Mahjong needs its own setup path through InputView and RullView. For the card games, the
        // negative button answers a saved game's dialog with a restart.
        if (b == 3) return MahjongTest.newMatch();
        Host.choose(b, AlertDialog.BUTTON_NEGATIVE);
        return b == 4 ? Host.await(DdzGameView.class) : Host.await(CddGameView.class);
    }

    @Test
    public void updateCheckShowsANewerVersionAndOkOpensItsUrl() throws Exception {
        // The update checked here, with version 28, counts as newer and brings up a dialog, while
        // the next test's version 27 does not. The value of adversion_27 ends up in the adType
        // preference.
        serve("<update><version>28</version><url>http://127.0.0.1/mj3.apk</url><message>New rules</message>"
                + "<adversion_27>40</adversion_27></update>");
        Host.start();
        // The check started by Host.start runs on the app's own thread, so the test polls for the
        // dialog instead of idling once.
        Host.await(() -> dialog() != null);
        assertEquals("New rules", shadowOf(dialog()).getMessage().toString());
        assertEquals(40, Host.activity.getSharedPreferences("chinamj", Context.MODE_PRIVATE).getInt("adType", 0));
        // OK is expected to start an ACTION_VIEW intent for the update's url, which is read back
        // from the activity's started intents.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent browse = shadowOf(Host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://127.0.0.1/mj3.apk", browse.getDataString());
    }

    @Test
    public void anOlderVersionOrAFailedFetchShowsNothing() throws Exception {
        Host.start();
        // serve runs after Host.start here, so its address overwrites the default one before the
        // task below runs.
        serve("<version>27</version><url>http://127.0.0.1/mj3.apk</url><message>Old</message>");
        // The check runs here, to its end, on the test's thread.
        new UpdateCheckTask(Host.activity).run();
        Host.idle();
        // The older version is still parsed into updateInfo; only the dialog is withheld.
        assertEquals(27, Host.activity.updateInfo.getVersion());
        assertNull(dialog());
        // A 404 makes the fetch fail. updateInfo is cleared first, so finding it still null
        // afterwards shows that nothing was parsed.
        code = 404;
        Host.activity.updateInfo = null;
        new UpdateCheckTask(Host.activity).run();
        Host.idle();
        assertNull(Host.activity.updateInfo);
        assertNull(dialog());
    }

    @Test
    public void helpScrollsAndItsButtonReturnsToTheMenu() throws Exception {
        Host.start();
        Host.await(MenuView.class);
        // No message code leads here (see the report); the activity's own entry is used.
        Host.activity.initHelpView();
        HelpView help = Host.await(HelpView.class);
        Host.await(() -> !help.showLogo);
        // This is the largest allowed scroll: the image height in 800-unit space minus the
        // 420-unit visible window. For example, a get800y result of 1500 gives a bottom of 1080.
        int bottom = help.get800y(help.helpBitmap.getHeight()) - 420;
        press(help, MotionEvent.ACTION_DOWN, 600);
        // The finger moves up by 200, from y = 600 to y = 400, so the content scrolls down by 200.
        press(help, MotionEvent.ACTION_MOVE, 400);
        assertEquals(200, help.scrollY);
        Host.picture(help, "help");
        // A move to y = 700 would put the scroll at 200 - 300 = -100, so it is clamped to 0.
        press(help, MotionEvent.ACTION_MOVE, 700);
        assertEquals(0, help.scrollY);
        // A move to y = -5000 overshoots far past the end, so the scroll is clamped to bottom.
        press(help, MotionEvent.ACTION_MOVE, -5000);
        assertEquals(bottom, help.scrollY);
        // The 420-unit window then ends inside the help image.
        assertTrue(help.changePix_Y(help.scrollY + 420) <= help.helpBitmap.getHeight());
        // Button 0 of the help screen leads back to the menu.
        Host.tap(help, help.buttons, 0);
        Host.await(MenuView.class);
    }

    @Test
    public void backKeyAsksAndLeavesTheAppFromTheMenu() {
        Host.start();
        Host.await(MenuView.class);
        // On the menu, Back is consumed and opens the exit confirmation instead of closing the
        // activity.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertEquals("要退出遊戲嗎?", shadowOf(dialog()).getMessage().toString());
        // The negative button dismisses the dialog and keeps the menu on screen.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        Host.await(MenuView.class);
        key(KeyEvent.KEYCODE_BACK);
        // A SecurityManager turns System.exit into an exception, so the JVM running the tests
        // survives. checkPermission is left empty so that every other check, including restoring
        // the old manager, passes.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.idle();
            // This line is reached only if the positive button did not call System.exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            // The app exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored on every path, so later tests can exit normally.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void backKeyOnAnOfflineTableSavesAndReturnsToTheMenu() {
        Host.start();
        // Tables 3 to 5 are entered in turn. For each one, Back followed by the positive button
        // saves the game and returns to the menu.
        for (int b = 3; b <= 5; b++) {
            toTable(b);
            key(KeyEvent.KEYCODE_BACK);
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.await(MenuView.class);
        }
        GameEngine e = Host.activity.engine;
        // After the loop, each game's saved-record flag reads 1.
        assertEquals(1, e.haverec());
        assertEquals(1, e.ddzhaverec());
        assertEquals(1, e.cddhaverec());
    }

    @Test
    public void volumeKeysStepTheMusicVolumeByASeventhOfTheMaximum() {
        Host.start();
        Host.await(MenuView.class);
        AudioManager audio = Host.activity.getSystemService(AudioManager.class);
        // With a maximum of 14, one seventh is a step of 2.
        shadowOf(audio).setStreamMaxVolume(14);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
        // Volume up moves 5 to 7, and volume down then moves it back from 7 to 5.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 13, 0);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        // From 13, a step of 2 would reach 15, so the volume is clamped at the maximum of 14.
        assertEquals(14, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        // From 1, a step down would reach -1, so the volume is clamped at 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
