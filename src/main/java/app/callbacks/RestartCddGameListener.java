/*
 * Dialog handler for a new Big Two game. It sets game rule 2 through cddsetgamerull, clears
 * resumeGame and posts 14, which ChinamjHandler turns into initCddGameView.
 */
package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.ChooseGameView;

public final class RestartCddGameListener implements DialogInterface.OnClickListener {
    public final ChooseGameView view;

    public RestartCddGameListener(ChooseGameView chooseGameView) {
        view = chooseGameView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Rule 2 and the cleared flag are both in place before message 14 is queued.
        view.engine.cddsetgamerull(2);
        view.engine.resumeGame = false;
        view.engine.handler.sendEmptyMessage(14);
    }
}
