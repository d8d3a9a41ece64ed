/*
 * Dialog button listener that saves the local game via engine.save, skipped while online. It then
 * always sends message 1 to the engine's handler.
 */
package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.GameView;

public final class SaveGameClickListener implements DialogInterface.OnClickListener {
    public final GameView gameView;

    public SaveGameClickListener(GameView gv) {
        gameView = gv;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!gameView.engine.isOnline) {
            gameView.engine.save();
        }
        gameView.engine.handler.sendEmptyMessage(1);
    }
}
