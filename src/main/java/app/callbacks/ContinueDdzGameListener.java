/*
 * Dialog handler for continuing a saved Dou Di Zhu game. It marks resumeGame and posts 13, which
 * ChinamjHandler turns into initDdzGameView.
 */
package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.ChooseGameView;

public final class ContinueDdzGameListener implements DialogInterface.OnClickListener {
    public final ChooseGameView view;

    public ContinueDdzGameListener(ChooseGameView chooseGameView) {
        view = chooseGameView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Sets the flag before queuing message 13; RestartDdzGameListener sends the
        // same message with it cleared.
        view.engine.resumeGame = true;
        view.engine.handler.sendEmptyMessage(13);
    }
}
