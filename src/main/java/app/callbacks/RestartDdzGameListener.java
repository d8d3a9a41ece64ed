/*
 * Dialog handler for a new Dou Di Zhu game. It clears resumeGame so the game view does not resume,
 * then posts 13 (initDdzGameView).
 */
package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.ChooseGameView;

public final class RestartDdzGameListener implements DialogInterface.OnClickListener {
    public final ChooseGameView view;

    public RestartDdzGameListener(ChooseGameView chooseGameView) {
        view = chooseGameView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Clears the flag before queuing message 13; ContinueDdzGameListener sends the
        // same message with it set.
        view.engine.resumeGame = false;
        view.engine.handler.sendEmptyMessage(13);
    }
}
