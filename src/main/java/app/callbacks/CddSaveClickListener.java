/*
 * Dialog button listener that saves the local game through cddsave, skipped while online. In both
 * cases it then sends message 1 to the engine's handler.
 */
package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.CddGameView;

public final class CddSaveClickListener implements DialogInterface.OnClickListener {
    public final CddGameView gameView;

    public CddSaveClickListener(CddGameView gv) {
        gameView = gv;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!gameView.g_pEngine.isOnline) {
            gameView.g_pEngine.cddsave();
        }
        gameView.g_pEngine.handler.sendEmptyMessage(1);
    }
}
