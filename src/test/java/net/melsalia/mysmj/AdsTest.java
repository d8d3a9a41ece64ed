/*
 * Robolectric tests that drive the app through Host and the Big Two and mahjong helpers and check
 * ad behaviour. They cover the banner's visibility during a hand, when an interstitial is shown
 * and replaced, and that an app-open ad is shown and replaced after the app returns to the front.
 */
package net.melsalia.mysmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Job 15: the ads through the stand-ins (banner, interstitial, rewarded video, app-open ad). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Stops the host after each test so the next one starts fresh.
     */
    @After
    public void stop() {
        Host.stop();
    }

    /** Your whole Big Two hand played: the hand ends. Its frame shows the next-hand button or not. */
    private static boolean endHand(CddGameView v) {
        // Selects the whole hand by dragging from card 1 to the last, then plays it; the test
        // relies on that ending the hand.
        CddTest.drag(v, 1, v.SPlayer.CardNum);
        Host.touch(v, v.gameButtons, 1);
        assertEquals(CddGameView.gsGameOver, v.gameState);
        Host.frame(v);
        // Button 0's visibility is set in onDraw, so it is read only after a frame.
        return v.gameButtons.GetButton(0).Visibled;
    }

    /** The next-hand button, once the ad is released, and the dealt hand. */
    private static void nextHand(CddGameView v) {
        Host.idle();
        Host.frame(v);
        assertTrue(v.gameButtons.GetButton(0).Visibled);
        Host.tap(v, v.gameButtons, 0);
        // The play button turns visible once the new hand has been read.
        Host.await(() -> v.gameButtons.GetButton(1).Visibled);
    }

    @Test
    public void bigTwoShowsTheBannerInAHandAndAsksForTheInterstitialAfterEach() {
        Host.start();
        CddGameView v = CddTest.fromMenu(AlertDialog.BUTTON_NEGATIVE);
        ChinamjActivity a = Host.activity;
        Host.await(() -> a.adjoin_loading && a.interstitialAd != null);
        assertEquals(View.INVISIBLE, a.join_adView.getVisibility());
        // A frame and then idle: onDraw sends the banner message during play, and the handler runs
        // it when the host idles.
        Host.frame(v);
        Host.idle();
        assertEquals(View.VISIBLE, a.join_adView.getVisibility());

        // Hand 1: the first request shows no ad; the next-hand button waits for the answer.
        InterstitialAd first = a.interstitialAd;
        assertFalse(endHand(v));
        Host.idle();
        assertEquals(View.INVISIBLE, a.join_adView.getVisibility());
        // The same object means nothing was shown, so no new ad was loaded.
        assertSame(first, a.interstitialAd);
        nextHand(v);
        // Hand 2: the ad is shown; its dismissal releases the button and loads the next ad.
        assertFalse(endHand(v));
        nextHand(v);
        InterstitialAd second = a.interstitialAd;
        assertNotSame(first, second);
        // Hand 3, within 240 s of it: none; hand 4, later: one.
        endHand(v);
        nextHand(v);
        assertSame(second, a.interstitialAd);
        // Moving lastAdTime back by 240000 ms (240 s) makes the next hand count as later.
        a.lastAdTime -= 240000;
        endHand(v);
        nextHand(v);
        assertNotSame(second, a.interstitialAd);
    }

    @Test
    public void everyMahjongHandAsksForTheInterstitial() throws Exception {
        GameView v = MahjongTest.newMatch();
        ChinamjActivity a = Host.activity;
        Host.await(() -> a.adjoin_loading && a.interstitialAd != null);
        Host.frame(v);
        Host.idle();
        assertEquals(View.VISIBLE, a.join_adView.getVisibility());
        InterstitialAd first = a.interstitialAd;
        MahjongTest.playHand(v);
        MahjongTest.scoreScreen(v, "mj-ad1");
        assertEquals(1, a.showcount);
        assertSame(first, a.interstitialAd);
        Host.tap(v, v.buttons, 5);
        MahjongTest.dealt(v);
        MahjongTest.playHand(v);
        MahjongTest.scoreScreen(v, "mj-ad2");
        assertEquals(2, a.showcount);
        assertNotSame(first, a.interstitialAd);
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheFront() {
        Host.start();
        // Reads the application's private callback list to find the AppOpenManager that was
        // registered.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        AppOpenManager m = (AppOpenManager) callbacks.stream().filter(c -> c instanceof AppOpenManager).findFirst().get();
        Host.await(() -> m.appOpenAd != null);
        AppOpenAd held = m.appOpenAd;
        // Home: the app goes to the back and keeps its ad.
        Host.controller.pause().stop();
        Host.idle();
        assertSame(held, m.appOpenAd);
        // Back to the front: the ad is shown, dismissed and the next one fetched.
        Host.controller.restart().resume();
        Host.await(() -> m.appOpenAd != null && m.appOpenAd != held);
    }
}
