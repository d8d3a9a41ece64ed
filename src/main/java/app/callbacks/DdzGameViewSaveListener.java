/*
 * Dialog handler that saves the game only when offline, then posts message 1 to the engine's
 * handler in both cases.
 */
package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.DdzGameView;

public final class DdzGameViewSaveListener implements DialogInterface.OnClickListener {
    public final DdzGameView view;
    public DdzGameViewSaveListener(DdzGameView v) { view = v; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!view.gameEngine.isOnline) view.gameEngine.ddzsave();
        view.gameEngine.handler.sendEmptyMessage(1);
    }
}
