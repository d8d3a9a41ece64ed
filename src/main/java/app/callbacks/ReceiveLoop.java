/*
 * Network read loop for Dou Di Zhu, run on its own thread. Each positive ddzrecvmsg return means a
 * batch: ddzgetmsgbuf fills recvBuffer, whose char 0 holds the length and whose records follow
 * from index 1, 129 chars each, with the type in the first char. Each record updates engine fields
 * or posts screen codes and texts to handler. When ddzrecvmsg returns zero or less, the connection
 * is over: a logged-in session is sent back to the menu, ddzTimer is cancelled and loginDone is
 * set.
 */
package app.callbacks;

import android.os.Message;
import android.util.Log;

import net.melsalia.mysmj.GameEngine;

/**
 * The Dou Di Zhu twin of SocketReceiveTask: reads with ddzrecvmsg until it returns zero or less,
 * walks the 129-char records in recvBuffer (same type codes) and tells the UI through handler.
 */
public final class ReceiveLoop implements Runnable {
    public final GameEngine engine;

    /** Substrings of DdzGameView's four talk phrases, in talkstr order (common to both scripts). */
    private static final String[] TALK = {"我等到", "太好了", "大家好", "差啊"};

    public ReceiveLoop(GameEngine gameEngine) {
        this.engine = gameEngine;
    }

    /**
     * Code 103 makes ChinamjHandler show the text through ShowMessage on the UI thread.
     */
    private void say(String text) {
        Message m = Message.obtain();
        m.what = 103;
        m.obj = text;
        engine.handler.sendMessage(m);
    }

    private void online() {
        int[] ponline = new int[20];
        engine.ddzgetonline(ponline);
        engine.roomId = ponline[0];
        // ponline[0] is the room id and ponline[1..] are the per-room counts. The loop is bounded
        // by both roomCount and the array, so with roomCount 3 only ponline[1] to ponline[3] are
        // copied.
        for (int i = 0; i < engine.roomCount && i < engine.roomPlayerCounts.length; i++) {
            engine.roomPlayerCounts[i] = ponline[i + 1];
        }
    }

    @Override
    public void run() {
        GameEngine e = engine;
        // One scratch record is reused; each pass overwrites all 129 chars.
        char[] msg = new char[129];
        while (e.ddzrecvmsg(e.chatBuffer) > 0) {
            // "New data": DdzGameViewDrawThread clears it and refetches the net game info.
            e.netDataArrived = true;
            e.ddzgetmsgbuf(e.recvBuffer);
            // For example, recvBuffer[0] = 258 gives 2 records, at 1..129 and 130..258. A tail
            // shorter than 129 is dropped by the integer division.
            int msgcount = e.recvBuffer[0] / 129;
            for (int i = 0; i < msgcount; i++) {
                System.arraycopy(e.recvBuffer, i * 129 + 1, msg, 0, 129);
                Log.v("123", "ddz msgtype=" + Integer.toString(msg[0]));
                if (msg[0] == 'q') {
                    // 房间列表
                    char[] namebuf = new char[10];
                    e.ddzgetroominfo(namebuf);
                    // The reported count is clamped to the name array, so 12 rooms reported with
                    // 10 slots gives 10.
                    e.roomCount = Math.min(namebuf[0], e.roomNames.length);
                    for (int ii = 0; ii < e.roomCount; ii++) {
                        e.roomNames[ii] = e.ddzgetroomname(ii);
                    }
                    e.roomInfoLoaded = true;
                    // Called after roomCount is set, so the count loop in online uses the new room
                    // list.
                    online();
                } else if (msg[0] == 'n' || msg[0] == 'o') {
                    online();
                } else if (msg[0] == 'f') {
                    // 登录成功: prize data as in SocketReceiveTask, then the ddz room (15).
                    e.loginDone = true;
                    e.loginAccepted = true;
                    e.showprize = true;
                    e.logincount = msg[107];
                    for (int ii = 0; ii < 7; ii++) {
                        // Seven prize levels are taken from msg[108..114], each times 100; a
                        // stored 5 becomes 500.
                        e.nPrize[ii] = msg[ii + 108] * 100;
                    }
                    e.welcomeMessage = e.ddzgetmessage();
                    // Message 15 opens the Dou Di Zhu net room, where DdzNetRoomDrawThread shows
                    // the prize panel from showprize and logincount.
                    e.handler.sendEmptyMessage(15);
                } else if (msg[0] == 'w') {
                    // 登录失败: the server's text, then the login screen if this was an auto-login.
                    e.loginDone = true;
                    e.errorMessage = e.ddzgetmessage();
                    say(e.errorMessage);
                    // Only an auto-login is sent to the login screen (7); a manual login only sees
                    // the text.
                    if (e.autoLogin) e.handler.sendEmptyMessage(7);
                } else if (msg[0] == 9 || msg[0] == 12) {
                    // Seated (9) or resumed after a disconnect (12, first record has msg[1] == 1).
                    e.isWaitingRoom = false;
                    if (e.ddzGameView != null) {
                        e.ddzGameView.reseating = false;
                    } else if (!e.tableShown && (msg[0] == 9 || msg[1] == 1)) {
                        e.tableShown = true;
                        e.handler.sendEmptyMessage(13);
                    }
                } else if (msg[0] == 11) {
                    // 说话: only the four preset phrases are shown (nshuohua 1..4).
                    if (msg[1] > 2) continue;
                    String s = e.ddzgetmessage();
                    e.nshuohua[msg[1]] = 0;
                    for (int k = 0; k < TALK.length; k++) {
                        // The loop does not break, so if several phrases match, the last one wins.
                        // A null or unmatched text leaves 0.
                        if (s != null && s.indexOf(TALK[k]) != -1) e.nshuohua[msg[1]] = k + 1;
                    }
                    // A matched phrase gets a timer of 5; no match clears the timer too.
                    e.nshuohuatime[msg[1]] = e.nshuohua[msg[1]] > 0 ? 5 : 0;
                } else if (msg[0] == 13) {
                    for (int ii = 0; ii < 3; ii++) {
                        // Names are refetched for all three seats whenever a type 13 record
                        // arrives.
                        e.nickNames[ii] = e.ddzgetplayername(ii);
                    }
                } else if (msg[0] == 'u') {
                    e.isWaitingRoom = false;
                    // Not enough game coins: the waiting state ends and the fixed text is shown.
                    e.errorMessage = "你的游戏币不足！";
                    say(e.errorMessage);
                } else if (msg[0] == 'g') {
                    // 坐下失败; reason 1 (idle too long) also sends the player back to the room.
                    e.isWaitingRoom = false;
                    if (msg[1] == 1) e.handler.sendEmptyMessage(15);
                    e.errorMessage = e.ddzgetmessage();
                    say(e.errorMessage);
                } else if (msg[0] == 'd') {
                    say(e.ddzgetmessage());
                } else if (msg[0] == 19 || msg[0] == 20 || msg[0] == 127) {
                    // 任务 / 领奖
                    int[] ptask = new int[10];
                    e.ddzgettask(ptask);
                    e.GameRound = ptask[0];
                    e.PrizeCount = ptask[1];
                    e.nTadayGameCount = ptask[2];
                    e.nGetTadayPrize = ptask[3];
                    e.nShouChong = ptask[4];
                    e.nGetTadayMoney = ptask[5];
                    // Task counters update for types 19, 20 and 127. Only a 127 record whose
                    // msg[3] is not 3 shows a reward text.
                    if (msg[0] != 127 || msg[3] == 3) continue;
                    if (msg[3] == 2) {
                        e.errorMessage = "您已经成功领取" + Integer.toString(e.nGetTadayMoney) + "游戏币奖励!";
                    } else {
                        e.errorMessage = "你已經成功領取每日登入獎勵，連續登入，獎勵更多哟.\n明日登入，獲取"
                                + Integer.toString(e.nPrize[Math.min(e.logincount, 6)]) + "游戲幣獎勵!";
                        // Clearing logincount closes the prize panel on DdzNetRoomDrawThread's
                        // next pass.
                        e.logincount = 0;
                    }
                    say(e.errorMessage);
                }
            }
        }
        // The message and return to the menu (1) happen only for a session that had logged in and
        // chose to stay logged in.
        if (e.stayLoggedIn && e.loginAccepted) {
            e.errorMessage = "\u9023\u7f10\u4e2d\u65b7\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u662f\u5426\u9023\u7f10\u518d\u91cd\u65b0\u9023\u7f10";
            say(e.errorMessage);
            e.handler.sendEmptyMessage(1);
        }
        // Reached on every exit, even when the connection drops before any 'f' or 'w', so
        // loginDone always ends true.
        e.ddzTimer.cancel();
        e.loginDone = true;
    }
}
