/*
 * Worker thread that logs in through LoginDdzGame with the menu's user name and password, stores
 * the result in sceneState and dismisses the login dialog.
 */
package app.callbacks;

import android.os.Message;
import android.util.Log;

import net.melsalia.mysmj.MenuView;

public final class MenuDdzLoginThread extends Thread {
    public final MenuView view;
    public MenuDdzLoginThread(MenuView v) { view = v; }

    @Override
    public void run() {
        Log.v("123", "chinamj ddz");
        view.sceneState = view.engine.LoginDdzGame(view.userName, view.password);
        view.loginDialog.dismiss();
        // Any result other than 1 is a failure: message 103 carrying the error text goes to the
        // engine's handler, and the menu is redrawn.
        if(view.sceneState != 1) {
            view.engine.errorMessage = "登入游戲伺服器失敗。";
            Message msg = Message.obtain();
            msg.what = 103;
            msg.obj = view.engine.errorMessage;
            view.engine.handler.sendMessage(msg);
            view.bneedredraw = true;
        }
    }
}
