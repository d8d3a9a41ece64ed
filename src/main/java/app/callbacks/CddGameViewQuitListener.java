/*
 * Handles the quit button of the Big Two game dialog. Online, it sends a 129-char quit record
 * through sendmsg and asks for screen 4. Offline, it saves the hand with cddsave and asks for
 * screen 1. ChinamjHandler then opens the menu in both cases.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Handler;

import net.melsalia.mysmj.CddGameView;

public final class CddGameViewQuitListener implements DialogInterface.OnClickListener {
    public final CddGameView gameView;

    public CddGameViewQuitListener(CddGameView gv) {
        gameView = gv;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Handler targetHandler;
        int messageType;
        if (gameView.g_pEngine.isOnline) {
            // Online, sends 129 chars, all zero except the first at 102, then posts message 4;
            // otherwise calls cddsave and posts message 1.
            char[] payload = new char[129];
            for (int idx = 0; idx < 129; idx++) {
                payload[idx] = 0;
            }
            payload[0] = 102;
            gameView.g_pEngine.sendmsg(payload);
            targetHandler = gameView.g_pEngine.handler;
            messageType = 4;
        } else {
            gameView.g_pEngine.cddsave();
            targetHandler = gameView.g_pEngine.handler;
            messageType = 1;
        }
        // The message is posted only after sendmsg or cddsave has returned, so the screen change
        // always comes after the record is sent or the game is saved.
        targetHandler.sendEmptyMessage(messageType);
    }
}
