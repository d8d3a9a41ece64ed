/*
 * Receive loop for a GameEngine: it blocks on recvmsg, drains the queued records with getmsgbuf
 * and dispatches each one by its type. The records update engine fields that other code polls,
 * such as room lists, online counts, login state, chat lines, task counters and pay settings.
 * Results the user should see go to engine.handler as numbered messages; 103 carries its text in
 * obj. When the loop ends, a disconnect notice and code 1 are posted if stayLoggedIn and
 * loginAccepted are both set. In every case loginTimer is cancelled and loginDone set.
 */
package app.callbacks;

import android.os.Message;
import android.util.Log;

import com.melsalia.utils.TLog;

import net.melsalia.mysmj.GameEngine;

/**
 * Runs on its own thread. It reads from the engine until recvmsg returns zero or less. After each
 * read it walks the 129-char records in recvBuffer and acts on the type in slot 0. The UI is told
 * through handler codes rather than touched directly.
 */
public final class SocketReceiveTask implements Runnable {
    /**
     * Shared state for every branch. All reads of network data and all results go through this
     * engine.
     */
    public final GameEngine engine;

    public SocketReceiveTask(GameEngine gameEngine) {
        this.engine = gameEngine;
    }

    @Override
    public void run() {
        // 进入接收服务器数据的循环
        TLog.v("123", "mScoketRunnable start");
        while (true) {
            TLog.v("1", "recvmsg start");
            int r;
            // recvmsg fills chatBuffer and returns a count. The count is added to totalRecvLength
            // before the check below, so a final negative result lowers the total.
            r = this.engine.recvmsg(this.engine.chatBuffer);
            this.engine.totalRecvLength = this.engine.totalRecvLength + r;
            Log.v(
                    "123", "recvmsg length=" + Integer.toString(this.engine.totalRecvLength)
                            + "r=" + Integer.toString(r));
            if (r <= 0) break;

            // Set on each successful read; nothing in this class clears it.
            this.engine.netDataArrived = true;
            TLog.v(
                    "123", "result123=" + Integer.toString(r) + " type="
                            + Integer.toString(this.engine.chatBuffer[0]) + " buf2="
                            + Integer.toString(this.engine.chatBuffer[1])
                            + String.valueOf(this.engine.chatBuffer));
            TLog.v("123", "getgameinfo ok");
            // getmsgbuf fills recvBuffer: slot 0 holds the total length of the queued records in
            // chars, and the records start at slot 1.
            this.engine.getmsgbuf(this.engine.recvBuffer);
            TLog.v(
                "123", "msgcount=" + Integer.toString(this.engine.recvBuffer[0]));

            // A zero or negative length means no records, and the loop goes back to recvmsg.
            if(this.engine.recvBuffer[0]>0)	{
                // The buffer is reused for each record, and every copy overwrites all 129 slots.
                char[] msg=new char[129];
                // Example: recvBuffer[0] = 258 gives 2 records, copied from slots 1..129 and
                // 130..258. A length of 300 also gives 2, and the 42 extra chars are not read.
                int msgcount=this.engine.recvBuffer[0]/129;
                // Records are handled in order. A continue inside only moves on to the next
                // record, not to the next read.
                for(int i=0;i<msgcount;i++){
                    for(int k=0;k<129;k++){
                        msg[k]=this.engine.recvBuffer[i*129+k+1];
                    }
                    Log.v("123","msgtype="+Integer.toString(msg[0]));
                    // 刷新大厅
                    if (msg[0] == 'q') {
                        TLog.v("123", "获取房间列表成功。");
                        // 取得系统中的房间总数
                        char namebuf[] = new char[10];
                        // getroominfo writes the room count into namebuf[0].
                        this.engine.getroominfo(namebuf);
                        // The room count from namebuf[0] is stored in roomCount. It is capped
                        // at roomNames.length so the name loop cannot run past the array.
                        this.engine.roomCount = Math.min(namebuf[0], this.engine.roomNames.length);
                        for (int ii = 0; ii < this.engine.roomCount; ii++) {
                            this.engine.roomNames[ii] = this.engine.getroomname(ii);
                        }
                        // Setting roomInfoLoaded lets RedrawThread mark its view ready and decide
                        // whether to show the prize buttons.
                        this.engine.roomInfoLoaded = true;
                        // getonline puts the room id in slot 0 and the player count for room ii in
                        // slot ii+1. Example: {5, 12, 7, ...} with roomCount 2 gives roomId 5 and
                        // counts 12 and 7.
                        int ponline[] = new int[20];
                        for (int ii = 0; ii < 20; ii++) {
                            ponline[ii] = 0;
                        }
                        this.engine.getonline(ponline);
                        this.engine.roomId = ponline[0];
                        // With ponline of length 20, at most 19 rooms get a count, and further
                        // rooms keep their old values.
                        for (int ii = 0; ii < this.engine.roomCount && ii + 1 < ponline.length
                                && ii < this.engine.roomPlayerCounts.length; ii++) {
                            this.engine.roomPlayerCounts[ii] = ponline[ii + 1];
                        }
                    } else if(msg[0]=='n'||msg[0]=='o') {////刷新
                        // Same online update as the 'q' branch, but it uses the roomCount left by
                        // the last 'q' record.
                        int ponline[]=new int[20];
                        for(int ii=0;ii< 20;ii++){
                            ponline[ii]=0;
                        }
                        this.engine.getonline(ponline);
                        this.engine.roomId=ponline[0];
                        for(int ii=0;ii< this.engine.roomCount && ii+1< ponline.length
                                && ii< this.engine.roomPlayerCounts.length;ii++){
                            this.engine.roomPlayerCounts[ii]=ponline[ii+1];
                        }
                        continue;
                    } else if (msg[0] == 'f') {
                        // Login accepted. loginAccepted later decides whether a lost connection is
                        // reported, and showprize is read by RedrawThread.
                        this.engine.loginDone = true;
                        this.engine.loginAccepted = true;
                        this.engine.showprize = true;
                        // msg[107] is the login count, and msg[108..114] are seven prize amounts
                        // scaled by 100; for example, msg[108] = 5 gives nPrize[0] = 500.
                        this.engine.logincount = msg[107];
                        for (int ii = 0; ii < 7; ii++) {
                            this.engine.nPrize[ii] = msg[ii + 108] * 100;
                        }
                        Log.e("123", "logincount=" + Integer.toString(this.engine.logincount) + Integer.toString(this.engine.nPrize[0]));
                        this.engine.welcomeMessage = this.engine.getmessage();
                        // A welcome text containing this phrase is replaced by a fixed text.
                        if (this.engine.welcomeMessage.indexOf("多少送多少") != -1) {
                            this.engine.welcomeMessage = "歡迎來到FunTable，祝您玩的愉快";
                        }
                        // Code 23 is posted after brelogin and nreloginidx are set, so its handler
                        // can read them. Code 8 goes out before they are set.
                        this.engine.handler.sendEmptyMessage(8);
                        if (msg[3] == 1) {
                            this.engine.brelogin = true;
                            this.engine.nreloginidx = msg[4];
                            Log.e("123", "relogin idx=" + Integer.toString(this.engine.nreloginidx));
                        }
                        this.engine.handler.sendEmptyMessage(23);
                    }else if(msg[0]=='w') {////登录
                        TLog.v("123", "119type=" + Integer.toString(msg[1]));
                        // Login refused: loginDone is set but loginAccepted is not. The local text
                        // picked from msg[1] is only logged, because getmessage() replaces it
                        // before it is sent.
                        this.engine.loginDone = true;
                        if (msg[1] == 1) {
                            this.engine.errorMessage = "已经登录的账号。";
                        } else if (msg[1] == 2) {
                            this.engine.errorMessage = "连接数据库服务器失败,请稍后登陆。";
                        } else {
                            this.engine.errorMessage = "用户名或者密码错误。";
                        }
                        TLog.v("123", this.engine.errorMessage);
                        this.engine.errorMessage = this.engine.getmessage();
                        TLog.v("123", this.engine.errorMessage);
                        Message m = Message.obtain();
                        m.what = 103;
                        m.obj = this.engine.errorMessage;
                        this.engine.handler.sendMessage(m);
                        // Code 7 is sent only on an auto-login, after the 103 error.
                        if (this.engine.autoLogin) {
                            Log.e("123", "777");
                            this.engine.handler.sendEmptyMessage(7);
                        }
                    } else if(msg[0]=='v') {
                        TLog.v("123", "118 type=" + Integer.toString(msg[1]));
                        // Type 'v' is logged and skipped.
                        continue;
                    } else if(msg[0] == 9) {
                        // The first branch that reacts to 9 handles it. A view that already exists
                        // only has reseating cleared.
                        this.engine.isWaitingRoom = false;
                        Log.e("123", "msgbuf[0] == 9");
                        // With a view already open, only reseating is cleared. Otherwise the
                        // tableShown guard makes sure code 2 is posted only once.
                        if (this.engine.gameView != null) {
                            this.engine.gameView.reseating = false;
                        } else {
                            Log.e("123", "new gameview");
                            if (!this.engine.tableShown) {
                                this.engine.tableShown = true;
                                this.engine.handler.sendEmptyMessage(2);
                            }
                        }
                    } else if(msg[0] == 11)	{
                        TLog.e("123","shuohua"+Integer.toString(msg[1])+" "+Integer.toString(msg[2]));
                        // msg is a char array, and chars are unsigned, so the upper bound of 3 is
                        // what rejects an index; valid indexes are 0..3.
                        if(msg[1]<0||msg[1]>3){
                            TLog.e("123","系统消息");
                            continue;
                        }
                        this.engine.shuohuastr[msg[1]] = this.engine.getmessage();
                        // Five is the display count for the speaker. A text matching none of the
                        // four known phrases is cleared and given a count of 0, so only those
                        // phrases are kept, each in its fixed full form.
                        this.engine.nshuohuatime[msg[1]] = 5;
                        if((this.engine.shuohuastr[msg[1]]).indexOf("花兒都謝") != -1) {
                            this.engine.shuohuastr[msg[1]] = "快點吧，我等到花兒都謝了";
                        } else if((this.engine.shuohuastr[msg[1]]).indexOf("很高興見到各位") != -1) {
                            this.engine.shuohuastr[msg[1]] = "大家好，很高興見到各位";
                        } else if((this.engine.shuohuastr[msg[1]]).indexOf("安逸，胡了") != -1) {
                            this.engine.shuohuastr[msg[1]] = "安逸，胡了";
                        } else if((this.engine.shuohuastr[msg[1]]).indexOf("小心上碰下自摸") != -1) {
                            this.engine.shuohuastr[msg[1]] = "小心上碰下自摸哦";
                        } else {
                            this.engine.nshuohuatime[msg[1]] = 0;
                            this.engine.shuohuastr[msg[1]] = "";
                        }
                    } else if (msg[0] == 13) {
                        TLog.v("123", "msgbuf[0]=9");
                        // Type 13 reloads the nicknames of all four seats.
                        for (int ii = 0; ii < 4; ii++) {
                            this.engine.nickNames[ii] = this.engine.getplayername(ii);
                        }
                        TLog.v("msgtype", "msgbuf[0]=9 ok" + this.engine.nickNames[0]);
                        continue;
                    } else if(msg[0] == 12) {
                        // Part of a resumed game. Only the part with msg[1] == 1 may open the
                        // table, and only if no view exists and tableShown is still false. Other
                        // parts just leave the waiting room.
                        this.engine.isWaitingRoom = false;
                        Log.e("123", "断线续完的消息");
                        if(msg[1]==1){
                            Log.e("123","断线续完第一条");
                            if(this.engine.gameView!=null||this.engine.tableShown)
                                continue;
                            else{
                                // 设置为完成登录。
                                this.engine.tableShown = true;
                                this.engine.handler.sendEmptyMessage(2);
                            }
                        }
                    } else if(msg[0] == 'p') {
                        //操作桌子
                        if (msg[1] == 0) {
                            // Only a record with msg[1] == 0 and msg[3] == 1 sets isAutoPlay and
                            // marks room info loaded.
                            if (msg[3] == 1) {
                                TLog.v("123", "获取房间桌子成功。");
                                this.engine.isAutoPlay = true;
                                this.engine.roomInfoLoaded = true;
                            }
                        }
                    } else if(msg[0] == 'u') {
                        // Type 'u' reports a lack of game coins through 103.
                        this.engine.isWaitingRoom = false;
                        this.engine.errorMessage = "你的游戏币不足！";
                        Message m = Message.obtain();
                        m.what = 103;
                        m.obj=this.engine.errorMessage;
                        this.engine.handler.sendMessage(m);
                    } else if (msg[0] == 'g') {
                        TLog.v("msgtype", "103jinru");
                        this.engine.isWaitingRoom = false;
                        // msg[1] picks a local text that is only logged, since getmessage()
                        // replaces it before the 103. A value of 1 also posts code 8 first.
                        if (msg[1] == 1) {
                            this.engine.errorMessage = "由于你长时间没有开始，服务器请你离开本桌游戏";
                            this.engine.handler.sendEmptyMessage(8);
                        } else if (msg[1] == 2) {
                            this.engine.errorMessage = "由于你的数据不符合设置,有玩家不想与你一起游戏,请选择其他桌就座";
                        } else if (msg[1] == 3) {
                            this.engine.errorMessage = "该游戏桌现在有你不想与其游戏的玩家,如果你想与他们一起游戏,请改变你的设置";
                        } else if (msg[1] == 4) {
                            this.engine.errorMessage = "有玩家请你离开，成为超级玩家将不受此限制";
                        } else if (msg[1] == 5) {
                            this.engine.errorMessage = "你已经在游戏中";
                        } else {
                            this.engine.errorMessage = "坐下游戏失败";
                        }
                        TLog.v("123", this.engine.errorMessage);
                        this.engine.errorMessage = this.engine.getmessage();
                        if (msg[1] != 1) {
                            if (this.engine.errorMessage.indexOf("不足") == -1) {
                            }
                        }
                        TLog.v("123", this.engine.errorMessage);
                        Message m = Message.obtain();
                        m.what = 103;
                        m.obj = this.engine.errorMessage;
                        this.engine.handler.sendMessage(m);
                    } else if (msg[0] == 'd') {
                        Message m = Message.obtain();
                        m.what = 103;
                        // Server text is passed straight through in 103. getmessage() is called
                        // again for the log line.
                        m.obj = this.engine.getmessage();
                        TLog.v("123", "=103时 msg.obj=" + this.engine.getmessage());
                        this.engine.handler.sendMessage(m);
                    } else if (msg[0] == 4 || msg[0] == 1 || msg[0] == 2 || msg[0] == 3
                            || msg[0] == 8 || msg[0] == 10) {
                        continue;
                    } else if (msg[0] == 11) {
                        this.engine.errorMessage = "有玩家逃跑，请重新开始游戏。";
                        Message m = Message.obtain();
                        m.what = 103;
                        m.obj = this.engine.errorMessage;
                        this.engine.handler.sendMessage(m);
                    } else if (msg[0] == 13) {
                        continue;
                    } else if (msg[0] == '~') {
                        // Type '~' loads the player's own id and sex from the engine.
                        this.engine.myid = this.engine.getmyid();
                        this.engine.mysex = this.engine.getmysex();
                        Log.e("123", "chinamj myid=" + this.engine.myid);
                    } else if (msg[0] == 127) {
                        Log.e("123", "getprize result。" + Integer.toString(msg[2]) + " " + Integer.toString(msg[3]));
                        // msg[3] selects the result. 2 refreshes the task counters and reports
                        // nGetTadayMoney. 3 refreshes them silently. 4 sets nNetVideo to 1 and
                        // reports ptask[7]. Any other value is the daily login prize.
                        if (msg[3] == 2) {
                            int ptask[] = new int[10];
                            this.engine.gettask(ptask);
                            this.engine.GameRound = ptask[0];
                            this.engine.PrizeCount = ptask[1];
                            this.engine.nTadayGameCount = ptask[2];
                            this.engine.nGetTadayPrize = ptask[3];
                            this.engine.nShouChong = ptask[4];
                            this.engine.nGetTadayMoney = ptask[5];
                            this.engine.errorMessage = "您已经成功领取" + Integer.toString(this.engine.nGetTadayMoney) + "游戏币奖励!";
                            Message m = Message.obtain();
                            m.what = 103;
                            m.obj = this.engine.errorMessage;
                            this.engine.handler.sendMessage(m);
                        } else if (msg[3] == 3) {
                            int ptask[] = new int[10];
                            this.engine.gettask(ptask);
                            this.engine.GameRound = ptask[0];
                            this.engine.PrizeCount = ptask[1];
                            this.engine.nTadayGameCount = ptask[2];
                            this.engine.nGetTadayPrize = ptask[3];
                            this.engine.nShouChong = ptask[4];
                            this.engine.nGetTadayMoney = ptask[5];
                        } else if (msg[3] == 4) {
                            int ptask[] = new int[10];
                            this.engine.gettask(ptask);
                            this.engine.nNetVideo = 1;
                            this.engine.errorMessage = "您已经成功领取" + Integer.toString(ptask[7]) + "游戏币奖励!";
                            Message m = Message.obtain();
                            m.what = 103;
                            m.obj = this.engine.errorMessage;
                            this.engine.handler.sendMessage(m);
                        } else {
                            // Tomorrow's amount is nPrize[logincount], capped at index 6: a count
                            // of 3 reads nPrize[3], and a count of 9 reads nPrize[6].
                            this.engine.errorMessage = "你已經成功領取每日登入獎勵，連續登入，獎勵更多哟.\n明日登入，獲取"
                                    + Integer.toString(this.engine.logincount >= 7 ? this.engine.nPrize[6] : this.engine.nPrize[this.engine.logincount]) + "游戲幣獎勵!";
                            Message m = Message.obtain();
                            m.what = 103;
                            m.obj = this.engine.errorMessage;
                            this.engine.handler.sendMessage(m);
                            // Zeroing logincount makes RedrawThread hide the prize buttons and
                            // start the gold effect.
                            this.engine.logincount = 0;
                        }
                    } else if (msg[0] == 19 || msg[0] == 20) {
                        // Types 19 and 20 refresh all eight task values, including the video
                        // fields in slots 6 and 7.
                        int ptask[] = new int[10];
                        this.engine.gettask(ptask);
                        this.engine.GameRound = ptask[0];
                        this.engine.PrizeCount = ptask[1];
                        this.engine.nTadayGameCount = ptask[2];
                        this.engine.nGetTadayPrize = ptask[3];
                        this.engine.nShouChong = ptask[4];
                        this.engine.nGetTadayMoney = ptask[5];
                        this.engine.nNetVideo = ptask[6];
                        this.engine.nNetVideoCount = ptask[7];
                        Log.e("123", "nShouChong=" + Integer.toString(this.engine.nShouChong));
                        continue;
                    } else if (msg[0] == 22) {
                        // Pay settings. Code 105 is posted only if msg[4] is 1 and nShouChong,
                        // taken from earlier task data, is still 0.
                        this.engine.nPayOpen = msg[1];
                        this.engine.nPayWay1 = msg[2];
                        this.engine.nPayWay2 = msg[3];
                        if (msg[4] == 1) {
                            if (this.engine.nShouChong == 0) {
                                this.engine.handler.sendEmptyMessage(105);
                            }
                        }
                        if (msg[5] == 1) {
                            // This class sets bZjhOpen to true but never clears it.
                            this.engine.bZjhOpen = true;
                        }
                        Log.e("123", "nPayOpen=" + Integer.toString(this.engine.nPayOpen));
                        continue;
                    }
                }
            }
            TLog.v("1", "recvmsg end");
        }
        // loginAccepted is set only by an 'f' record, so a failed or unfinished login ends without
        // this notice.
        if (this.engine.stayLoggedIn && this.engine.loginAccepted) {
            // The text goes out with 103, followed by code 1.
            this.engine.errorMessage = "\u9023\u7f10\u4e2d\u65b7\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u662f\u5426\u9023\u7f10\u518d\u91cd\u65b0\u9023\u7f10";
            Message m = Message.obtain();
            m.what = 103;
            m.obj = this.engine.errorMessage;
            this.engine.handler.sendMessage(m);
            this.engine.handler.sendEmptyMessage(1);
        }
        // This runs on every exit: the timer is stopped and loginDone is raised.
        this.engine.loginTimer.cancel();
        this.engine.loginDone = true;
    }
}
