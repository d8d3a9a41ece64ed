/*
 * Worker thread that logs in through LoginGame with the menu's user name and password, keeps the
 * result in sceneState and dismisses the login dialog.
 */
package app.callbacks;

import android.os.Message;
import android.util.Log;

import net.melsalia.mysmj.MenuView;

public final class MenuLoginThread extends Thread {
    public final MenuView view;
    public MenuLoginThread(MenuView v) { view = v; }

    @Override
    public void run() {
        Log.v("123", "chinamj ddz");
        view.sceneState = view.engine.LoginGame(view.userName, view.password);
        view.loginDialog.dismiss();
        // Only 1 counts as success. Any other result sends message 103 with the error text to the
        // engine's handler and asks for a menu redraw.
        if(view.sceneState != 1) {
            view.engine.errorMessage = "鏈接到游戲伺服器失敗。";
            Message msg = Message.obtain();
            msg.what = 103;
            msg.obj = view.engine.errorMessage;
            view.engine.handler.sendMessage(msg);
            view.bneedredraw = true;
        }
    }
}
