/*
 * Mahjong restart handler. Unlike the Big Two and Dou Di Zhu restarts, it leaves resumeGame
 * untouched and posts 3, which ChinamjHandler turns into initInputView.
 */
package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.ChooseGameView;

public final class RestartMjGameListener implements DialogInterface.OnClickListener {
    public final ChooseGameView view;

    public RestartMjGameListener(ChooseGameView chooseGameView) {
        view = chooseGameView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only queues message 3 on the engine handler; the button index is ignored.
        view.engine.handler.sendEmptyMessage(3);
    }
}
