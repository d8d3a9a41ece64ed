/*
 * The branch is chosen by engine flags, and isOnline wins over resumeGame, so a net game never
 * loads the offline save. ContinueMjGameListener sets resumeGame before message 2 opens this view.
 */
package app.callbacks;

import net.melsalia.mysmj.GameView;
import net.melsalia.mysmj.MelsaliaApplication;

/**
 * One-time setup for the mahjong view, started at the end of its constructor: bitmaps, sound,
 * then the saved (offline resume), new (offline) or net game state. The loading flags are
 * cleared after the bitmaps exist; a redraw is requested last.
 */
public final class GameViewInitTask implements Runnable {
    public final GameView view;

    public GameViewInitTask(GameView v) {
        view = v;
    }

    @Override
    public void run() {
        GameView v = view;
        v.InitBitmap();
        v.newavatar();
        MelsaliaApplication.getInstance().initGameSound();
        // Cleared only after InitBitmap, newavatar and the sound setup have all returned.
        v.loadingResources = false;
        // initializing blocks touches and sounds until loading is over.
        v.initializing = false;
        if (v.engine.isOnline) {
            v.GetNetGameInfo();
        } else if (v.engine.resumeGame) {
            // 繼續遊戲: the native restores the saved game, then the view reads it.
            v.engine.loadgame();
            v.GetGameInfo();
        } else {
            // 重新開始: a new match is dealt, as button 5 would deal it.
            v.engine.newgame(v.context.getPackageName().toCharArray());
            v.GetGameInfo();
        }
        // Set last, so the first frame drawn already holds the game state fetched above.
        v.engine.needRedraw = true;
    }
}
