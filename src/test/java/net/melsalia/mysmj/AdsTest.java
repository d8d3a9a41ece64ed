package net.melsalia.mysmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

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
    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void tableBannerIsShownBy63AndHiddenBy64() {
        Host.start();
        AppTest.toTable(3);
        ChinamjActivity a = Host.activity;
        Host.await(() -> a.adjoin_loading);
        assertEquals(View.INVISIBLE, a.join_adView.getVisibility());
        // The table's frames send 63 or 64.
        a.engine.handler.sendEmptyMessage(63);
        Host.idle();
        assertEquals(View.VISIBLE, a.join_adView.getVisibility());
        a.engine.handler.sendEmptyMessage(64);
        Host.idle();
        assertEquals(View.INVISIBLE, a.join_adView.getVisibility());
    }

    @Test
    public void interstitialBetweenHandsFollowsMayShowAd() {
        Host.start();
        AppTest.toTable(5);
        ChinamjActivity a = Host.activity;
        GameEngine e = a.engine;
        Host.await(() -> a.interstitialAd != null);
        InterstitialAd first = a.interstitialAd;
        // A hand ends: the table sets bshowingad and sends 21. The first request shows no ad.
        e.bshowingad = true;
        e.handler.sendEmptyMessage(21);
        Host.idle();
        assertFalse(e.bshowingad);
        assertSame(first, a.interstitialAd);
        // The second is shown; its dismissal releases the table and loads the next ad.
        e.bshowingad = true;
        e.handler.sendEmptyMessage(21);
        Host.idle();
        assertFalse(e.bshowingad);
        assertNotSame(first, a.interstitialAd);
        InterstitialAd second = a.interstitialAd;
        // Within 240 s of it none is shown; after that one is.
        e.handler.sendEmptyMessage(21);
        Host.idle();
        assertSame(second, a.interstitialAd);
        a.lastAdTime -= 240000;
        e.handler.sendEmptyMessage(21);
        Host.idle();
        assertNotSame(second, a.interstitialAd);
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheFront() {
        Host.start();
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
