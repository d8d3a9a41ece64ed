package app.callbacks;

import android.os.Message;

import net.melsalia.mysmj.LoginView;

public final class LoginViewLoginThread extends Thread {
    public final LoginView view;
    public LoginViewLoginThread(LoginView v) { view = v; }

    @Override
    public void run() {
        view.engine.loginCancelled = false;
        // Reset before the login so that a leftover true cannot end the wait early, while the
        // receive thread's answer, which may come before LoginGame returns, still ends it.
        view.engine.loginDone = false;
        view.status = view.engine.LoginGame(view.account, view.password);
        view.engine.account = view.account;
        // On status 1, this polls every 10 ms with no timeout until another thread sets
        // loginDone.
        if (view.status == 1) {
            while (true) {
                if (view.engine.loginDone) break;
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
