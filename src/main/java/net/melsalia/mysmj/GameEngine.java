/*
 * Java front end to three native libraries loaded with the class: one set of game natives without
 * a prefix, and two more sets with ddz and cdd prefixes. The engine keeps shared session state
 * (login flags, room data, seat ids, chat countdowns, score) in public fields that views and
 * background tasks read directly. The login methods store the credentials in private files and
 * call the native login. On success they start a receive thread and a one-second Timer.
 * m_nMelsaLia records which game is online, so only the matching timer method does work. Offline
 * saves hand the seat ids to the native save routines, and registration runs on separate threads
 * and reports back through the Handler.
 */
package net.melsalia.mysmj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melsalia.utils.TLog;

import app.callbacks.EngineTimerTask;
import app.callbacks.DdzEngineTimerTask;
import app.callbacks.NormalRegisterTask;
import app.callbacks.QuickRegisterTask;
import app.callbacks.ReceiveLoop;
import app.callbacks.SocketReceiveTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;

public class GameEngine {
    static {
        System.loadLibrary("mysmj");
        System.loadLibrary("ddzjni");
        System.loadLibrary("cddjni");
    }

    public GameView gameView = null;
    public Timer loginTimer;
    public DdzGameView ddzGameView = null;
    public CddGameView cddGameView = null;
    public Timer ddzTimer;
    public boolean tableShown;
    public boolean soundOn = true;
    public int adType;
    public String account;
    public String welcomeMessage;
    public char registerGender;
    public boolean stayLoggedIn;
    /**
     * Four distinct values from 0 to 11, drawn in the constructor; save and cddsave pass all four
     * to native code, ddzsave only the first three.
     */
    public final int[] seatIds;
    public int myid;
    public int mysex;
    public int timer1Count;
    public int ddzTimerCount;
    public String errorMessage;
    public final char[] recvBuffer;
    public boolean isOnline;
    public int roomId;
    public final int[] roomPlayerCounts;
    public boolean loginAccepted;
    public int myscore;
    public boolean isAutoPlay;
    public boolean resumeGame;
    public boolean reportAllowed;
    public Context context;
    public final char[] chatBuffer;
    public boolean autoLogin;
    public int[] nshuohua;
    public boolean roomInfoLoaded;
    public boolean netDataArrived;
    public int currentIndex;
    public String[] shuohuastr;
    /**
     * nshuohua, shuohuastr and nshuohuatime are parallel arrays of seven, but the timer methods
     * count nshuohuatime down only for the first four (OnTimer1) or three (OnDdzTimer) entries.
     */
    public int[] nshuohuatime;

    public String playerName;
    // RegisterThread spins on this until NormalRegisterTask sets it from its own thread.
    public volatile boolean registerDone;
    public int nNetVideoCount;
    /**
     * Ten slots, of which the constructor fills only the first seven; the last three stay 0.
     */
    public int[] nPrize;
    public int nGetTadayMoney;
    public int nGetTadayPrize;
    public int nTadayGameCount;
    public int nNetVideo;
    public int nPayOpen;
    public int nShouChong;
    public int nPayWay1;
    public int nPayWay2;
    public int nreloginidx;
    public boolean isWaitingRoom;
    public final String[] roomNames;
    public boolean rewardedAdLoaded;
    public boolean showprize;
    public boolean bZjhOpen;
    public boolean rewardedAdLoading;
    public final String[] nickNames;
    public boolean bShowBanner;
    public boolean loginDone;
    public boolean m_bNoShowNativeAd;
    public boolean needRedraw;
    /**
     * Set to 1 by LoginGame and to 2 after a successful LoginDdzGame; OnTimer1 and OnDdzTimer each
     * return early unless it holds their own value, so only one periodic send runs at a time.
     */
    public int m_nMelsaLia;
    public boolean adLoaded;
    public int sorttype;
    /**
     * A single instance is reused: each successful QuickReg wraps this same Runnable in a new
     * Thread.
     */
    public final QuickRegisterTask quickRegTask;
    public boolean brelogin;
    public int PrizeCount;
    public int nItemCount;
    public int GameRound;
    public final Handler handler;

    public boolean bcpclose;

    public int nNewBannerAllowHeight;
    public int logincount;
    public int ntestmode;

    public int nShowAdType;
    public boolean rewardEarned;
    public int language;
    public int m_nAniType;
    public boolean m_bDrawAni;
    public int m_nAniIdx;
    public boolean m_bDdzReplay;
    public boolean isShowAd;
    public int screenWidth;
    public int screenHeight;
    public int roomCount;
    public int totalRecvLength;
    public boolean loginCancelled;

    /**
     * Built once in the constructor; each successful login wraps the matching task in a fresh
     * Thread.
     */
    public final SocketReceiveTask receiveTask;
    public final ReceiveLoop ddzReceiveTask;

    /**
     * Writes the string to ddzpwd.txt in app-private storage, replacing earlier content because no
     * append mode is given; the bytes use the platform default charset, and an IOException is
     * dropped, so the caller never learns that a write failed.
     */
    public void savepwd(String key) {
        try {
            FileOutputStream fos = context.openFileOutput("ddzpwd.txt",
                    Context.MODE_PRIVATE);
            fos.write(key.getBytes());
            fos.close();
        } catch (IOException e) {
        }
    }

    /**
     * Same as savepwd but for ddzuser.txt; both read context, so neither may be called after
     * destroy has set it to null.
     */
    public void save(String key) {
        try {
            FileOutputStream fos = context.openFileOutput("ddzuser.txt",
                    Context.MODE_PRIVATE);
            fos.write(key.getBytes());
            fos.close();
        } catch (IOException e) {
        }
    }

    /**
     * Offline only: an online session returns at once. Seat ids 0..11 fit in a char and go into
     * slots 0 to 3 of a 10-char buffer, and the remaining slots stay zero before savegame receives
     * it.
     */
    public void save() {
        if (isOnline == true) {
            return;
        }
        char[] nGamePlayer = new char[10];
        for (int i = 0; i < 4; i++) {
            nGamePlayer[i] = (char) seatIds[i];
        }
        savegame(nGamePlayer);
    }

    public void cddsave() {
        if (isOnline == true) {
            return;
        }
        char[] nGamePlayer = new char[10];
        for (int i = 0; i < 4; i++) {
            nGamePlayer[i] = (char) seatIds[i];
        }
        cddsavegame(nGamePlayer);
    }

    /**
     * Same as save, but only seats 0 to 2 are copied, so slot 3 also stays zero.
     */
    public void ddzsave() {
        if (isOnline == true) {
            return;
        }
        char[] nGamePlayer = new char[10];
        for (int i = 0; i < 3; i++) {
            nGamePlayer[i] = (char) seatIds[i];
        }
        ddzsavegame(nGamePlayer);
    }

    public boolean bshowingad;

    /**
     * Sets defaults for every flag and counter, creates the three reusable background tasks, draws
     * the seat ids and allocates the fixed buffers; MelsaliaApplication.getInstance() must already
     * return an instance, because its screen size is read here.
     */
    public GameEngine(Context activityContext, Handler callback) {
        // These 800 by 480 values are overwritten a few lines later by the application's screen
        // size, so they only hold while the constructor runs.
        screenWidth = 800;
        screenHeight = 480;
        context = activityContext;
        handler = callback;
        this.screenWidth = MelsaliaApplication.getInstance().screenWidth;
        this.screenHeight = MelsaliaApplication.getInstance().screenHeight;
        mysex = 0;
        resumeGame = false;
        myid = 0;
        soundOn = true;
        nItemCount = 10;
        tableShown = false;
        adType = 34;
        rewardedAdLoading = false;
        rewardedAdLoaded = false;
        showprize = false;
        logincount = 1;
        rewardEarned = false;
        ntestmode = 0;
        nNetVideoCount = 1000;
        nNetVideo = 1;
        bShowBanner = false;
        adLoaded = false;
        isShowAd = false;
        nShowAdType = 2;
        m_bNoShowNativeAd = false;
        m_nMelsaLia = 1;
        sorttype = 2;
        nNewBannerAllowHeight = 0;
        isOnline = false;
        roomCount = 0;
        brelogin = false;
        roomId = 0;
        isAutoPlay = false;
        roomInfoLoaded = false;
        stayLoggedIn = false;
        isWaitingRoom = false;
        netDataArrived = false;
        currentIndex = 0;
        myscore = 0;
        loginAccepted = false;
        gameView = null;
        ddzGameView = null;
        loginDone = false;
        quickRegTask = new QuickRegisterTask(this);
        registerDone = true;
        registerGender = '\0';
        timer1Count = 0;
        nreloginidx = 0;
        receiveTask = new SocketReceiveTask(this);
        bcpclose = false;
        bshowingad = false;
        needRedraw = true;
        autoLogin = false;
        welcomeMessage = "Welcome to MelsaLia!";
        PrizeCount = 1000;
        GameRound = 20;
        nTadayGameCount = 0;
        nShouChong = 1;
        nGetTadayPrize = 0;
        nGetTadayMoney = 800;
        nPayOpen = 1;
        nPayWay1 = 1;
        nPayWay2 = 1;
        bZjhOpen = false;
        reportAllowed = true;
        language = 1;
        m_bDrawAni = false;
        m_nAniType = 1;
        m_nAniIdx = 0;
        m_bDdzReplay = false;
        ddzTimerCount = 0;
        ddzReceiveTask = new ReceiveLoop(this);

        this.seatIds = new int[4];

        Random ran = new Random();
        boolean flag;
        int i;
        // 每个座位随机取不重复的值，最多重试 1000 次
        for (i = 0; i < 4; i++) {
            int k = 0;
            // Example: with seatIds[0] = 7, a draw of 7 for seat 1 sets flag and draws again. With
            // twelve values and at most three taken, one retry nearly always suffices; if all 1000
            // draws collided, the duplicate would be kept.
            do {
                seatIds[i] = ran.nextInt(12);
                flag = false;
                for (int j = 0; j < i; j++) {
                    if (seatIds[i] == seatIds[j]) {
                        flag = true;
                        break;
                    }
                }
                k++;
            } while (flag == true && k < 1000);
        }

        account = "google123";

        chatBuffer = new char[10000];
        recvBuffer = new char[2000];
        roomPlayerCounts = new int[10];
        roomNames = new String[10];
        // Default labels 房间1 to 房间10 (room 1 to 10), one for each roomPlayerCounts slot.
        for (i = 0; i < 10; i++) {
            roomNames[i] = "房间"
                    + Integer.toString(i + 1);
        }
        nickNames = new String[4];
        nPrize = new int[10];
        nPrize[0] = 1000;
        nPrize[1] = 1200;
        nPrize[2] = 1500;
        nPrize[3] = 1800;
        nPrize[4] = 2200;
        nPrize[5] = 2500;
        nPrize[6] = 3000;
        nshuohuatime = new int[7];
        nshuohua = new int[7];
        shuohuastr = new String[7];
        for (i = 0; i < 7; i++) {
            nshuohua[i] = 0;
            nshuohuatime[i] = 0;
            shuohuastr[i] = " ";
        }
    }

    public native int loginsvr(String account, String password);

    public native int loadgame();

    public native int getmysex();

    /**
     * savegame, ddzsavegame and cddsavegame receive the 10-char seat buffer built by save, ddzsave
     * and cddsave.
     */
    public native int savegame(char[] gameData);

    public native int getmyid();

    public native String getplayername(int seat);

    public native int newgame(char[] seatOrder);

    public native int disconnectsvr();

    public native int reginfo(String name, String password,
                              String email, char gender);

    public native int sendmsg(char[] protocolData);

    public native int getmsgbuf(char[] protocolData);

    public native int recvmsg(char[] protocolData);

    public native String getroomname(int roomIndex);

    public native int getonline(int[] playerCount);

    public native int getplayerid(char[] playerNames);

    public native int getmyinfo();

    public native String getmessage();

    public native int getplayeraction(char[] actionData);

    public native int setrull(int rule1, int rule2, int rule3, int rule4,
                              int rule5, int rule6, int rule7, int rule8);

    public native int recvreginfomsg(char[] regInfo);

    public native int recvregmsg(char[] regInfo);

    public native int sendtalk(String message);

    public native int chimj(int playerIndex);

    public native int gangcount();

    public native int chicount();

    public native int huanpaiitem(char[] itemData);

    public native int ontime();

    public native int newplay(char[] playerData);

    public native int playmj(char[] actionData);

    public native int playerchimj(char[] playerChiMjData);

    public native int sethideitem();

    public native int ontimer();

    public native String getteststring();

    public native int connectsvr(char[] regInfo);

    public native int chooseaction(char[] gameData);

    public native int quickreg(char[] regInfo);

    public native int quickreginfo(char[] regInfo);

    public native int settestmode(int mode);

    public native int netplayerchimj(char[] mjData);

    public native int onnettimer();

    public native int netgetgameinfo(char[] gameData);

    public native int setspeed(int speed);

    public native int getsoundlist(char[] soundData);

    public native String getnetusername();

    public native String getnetuserpwd();

    public native int getgameinfo(char[] gameData);

    public native int haverec();

    public native int getroominfo(char[] roomData);

    public native int getgamepalyerscore(int[] scores);

    public native int ontimer1();

    public native int gettask(int[] taskData);

    public native int behume();

    public native int behuother();

    // 斗地主
    public native int ddzloginsvr(String account, String password);

    public native int ddzreginfo(String nickName, String password,
                                 char gender);

    public native int ddzsendmsg(char[] protocolData);

    public native int ddzgetmsgbuf(char[] protocolData);

    public native int ddzrecvmsg(char[] protocolData);

    public native String ddzgetroomname(int roomIndex);

    public native int ddzgetonline(int[] playerCount);

    public native int ddzgetplayerid(char[] playerNames);

    public native int ddzgetplayerinfo(int playerIndex, char[] playerData);

    public native int ddzgetmyinfo();

    public native String ddzgetmessage();

    public native String ddzgetplayername(int seat);

    public native int ddzsetgamerull(boolean isPublic, boolean isSpecial,
                                     boolean isPair45, boolean isDoubleAce);

    public native int ddzquickreg(char[] protocolData);

    public native int ddzquickreginfo(char[] protocolData);

    public native int ddzontime();

    public native int ddzgetdaopaiinfo(char[] protocolData);

    public native int ddzgetgameaskscoreinfo(char[] protocolData);

    public native int ddzgetgamebuttoninfo(char[] protocolData);

    public native int ddzgetgamepalyerscore(int[] scores);

    public native int ddzgetgameplayinfo(char[] protocolData);

    public native int ddzontimer();

    public native int ddzcheckplaycard(char[] protocolData, int cardCount);

    public native int ddzhintgivecard(char[] protocolData);

    public native int ddzgettask(int[] taskData);

    public native int ddzhaverec();

    public native String ddzgetteststring();

    public native int ddzrecvreginfomsg(char[] protocolData);

    public native int ddzrecvregmsg(char[] protocolData);

    public native int ddzsettestmode(int mode);

    public native int ddzpushdaopai(int seat);

    public native int ddzpushaskscore(int score);

    public native int ddzinitgu();

    public native int ddzloadgame();

    public native int ddzconnectsvr(char[] protocolData);

    public native int ddzgetroominfo(char[] roomData);

    public native int ddzsavegame(char[] gameData);

    public native int ddzdisconnectsvr();

    public native int ddzsetchannel(int channel);

    public native int ddzclosegu();

    public native int ddzgetgameinfo(char[] gameData);

    public native int ddznetgetgameinfo(char[] gameData);

    public native int ddznewgame(char[] seatOrder);

    public native int ddznewplay(char[] playerData);

    public native int ddznetcheckplaycard(char[] protocolData, int cardCount);

    public native int ddznetgetgamestatus(char[] statusData);

    public native int cddhaverec();

    public native int cddnewplay(char[] playerData);

    public native int cddontime();

    public native int cddgetgameplayinfo(char[] gameData);

    public native int cddgetgamepalyerscore(int[] scores);

    public native int cddgetonline(int[] playerCount);

    public native int cddgetmsgbuf(char[] protocolData);

    public native int cddsendmsg(char[] protocolData);

    public native int cddrecvmsg(char[] protocolData);

    public native int cddgetroominfo(char[] roomData);

    public native String cddgetroomname(int roomIndex);

    public native int cddloadgame();

    public native int cddgetplayerid(char[] playerNames);

    public native int cddgetplayerinfo(int seat, char[] playerData);

    public native int cddgetgameinfo(char[] gameData);

    public native String cddgetmessage();

    public native String cddgetplayername(int seat);

    public native int cddsetgamerull(int rule);

    public native int cddquickreg(char[] protocolData);

    public native int cddquickreginfo(char[] protocolData);

    public native String cddgetteststring();

    public native int cddrecvreginfomsg(char[] protocolData);

    public native int cddrecvregmsg(char[] protocolData);

    public native int cddcheckplaycard(char[] protocolData, int cardCount);

    public native int cddhintgivecard(char[] protocolData);

    public native int cddsetsorttype(int sortType);

    public native int cddnewgame(char[] seatOrder);

    public native int cddontimer();

    public native int cddconnectsvr(char[] protocolData);

    public native int cddinitgu();

    public native int cddsavegame(char[] gameData);

    public native int cdddisconnectsvr();

    public native int cddclosegu();

    public native int cddgetgamebuttoninfo(char[] protocolData);

    public native int cddgetgameaskscoreinfo(char[] protocolData);

    public native int cddgetdaopaiinfo(char[] protocolData);

    public native int cddpushdaopai(int cardIndex);

    public native int cddnetgetgameinfo(char[] gameData);

    public native int cddnetcheckplaycard(char[] protocolData, int cardCount);

    public native int cddnetgetgamestatus(char[] statusData);

    public native int cddpushaskscore(int score);

    /**
     * Only drops the context reference; the timers and receive threads started by the login
     * methods keep running.
     */
    public void destroy() {
        context = null;
    }

    public void setGameView(GameView view) {
        gameView = view;
    }

    public void releaseGameView() {
        gameView = null;
    }

    public void setDdzGameView(DdzGameView view) {
        ddzGameView = view;
    }

    public void releaseDdzGameView() {
        ddzGameView = null;
    }

    public void setCddGameView(CddGameView cddGameView) {
        this.cddGameView = cddGameView;
    }

    public void releaseCddGameView() {
        cddGameView = null;
    }

    /**
     * Returns 1 when loginsvr accepts and 0 otherwise. The credentials are written to the private
     * files first, so they are stored even when the login fails, and the room and login flags are
     * reset before the native call so that nothing from an earlier session carries over.
     */
    public int LoginGame(String userName, String password) {

        save(userName);
        savepwd(password);

        account = userName;
        playerName = userName;
        roomCount = 0;
        for (int i = 0; i < 10; i++)
            roomPlayerCounts[i] = 0;
        roomId = 0;
        isWaitingRoom = false;
        loginAccepted = false;
        isOnline = true;
        stayLoggedIn = true;
        roomInfoLoaded = false;
        isAutoPlay = false;

        // At least 20 each, and room for a longer name or password, which getChars copies whole.
        char[] char_account = new char[Math.max(20, userName.length())];
        char[] char_password = new char[Math.max(20, password.length())];
        for (int i = 0; i < 20; i++) {
            char_account[i] = 0;
            char_password[i] = 0;
        }
        userName.getChars(0, userName.length(), char_account, 0);
        password.getChars(0, password.length(), char_password, 0);
        TLog.v("123", "user" + String.valueOf(char_account));
        char[] csend = new char[1000];
        for (int i = 0; i < 1000; i++)
            csend[i] = 0;
        for (int i = 0; i < userName.length(); i++)
            csend[i] = char_account[i];
        for (int i = 0; i < password.length(); i++)
            csend[i + 20] = char_password[i];
        // The relogin fields are reset only here, not in LoginDdzGame.
        nreloginidx = 0;
        brelogin = false;
        m_nMelsaLia = 1;
        // Only on success: a daemon thread runs receiveTask, and a new Timer fires EngineTimerTask
        // at once and then every 1000 ms.
        if (loginsvr(userName, password) == 1) {
            Thread netThread = new Thread(receiveTask);
            netThread.setDaemon(true);
            netThread.start();
            loginTimer = new Timer();
            loginTimer.schedule(new EngineTimerTask(this), 0, 1000);
            return 1;
        }
        return 0;
    }

    /**
     * Same steps as LoginGame for the ddz natives, with these differences: playerName and the
     * relogin fields are left untouched, the channel is set before the login call, and m_nMelsaLia
     * becomes 2 only after ddzloginsvr returns 1.
     */
    public int LoginDdzGame(String userName, String password) {
        save(userName);
        savepwd(password);

        account = userName;
        roomCount = 0;
        for (int i = 0; i < 10; i++)
            roomPlayerCounts[i] = 0;
        roomId = 0;
        isWaitingRoom = false;
        loginAccepted = false;
        isOnline = true;
        stayLoggedIn = true;
        roomInfoLoaded = false;
        isAutoPlay = false;
        // At least 20 each, and room for a longer name or password, which getChars copies whole.
        char[] char_account = new char[Math.max(20, userName.length())];
        char[] char_password = new char[Math.max(20, password.length())];

        for (int i = 0; i < 20; i++) {
            char_account[i] = 0;
            char_password[i] = 0;
        }

        userName.getChars(0, userName.length(), char_account, 0);
        password.getChars(0, password.length(), char_password, 0);

        char[] csend = new char[1000];
        for (int i = 0; i < 1000; i++)
            csend[i] = 0;
        for (int i = 0; i < userName.length(); i++)
            csend[i] = char_account[i];
        for (int i = 0; i < password.length(); i++)
            csend[i + 20] = char_password[i];

        ddzsetchannel(6);

        if (ddzloginsvr(userName, password) == 1) {
            isOnline = true;
            m_nMelsaLia = 2;
            // Unlike the thread in LoginGame, this one is not marked as a daemon.
            Thread netThread = new Thread(ddzReceiveTask);

            netThread.start();
            ddzTimer = new Timer();
            ddzTimer.schedule(new DdzEngineTimerTask(this), 0, 1000);
            return 1;
        }

        return 0;
    }

    /**
     * Does nothing unless the session is online in mode 1. Each call advances a counter, and every
     * fifth call sends a message, so at one call per second that is one send every five seconds.
     * It then ticks the chat countdowns and refreshes myscore.
     */
    public void OnTimer1() {
        int i;
        if ((isOnline == false) || (m_nMelsaLia != 1)) {
            return;
        }
        timer1Count++;

        // Example: timer1Count goes 1, 2, 3, 4 with no send, reaches 5 on the next call, sends a
        // zeroed 129-char buffer with 104 in its first char, and restarts from 0.
        if (timer1Count >= 5) {
            timer1Count = 0;
            char[] nSedText = new char[129];
            for (i = 0; i < 129; i++) {
                nSedText[i] = 0;
            }
            nSedText[0] = 104;
            sendmsg(nSedText);
        }

        // Each of the first four countdowns drops by one per call and stops at 0.
        for (i = 0; i < 4; i++) {
            if (nshuohuatime[i] > 0)
                nshuohuatime[i]--;
        }

        // myscore is refreshed on every call, not only on calls that send.
        myscore = getmyinfo();
    }

    /**
     * Mirror of OnTimer1 for mode 2, with the ddz native calls, its own ddzTimerCount and only
     * three seats.
     */
    public void OnDdzTimer() {
        int i;
        if ((isOnline == false) || (m_nMelsaLia != 2)) {
            return;
        }
        ddzTimerCount++;
        if (ddzTimerCount >= 5) {
            ddzTimerCount = 0;
            char[] nSedText = new char[129];
            for (i = 0; i < 129; i++)
                nSedText[i] = 0;
            nSedText[0] = 104;
            ddzsendmsg(nSedText);
        }

        for (i = 0; i < 3; i++) {
            if (nshuohuatime[i] > 0)
                nshuohuatime[i]--;
        }

        myscore = ddzgetmyinfo();
    }

    /**
     * Always returns 0 at once; the registration itself runs on a new NormalRegisterTask thread
     * that receives the raw strings, so its result arrives later.
     */
    public int NormalRegInfo(String regName, String regPassword, String email, boolean isMale) {
        char[] regInfo = new char[100];
        char[] nName = regName.toCharArray();
        char[] nPwd = regPassword.toCharArray();

        // Layout: name in chars 0 to 19, password in 20 to 31, gender character at 62. Longer
        // input is cut off; for example, a 25-char name keeps only its first 20.
        for (int i = 0; i < nName.length; i++) {
            if (i > 20 - 1)
                continue;
            regInfo[i] = nName[i];
        }
        for (int i = 0; i < nPwd.length; i++) {
            if (i > 12 - 1)
                continue;
            regInfo[i + 20] = nPwd[i];
        }

        if (isMale)
            regInfo[62] = '1';
        else
            regInfo[62] = '0';

        // registerGender holds the number 0 or 1, whereas regInfo holds the digit characters '0'
        // or '1'.
        registerGender = 0;
        if (isMale)
            registerGender = 1;

        Thread nRegTask = (new Thread(new NormalRegisterTask(this, regName, regPassword, email)));
        nRegTask.start();

        return 0;
    }

    /**
     * Passes a zeroed 100-char buffer to quickreg. A result of 1 means the server connection
     * worked: quickRegTask continues on a new thread and QuickReg returns 1.
     */
    public int QuickReg() {
        char[] nSedText = new char[100];
        for (int i = 0; i < 100; i++)
            nSedText[i] = 0;

        TLog.v("123", "quickreg start");
        int nRet = quickreg(nSedText);
        TLog.v("123", "quickreg end");

        if (nRet == 1) {
            TLog.v("123", "快速注册连接服务器成功");
            Thread nRegTask = new Thread(quickRegTask);
            nRegTask.start();

            return 1;
        }
        // On failure the text (could not connect to the server, perhaps a network fault or
        // maintenance) is kept in errorMessage and posted to the handler with what set to 103, and
        // 0 is returned.
        TLog.v("123", "快速注册连接服务器失败");
        String err = "连接到服务器失败，可能是网络故障或者服务器维护";
        errorMessage = err;
        // Message.obtain takes a pooled Message, and sendMessage queues it on the Handler's
        // thread, so the failure is reported asynchronously.
        Message msg = Message.obtain();
        msg.what = 103;
        msg.obj = err;
        handler.sendMessage(msg);

        return 0;
    }
}
