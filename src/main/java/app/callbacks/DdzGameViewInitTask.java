/*
 * Runnable that finishes setting up a DdzGameView. It calls init, gives buttons 0 to 20 their
 * pressed-state bitmaps and prepares the game sounds. It then clears loading and requests a
 * redraw. After that it reads the game status, and while online it also fetches the network game
 * info and shows the quit button unless a replay is running.
 */
package app.callbacks;

import android.util.Log;

import net.melsalia.mysmj.DdzGameView;
import net.melsalia.mysmj.MelsaliaApplication;
import net.melsalia.mysmj.R;

public final class DdzGameViewInitTask implements Runnable {
    public final DdzGameView view;

    public DdzGameViewInitTask(DdzGameView v) {
        view = v;
    }

    @Override
    public void run() {
        DdzGameView v = view;
        // init runs first, because the GetButton calls below reach into gameButtons up to index
        // 20, so it must hold at least 21 buttons by then.
        v.init();
        // Each button's bitButtonDown comes from a drawable loaded through From1280 with the
        // view's resources. Buttons 13, 15 and 17 share one image, and 14, 16 and 18 share
        // another.
        v.gameButtons.GetButton(0).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_quit_up);
        v.gameButtons.GetButton(1).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_playcard_up);
        v.gameButtons.GetButton(2).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_startauto_up);
        v.gameButtons.GetButton(3).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_prompt_up);
        v.gameButtons.GetButton(4).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_pass_up);
        v.gameButtons.GetButton(5).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_go_up);
        v.gameButtons.GetButton(6).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_return_up);
        v.gameButtons.GetButton(7).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_settings_up);
        v.gameButtons.GetButton(8).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_topscores_up);
        v.gameButtons.GetButton(9).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_cancel_up);
        v.gameButtons.GetButton(10).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_ok_out);
        v.gameButtons.GetButton(11).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_removecard_up);
        v.gameButtons.GetButton(12).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_tip_up);
        v.gameButtons.GetButton(13).bitButtonDown = v.From1280(v.getResources(), R.drawable.ddz_cangjiao);
        v.gameButtons.GetButton(14).bitButtonDown = v.From1280(v.getResources(), R.drawable.ddz_bujiao);
        v.gameButtons.GetButton(15).bitButtonDown = v.From1280(v.getResources(), R.drawable.ddz_cangjiao);
        v.gameButtons.GetButton(16).bitButtonDown = v.From1280(v.getResources(), R.drawable.ddz_bujiao);
        v.gameButtons.GetButton(17).bitButtonDown = v.From1280(v.getResources(), R.drawable.ddz_cangjiao);
        v.gameButtons.GetButton(18).bitButtonDown = v.From1280(v.getResources(), R.drawable.ddz_bujiao);
        v.gameButtons.GetButton(19).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_return);
        v.gameButtons.GetButton(20).bitButtonDown = v.From1280(v.getResources(), R.drawable.button_tuoguan);
        // Sound setup goes through the application singleton, not through the view.
        MelsaliaApplication.getInstance().initDdzGameSound();
        // loading is cleared before bneedredraw is set, so the repaint this requests sees the
        // loaded state.
        v.loading = false;
        Log.e("123", "loadbmp结束");
        v.bneedredraw = true;
        // The status is read on this same thread, after the bitmaps and sounds are ready.
        v.GetGameStatus();
        // Game info is fetched only while online. The quit button is shown unless this is a
        // replay.
        if (v.gameEngine.isOnline) {
            v.GetNetGameInfo();
            if (!v.gameEngine.m_bDdzReplay) v.gameButtons.GetButton(0).Visibled = true;
        }
    }
}
