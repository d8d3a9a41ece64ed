package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.DdzGameView;

public final class DdzGameViewQuitListener implements DialogInterface.OnClickListener {
    public final DdzGameView view;
    public DdzGameViewQuitListener(DdzGameView v) { view = v; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Online, sends a 129-char buffer holding only 'f' and posts message 15. Otherwise it
        // saves and posts message 1.
        if (view.gameEngine.isOnline) {
            char[] msg = new char[129];
            for (int ll = 0; ll < 129; ll++) msg[ll] = 0;
            msg[0] = 'f';
            view.gameEngine.ddzsendmsg(msg);
            view.gameEngine.handler.sendEmptyMessage(15);
        } else {
            view.gameEngine.ddzsave();
            view.gameEngine.handler.sendEmptyMessage(1);
        }
    }
}
