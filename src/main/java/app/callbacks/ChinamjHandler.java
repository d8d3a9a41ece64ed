/*
 * Turns the codes that screens, dialogs and network loops post into work on the UI thread: screen
 * switches, ad display, banner state, saving the language choice, and messages or toasts. A code
 * with no case, such as 10 or 105, is dropped without effect.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import net.melsalia.mysmj.ChinamjActivity;
import net.melsalia.mysmj.GameEngine;

/**
 * The engine's handler: every screen and network thread posts its code here, and the screen
 * switches run on the main looper. 10 (top-up) and 105 (first top-up offer) have no UI.
 */
public final class ChinamjHandler extends Handler {
    public final ChinamjActivity activity;
    /**
     * Binding to the main looper makes handleMessage run on the UI thread whatever thread posts,
     * which is what lets ReceiveLoop and the draw threads trigger view changes.
     */
    public ChinamjHandler(ChinamjActivity a) { super(Looper.getMainLooper()); activity = a; }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The engine is read once per message, and cases 21, 24, 63 and 64 all act on that same
        // instance.
        GameEngine e = activity.engine;
        switch (msg.what) {
            case 1: activity.initMenuView(); break;
            case 2: activity.initGameView(); break;
            case 3: activity.initInputView(); break;
            // Only the cdd in-game exit sends 4; there is no cdd room, so back to the menu.
            case 4: activity.initMenuView(); break;
            case 5: activity.initChooseView(); break;
            case 6: activity.initRullView(); break;
            case 7: activity.initLoginView(); break;
            case 8: activity.initNetRoomView(); break;
            case 9: activity.initRegistView(); break;
            case 11: activity.initMenuViewLoginmysmj(); break;
            case 12: activity.initMenuViewLoginDdz(); break;
            case 13: activity.initDdzGameView(); break;
            case 14: activity.initCddGameView(); break;
            case 15: activity.initDdzNetRoomView(); break;
            case 21:
                // Case 21 shows the interstitial only when one has loaded and MayShowAd agrees.
                // When shown, InterstitialFullScreenCallback later runs the same reset that the
                // else branch runs here.
                if (activity.interstitialAd != null && activity.MayShowAd()) {
                    activity.interstitialAd.show(activity);
                } else {
                    // No ad shown: release what the ad's dismissal would, or the next-hand button
                    // stays hidden.
                    e.bshowingad = false;
                    e.needRedraw = true;
                    e.bcpclose = true;
                    if (activity.interstitialAd == null) activity.newgg();
                }
                break;
            case 22: activity.showRewardedAd(); break;
            case 23: ChinamjActivity.loadRewardedAd(activity); break;
            // QuickReg blocks on the network, so it runs off the main thread.
            case 24: new Thread(e::QuickReg).start(); break;
            case 27:
                // commit writes synchronously on the main thread, so the language is stored before
                // the next message is handled.
                activity.getSharedPreferences("chinamj", ChinamjActivity.MODE_PRIVATE).edit()
                        .putInt("nLanguage", e.language).commit();
                break;
            case 60: activity.setBannerVisibility(true); break;
            case 61: activity.setBannerVisibility(false); break;
            case 62: activity.reloadBanner(); break;
            // 63/64 arrive every frame; only a change reaches setAdViewVisibility, and showing
            // waits until the banner has loaded.
            case 63:
                if (!e.bShowBanner && activity.adjoin_loading) { e.bShowBanner = true; activity.setAdViewVisibility(true); }
                break;
            case 64:
                if (e.bShowBanner) { e.bShowBanner = false; activity.setAdViewVisibility(false); }
                break;
            // ReceiveLoop.say posts 103 with the text in obj. A message with a null obj is ignored
            // rather than shown.
            case 103: if (msg.obj != null) activity.ShowMessage(msg.obj.toString()); break;
            case 111:
                if (msg.obj != null) Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
