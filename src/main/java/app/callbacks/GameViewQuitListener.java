/*
 * Handles the mahjong game's quit dialog. Online, it sends a 129-char quit record and returns to
 * the net room (8). Offline, it saves the game and returns to the menu (1), with ChinamjHandler
 * doing the switch.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Handler;

import net.melsalia.mysmj.GameView;

public final class GameViewQuitListener implements DialogInterface.OnClickListener {
    public final GameView gameView;

    public GameViewQuitListener(GameView gv) {
        gameView = gv;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Handler targetHandler;
        int messageType;
        if (gameView.engine.isOnline) {
            // Online, sends 129 chars, all zero except the first at 102, then posts message 8;
            // otherwise saves and posts message 1.
            char[] payload = new char[129];
            for (int idx = 0; idx < 129; idx++) {
                payload[idx] = 0;
            }
            payload[0] = 102;
            gameView.engine.sendmsg(payload);
            targetHandler = gameView.engine.handler;
            messageType = 8;
        } else {
            gameView.engine.save();
            targetHandler = gameView.engine.handler;
            messageType = 1;
        }
        // Posted after sendmsg or save has returned, so leaving the screen always follows the
        // record or the save.
        targetHandler.sendEmptyMessage(messageType);
    }
}
