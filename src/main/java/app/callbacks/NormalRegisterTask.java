/*
 * Runs a normal account registration. It sends the user, password, email and engine.registerGender
 * through reginfo, then polls recvreginfomsg into engine.chatBuffer until a final answer arrives.
 * Each of the three ways out posts message 0x67 with the current errorMessage to engine.handler
 * and sets engine.registerDone. When a registration reply's first buffer byte is 1, it also logs
 * in with the same user and password. The loop keeps the calling thread busy until an answer
 * comes, and it shares chatBuffer, errorMessage and registerDone with the engine.
 */
package app.callbacks;

import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.melsalia.utils.TLog;

import net.melsalia.mysmj.GameEngine;

public final class NormalRegisterTask implements Runnable {

    public final String user;
    public final String pwd;
    public final String email;
    public final GameEngine engine;

    public NormalRegisterTask(@NonNull GameEngine engine,
                              @NonNull String user,
                              @NonNull String pwd,
                              @NonNull String email) {
        this.engine = engine;
        this.user = user;
        this.pwd = pwd;
        this.email = email;
    }

    @Override
    public void run() {
        TLog.v("123", "normalreg start");
        TLog.v("123", "normalquickreg end");

        // The password is masked in the log line, but the user name and email are logged in full.
        Log.e("123", "user=" + user + "pwd=***" + "email=" + email + "sex=" + Integer.toString(engine.registerGender));
        // A return of 1 means the server was reached. Any other value takes the else branch and
        // reports a connection failure.
        if (engine.reginfo(user, pwd, email, engine.registerGender) == 1) {
            TLog.v("123", "普通注册连接服务器成功");

            String s = "mQuickRegRunnable start";
            while (true) {
                TLog.v("123", s);
                int retcode;
                do {
                    TLog.v("123", "recvmsg start");
                    // A retcode of 1 ends the task, 0 logs and keeps waiting, and a negative one (the
                    // connection failed) reports the failure as the else branch below does.
                    retcode = engine.recvreginfomsg(engine.chatBuffer);
                    TLog.v("123", "recvmsg end" + Integer.toString(retcode));
                    if (retcode == 1) {
                        TLog.v("123", "\u6ce8\u518c\u7ed3\u679c");
                        engine.registerDone = true;
                        engine.errorMessage = engine.getmessage();
                        Message message = Message.obtain();
                        message.what = 0x67;
                        message.obj = engine.errorMessage;
                        // The handler gets the server's text from getmessage(). Setting
                        // errorMessage to a new String below does not change message.obj, which
                        // still points to this earlier String.
                        engine.handler.sendMessage(message);
                        // The first chatBuffer byte tells whether registration succeeded. Only 1
                        // leads on to login, and any other value just ends the task.
                        if (engine.chatBuffer[0] == 1) {

                            engine.errorMessage = "普通注册成功";
                            engine.LoginGame(String.valueOf(user), String.valueOf(pwd));
                        }
                        return;
                    } else if (retcode < 0) {
                        engine.errorMessage = "连接到服务器失败，可能是网络故障或者服务器维护";
                        engine.handler.obtainMessage(0x67, engine.errorMessage).sendToTarget();
                        engine.registerDone = true;
                        return;
                    }
                } while (retcode != 0);
                s = "jixudengdai";
            }

        } else {
            TLog.v("123", "普通注册连接服务器失败");
            engine.errorMessage = "连接到服务器失败，可能是网络故障或者服务器维护";
            Message message = Message.obtain();
            message.what = 0x67;
            message.obj = engine.errorMessage;
            engine.handler.sendMessage(message);
            // On this path registerDone is set after the message is posted, on the success path
            // before it.
            engine.registerDone = true;
        }
    }
}
