package app.callbacks;

import android.os.Message;

import net.melsalia.mysmj.LoginView;

public final class LoginViewLoginThread extends Thread {
    public final LoginView view;
    public LoginViewLoginThread(LoginView v) { view = v; }

    @Override
    public void run() {
        view.engine.loginCancelled = false;
        view.status = view.engine.LoginGame(view.account, view.password);
        view.engine.account = view.account;
        // Reset before the wait so that a leftover true cannot end it early.
        view.engine.isHideItem = false;
        // On status 1, this polls every 10 ms with no timeout until another thread sets
        // isHideItem.
        if (view.status == 1) {
            while (true) {
                if (view.engine.isHideItem) break;
                try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }
            }
        }
        view.progressDialog.dismiss();
        // The dialog is already dismissed on both paths. Any other status posts message 103.
        if (view.status != 1) {
            view.engine.errorMessage = "連接到遊戲伺服器失敗。";
            Message msg = Message.obtain();
            msg.what = 103;
            msg.obj = view.engine.errorMessage;
            view.engine.handler.sendMessage(msg);
        }
    }
}
