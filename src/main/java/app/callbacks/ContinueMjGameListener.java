/*
 * Dialog handler for continuing mahjong. Message 2 opens the game view, and GameViewInitTask then
 * sees resumeGame and calls loadgame instead of newgame.
 */
package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.ChooseGameView;

public final class ContinueMjGameListener implements DialogInterface.OnClickListener {
    public final ChooseGameView view;

    public ContinueMjGameListener(ChooseGameView chooseGameView) {
        view = chooseGameView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The flag is set before message 2 is queued, so the handler sees it set.
        view.engine.resumeGame = true;
        view.engine.handler.sendEmptyMessage(2);
    }
}
