/*
 * Dialog handler for continuing a saved Big Two game. It marks resumeGame, then asks
 * ChinamjHandler for message 14, which calls initCddGameView.
 */
package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.ChooseGameView;

public final class ContinueCddGameListener implements DialogInterface.OnClickListener {
    public final ChooseGameView view;

    public ContinueCddGameListener(ChooseGameView chooseGameView) {
        view = chooseGameView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Sets the flag before queuing message 14; RestartCddGameListener sends 14 with the flag
        // cleared.
        view.engine.resumeGame = true;
        view.engine.handler.sendEmptyMessage(14);
    }
}
