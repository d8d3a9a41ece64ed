/*
 * Waits for the server's answer to a quick registration and logs in with the credentials the
 * server assigns. It polls engine.recvregmsg into engine.chatBuffer. A reply with first byte 1
 * supplies the username and password for LoginGame, 0 keeps it waiting, and a failure posts
 * message 103 with a fixed text to engine.handler.
 */
package app.callbacks;

import android.os.Message;

import androidx.annotation.NonNull;

import com.melsalia.utils.TLog;

import net.melsalia.mysmj.GameEngine;

public final class QuickRegisterTask implements Runnable {

    public final GameEngine engine;

    public QuickRegisterTask(@NonNull GameEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        String s = "mQuickRegRunnable start";
        while (true) {
            TLog.v("123", s);
            while (true) {
                TLog.v("123", "recvmsg start");
                final int retcode = engine.recvregmsg(engine.chatBuffer);
                TLog.v("123", "recvmsg end" + Integer.toString(retcode));
                if (retcode == 1) {
                    if (engine.chatBuffer[0] == 1) { // 快速注册，要的是用户名+密码
                        final char[] username = new char[20];
                        final char[] password = new char[12];
                        int i = 0;
                        // The username comes from buffer positions 1 to 20, and the password from
                        // 21 to 32.
                        while (i < 20) {
                            final char c = engine.chatBuffer[1 + i];
                            if (c != ' ') {
                                // A space leaves this slot as the zero char. trim() then strips
                                // zero chars and spaces at both ends, so "ab" padded with spaces
                                // becomes "ab". A space in the middle leaves a zero char inside
                                // the name.
                                username[i] = c;
                            }
                            ++i;
                        }
                        int j = 0;
                        while (j < 12) {
                            final char c = engine.chatBuffer[21 + j];
                            if (c != ' ') {
                                password[j] = c;
                            }
                            ++j;
                        }
                        // 得到新的用户名 和密码，开始login
                        engine.LoginGame(String.valueOf(username).trim(), String.valueOf(password).trim());
                        TLog.v("123", "\u6ce8\u518c\u7ebf\u7a0b\u7ed3\u675f");
                        return;
                    }
                } else if (retcode == 0) {
                    s = "jixudengdai";
                    break;
                } else if (retcode != -1) {
                    continue;
                }
                // This is reached for -1, and also for a retcode of 1 whose first buffer byte is
                // not 1. 103 equals the 0x67 that NormalRegisterTask posts.
                TLog.v("123", "\u6ce8\u518c\u5931\u8d25");
                engine.errorMessage = "\u670d\u52a1\u5668\u6545\u969c\uff0c\u8bf7\u767b\u5f55\u5b98\u7f51www.tilehall.example\u6ce8\u518c\u8d26\u53f7";
                final Message message = Message.obtain();
                message.what = 103;
                message.obj = engine.errorMessage;
                engine.handler.sendMessage(message);
                TLog.v("123", "\u6ce8\u518c\u7ebf\u7a0b\u7ed3\u675f");
                return;
            }
        }
    }
}
