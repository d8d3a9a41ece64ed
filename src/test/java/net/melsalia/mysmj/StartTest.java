/*
 * Checks the app's start path through Host. The menu is reached once loading ends, a tap off the
 * buttons keeps the same screen, and button 0 opens the game chooser. A stop followed by a new
 * start again brings up the menu, with a splash bitmap that is not recycled.
 */
package net.melsalia.mysmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 1, and the start command: SplashActivity -> ChinamjActivity -> MenuView and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void startsToTheMenu() throws Exception {
        Host.start();
        MenuView menu = Host.await(MenuView.class);
        Host.await(() -> !menu.showLoading);
        assertEquals(1280, MelsaliaApplication.getInstance().screenWidth);
        for (int i = 0; i < 3; i++) assertTrue(menu.buttons.GetButton(i).Visibled);
        File picture = Host.picture(menu, "start");
        System.out.println("Reached " + menu.getClass().getSimpleName() + "; its picture: " + picture);

        // A tap off the buttons does nothing; the menu goes on working.
        Host.tap(menu, 5, 5);
        // assertSame shows that no other screen replaced the menu.
        assertSame(menu, Host.screen());
        Host.tap(menu, menu.buttons, 0);
        ChooseGameView choose = Host.await(ChooseGameView.class);
        Host.await(() -> !choose.splashMode);
    }

    /** Left and started again: the splash is decoded anew, not the one freed on leaving. */
    @Test
    public void startsAgainAfterLeaving() {
        Host.start();
        Host.stop();
        Host.start();
        MenuView menu = Host.await(MenuView.class);
        // Checked before the loading wait, while the splash may still be in use.
        assertFalse(MelsaliaApplication.getInstance().splashBitmap.isRecycled());
        Host.await(() -> !menu.showLoading);
    }
}
