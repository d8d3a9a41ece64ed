package net.melsalia.mysmj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.callbacks.ConnectReportTask;
import app.callbacks.GameViewInitTask;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    public final Context context; // 當前 Context
    public final GameEngine engine; // 遊戲實作
    public String[] RoleName;// 角色名稱


    public String[] FanName;
    public String[] HunFanName;
    public String[] talkstr; // 對白

    public Bitmap[] charImages;
    public BitButton actionButton;

    // 圖片資源
    public Bitmap[] tileBitmaps;
    public Bitmap[] tileBitmaps2;
    public Bitmap[] actionBitmaps2;

    public boolean actionFlagU0 = false;
    public boolean actionFlagV0 = true;
    public boolean actionFlagW0 = true;
    public boolean actionFlagX0 = false;
    public boolean actionFlagY0 = false;
    public boolean actionFlagZ0 = false;
    public boolean actionFlagExtra = false;
    /**
     * Indexed by seat 0 to 3; the constructor resets both for all four seats.
     */
    public final boolean[] buhuaDone = new boolean[4];
    public final int[] buhuaCounts = new int[4];

    public int mjwidth = 45;
    public int mjheight = 71;
    public int nWidth = 480;
    public int nHeight = 320;
    public int nAllLeft = 0;
    public int nAllTop = 0;

    // 劃面縮描比例
    public int changePix_X(int x, int weight)
    {
        // The cast applies only to weight, so all of this is integer math and rounds down. It maps
        // an 800-wide design, e.g. x = 400 on weight 1280 gives 640.
        return (int) weight * x / 800;
    }

    public int changePix_X_1280(int x, int weight) {
        // 取得當前螢幕寬高（px）
        int screenWidth = MelsaliaApplication.getInstance().screenWidth;
        int screenHeight = MelsaliaApplication.getInstance().screenHeight;

        // 根據設計稿（1280×720）計算「以寬為基準」與「以高為基準」時的縮放係數
        float baseScaleW = (float) screenWidth / 1280.0f;
        float baseScaleH = (float) screenHeight / 720.0f;

        // 依螢幕長寬比例決定用哪個基準
        boolean useHeightBased = !(((float) screenHeight / (float) screenWidth) > 0.5625f);
        float scale = useHeightBased ? baseScaleH : baseScaleW;

        // 最後結果為原始值（1280 為基準）乘上 scale，無條件捨去到整數
        return (int) (x * scale);
    };

    public int changePix_Y(int y, int high)
    {
        // Maps a 480-high design in integer math, e.g. y = 240 on high 720 gives 360.
        return (int) high * y / 480;
    }

    public int changePix_Y_1280(int y, int high) {
        // 取得當前螢幕寬高（px）
        int screenWidth = MelsaliaApplication.getInstance().screenWidth;
        int screenHeight = MelsaliaApplication.getInstance().screenHeight;

        // 根據設計稿（1280×720）計算「以寬為基準」與「以高為基準」時的縮放係數
        float baseScaleW = (float) screenWidth / 1280.0f;
        float baseScaleH = (float) screenHeight / 720.0f;

        // 依螢幕長寬比例決定用哪個基準
        boolean useHeightBased = !(((float) screenHeight / (float) screenWidth) > 0.5625f);
        float scale = useHeightBased ? baseScaleH : baseScaleW;

        // 最後結果為原始值（1280 為基準）乘上 scale，無條件捨去到整數
        return (int) (y * scale);
    };


    public final int fanLimit = 9;

    public int currentRound = 0;
    public boolean dealerFlag = true;

    public final GameViewInitTask gameLoop = new GameViewInitTask(this);

    public final Game game;
    public final char[] charBuffer;
    public final int[] scoreBuffer;
    public final int[] cardCounts;
    public final int[] cardFlags;
    public final ConnectReportTask inputController = new ConnectReportTask(this);
    public int errorCode = 1;

    public int flagN0 = 0;
    public int dealerIndex = 0;
    public int displayNumber = 0;
    public int flagQ0 = 0;
    public int defenAnimFrame = 0;
    public final int animationDelay = 50;
    public final int baseX = 8;

    public GameView(Context c, GameEngine engine)
    {
        super(c);
        this.context = c;
        this.engine = engine;
        if (engine != null)
        {
            engine.setGameView(this);
        }
        getHolder().addCallback(this);

        nWidth = engine.screenWidth;
        nHeight = engine.screenHeight;
        nAllLeft = 0;
        nAllTop = 0;
        game = new Game();

        charBuffer = new char[2000];
        scoreBuffer = new int[600];
        cardCounts = new int[52];
        cardFlags = new int[52];

        RoleName = new String[12];
        RoleName[0] = "小靜";
        RoleName[1] = "小美";
        RoleName[2] = "甜甜";
        RoleName[3] = "阿花";
        RoleName[4] = "阿梅";
        RoleName[5] = "兔兔";
        RoleName[6] = "洛鎚";
        RoleName[7] = "阿酷";
        RoleName[8] = "眼鏡仔";
        RoleName[9] = "小白";
        RoleName[10] = "阿飛";
        RoleName[11] = "南宮";

        // Index 0 is never assigned and stays null.
        FanName = new String[89];
        FanName[1] = "大四喜";
        FanName[2] = "大三元";
        FanName[3] = "綠壹色";
        FanName[4] = "九蓮寶燈";
        FanName[5] = "十八邏漢";
        FanName[6] = "連七對";
        FanName[7] = "十三幺";
        FanName[8] = "清幺九";
        FanName[9] = "小四喜";
        FanName[10] = "小三元";
        FanName[11] = "字壹色";
        FanName[12] = "坎坎和";
        FanName[13] = "全筒子碰碰";
        FanName[14] = "壹色四同順";
        FanName[15] = "壹色四節高";
        FanName[16] = "壹色四步高";
        FanName[17] = "三杠";
        FanName[18] = "大牌幺九";
        FanName[19] = "七對";
        FanName[20] = "七星不靠";
        FanName[21] = "全雙刻";
        FanName[22] = "全筒子";
        FanName[23] = "壹色三同順";
        FanName[24] = "壹色三節高";
        FanName[25] = "全大";
        FanName[26] = "全中";
        FanName[27] = "全小";
        FanName[28] = "清龍";
        FanName[29] = "三色雙龍會";
        FanName[30] = "壹色三步高";
        FanName[31] = "全帶五";
        FanName[32] = "三同刻";
        FanName[33] = "三暗刻";
        FanName[34] = "全不靠";
        FanName[35] = "組合龍";
        FanName[36] = "大於五";
        FanName[37] = "小於五";
        FanName[38] = "三風刻";
        FanName[39] = "花龍";
        FanName[40] = "推不倒";
        FanName[41] = "三色三同順";
        FanName[42] = "三色三節高";
        FanName[43] = "無番和";
        FanName[44] = "海底撈月";
        FanName[45] = "海底撈月";
        FanName[46] = "杠上開花";
        FanName[47] = "搶杠和";
        FanName[48] = "碰碰和";
        FanName[49] = "混壹色";
        FanName[50] = "三色三步高";
        FanName[51] = "五門齊";
        FanName[52] = "全求人";
        FanName[53] = "雙暗杠";
        FanName[54] = "雙箭刻";
        FanName[55] = "全帶幺";
        FanName[56] = "不求人";
        FanName[57] = "雙明杠";
        FanName[58] = "和絕張";
        FanName[59] = "箭刻";
        FanName[60] = "圈風刻";
        FanName[61] = "門風刻";
        FanName[62] = "門前清";
        FanName[63] = "全筒子平和";
        FanName[64] = "四歸壹";
        FanName[65] = "雙同刻";
        FanName[66] = "雙暗刻";
        FanName[67] = "暗杠";
        FanName[68] = "斷幺";
        FanName[69] = "壹般高";
        FanName[70] = "喜相逢";
        // These entries overwrite 60, 61, 64, 65 and 66 set just above; the later strings are the
        // ones in use.
        FanName[60] = "北風";
        FanName[61] = "門風刻";
        FanName[64] = "東風";
        FanName[65] = "花上";
        FanName[66] = "杠上杠";

        FanName[71] = "紅中";
        FanName[72] = "發财";
        FanName[73] = "白板";
        FanName[74] = "花牌";
        FanName[75] = "四季花牌";
        FanName[76] = "四飛";
        FanName[77] = "大東南西";
        FanName[78] = "小東南西";
        FanName[79] = "門前無花";
        FanName[80] = "字牌";
        FanName[81] = "花牌";
        FanName[82] = "天胡";
        FanName[83] = "地胡";
        FanName[84] = "人和";
        FanName[85] = "四方大發財";
        FanName[86] = "二五八將";
        FanName[87] = "門前無花";
        FanName[88] = "吃胡";

        // paySlot 2 swaps some entries for English text; the others are set again to the same
        // Chinese strings.
        if (engine.paySlot == 2)
        {
            FanName[1] = "BIG FOUR WINDS";

            FanName[2] = "BIG THREE DRAGONS";

            FanName[3] = "綠壹色";

            FanName[4] = "九蓮寶燈";

            FanName[5] = "十八邏漢";

            FanName[6] = "連七對";

            FanName[7] = "十三幺";

            FanName[8] = "清幺九";

            FanName[9] = "LITTLE FOUR WINDS";

            FanName[10] = "LITTLE THREE DRAGONS";

            FanName[11] = "ALL HONORS";

            FanName[12] = "FOUR CONCEALED PUNGS";

            FanName[13] = "FULL FLUSH PUNG";

            FanName[14] = "壹色四同順";

            FanName[15] = "壹色四節高";

            FanName[16] = "壹色四步高";

            FanName[17] = "三杠";

            FanName[18] = "ALL TERMINALS AND HONORS";

            FanName[19] = "七對";

            FanName[20] = "七星不靠";

            FanName[21] = "全雙刻";

            FanName[22] = "FULL FLUSH";

            FanName[23] = "壹色三同順";

            FanName[24] = "壹色三節高";

            FanName[25] = "全大";

            FanName[26] = "全中";

            FanName[27] = "全小";

            FanName[28] = "清龍";

            FanName[29] = "三色雙龍會";

            FanName[30] = "壹色三步高";

            FanName[31] = "全帶五";

            FanName[32] = "三同刻";

            FanName[33] = "三暗刻";

            FanName[34] = "全不靠";

            FanName[35] = "組合龍";

            FanName[36] = "大於五";

            FanName[37] = "小於五";

            FanName[38] = "三風刻";

            FanName[39] = "花龍";

            FanName[40] = "推不倒";

            FanName[41] = "三色三同順";

            FanName[42] = "三色三節高";

            FanName[43] = "無番和";

            FanName[44] = "TILE CLAIM";

            FanName[45] = "TILE CLAIM";

            FanName[46] = "OUT WITH REPLACEMENT TILE";

            FanName[47] = "ROBBING THE KONG ";

            FanName[48] = "ALL PUNGS";

            FanName[49] = "混壹色";

            FanName[50] = "三色三步高";

            FanName[51] = "五門齊";

            FanName[52] = "全求人";

            FanName[53] = "雙暗杠";

            FanName[54] = "雙箭刻";

            FanName[55] = "全帶幺";

            FanName[56] = "不求人";

            FanName[57] = "雙明杠";

            FanName[58] = "和絕張";

            FanName[59] = "箭刻";

            FanName[60] = "NORTH";

            FanName[61] = "門風刻";

            FanName[64] = "EAST";

            FanName[65] = "AFTER FLOWER";

            FanName[66] = "DOUBLE KONG";

            FanName[71] = "RED";

            FanName[72] = "GREEN";

            FanName[73] = "WHITE";

            FanName[74] = "FLOWER";

            FanName[75] = "FOUR SEASONS FLOWER";

            FanName[76] = "FOUR JOKER";

            FanName[77] = "BIG EAST SOUTH WEST";

            FanName[78] = "SMALL EAST SOUTH WEST";

            FanName[79] = "NO FLOWER";

            FanName[80] = "HONORS";

            FanName[81] = "FLOWER";

            FanName[82] = "天胡";

            FanName[83] = "地胡";

            FanName[84] = "人和";

            FanName[85] = "四方大發財";

            FanName[86] = "二五八將";

            FanName[87] = "NO FLOWER";

            FanName[88] = "CHOW WIN";

        }
        // These run after the paySlot branch, so 85 and 86 hold these strings in every mode,
        // replacing both earlier sets.
        FanName[85] = "杠上梅花";
        FanName[86] = "起手四飛";

        HunFanName = new String[10];
        HunFanName[0] = "";
        HunFanName[1] = "混四節";
        HunFanName[2] = "混四步";
        HunFanName[3] = "混三節";
        HunFanName[4] = "混三步";
        HunFanName[5] = "無混";
        HunFanName[6] = "混龍";
        HunFanName[7] = "立直";
        // Only entries 0 to 3 are filled; the rest stay null.
        talkstr = new String[10];
        talkstr[0] = "快點吧，我等到花兒都謝了";
        talkstr[1] = "大家好，很高興見到各位";
        talkstr[2] = "安逸，胡了";
        talkstr[3] = "小心上碰下自摸哦";

        // 初始化角色名
        for (int nPlayer = 0; nPlayer < 4; nPlayer++)
        {
            // seatIds must hold values 0 to 11 to index RoleName.
            game.players[nPlayer].name = RoleName[engine.seatIds[nPlayer]];
            buhuaDone[nPlayer] = false;
            buhuaCounts[nPlayer] = 0;
        }
        InitLast();
        InitButton();

        // 開始主迴圈
        Thread t = new Thread(gameLoop);
        t.start();
    }

    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Each glyph width is rounded up before summing, so the result is never below the
                // float total. Null or empty text gives 0.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    public boolean ChooseMj(int x, int y) {
        int mWidth = 0; //麻將 圖片尺寸記錄
        mWidth = tileBitmaps2[0].getWidth();
        int mWidth2 = changePix_X_1280(34, nWidth);
        // The row is centred as 13 hand slots plus the drawn tile plus a scaled gap of 34. nLeft
        // is then moved right one tile width per missing hand card. Example: with CardNum 10, it
        // moves by 3 widths.
        int nLeft = ((nWidth - mWidth * 13 - mWidth - mWidth2) / 2); // 牌起始位置
        nLeft = nLeft + ((13 - game.players[0].CardNum) * mWidth);
        changePix_Y_1280(720);
        int nTop = nHeight - changePix_Y_1280(123, nHeight);


        // Clicks are refused while the action button shows, unless actionFlagZ0 is set, while
        // drawCount is non-zero, or while isPaused is false.
        if ((actionButton.Visibled) && (!actionFlagZ0))
        {
            return false;
        }
        if (game.drawCount != 0)
        {
            return false;
        }
        if (!game.isPaused)
        {
            return false;
        }
        if (x < nLeft)
        {
            return false;
        }
        if (x <= (nLeft + mjwidth * game.players[0].CardNum)) {  // 點手牌 X 軸
            // PlayedMj is overwritten before the enabled check, so it changes even when this click
            // is then refused.
            CopyMj(game.players[0].PlayedMj, game.players[0].Mj[((x - nLeft) / mjwidth)]);// 出牌資訊備份

            if (!game.players[0].m_bEnabled[(x - nLeft) / mjwidth]) // 出錯
            {
                return false;
            }

            if (((x - nLeft) / mjwidth) < 0 || (((x - nLeft) / mjwidth) >= game.players[0].CardNum)) {
                return true;
            }
            // The Y hit test includes both edges, from nTop to nTop + mjheight.
            if (!(y < (nTop) || y > (nTop + mjheight))) // 點手牌 Y 軸
            {
                return true;
            }
            return false;
        }
        // The drawn tile sits past the last hand card and the same scaled gap of 34.
        int nHandLeft = changePix_X_1280(34, nWidth) + (game.players[0].CardNum * mWidth) + nLeft;
        if (game.players[0].bHand && x >= nHandLeft && x <= nHandLeft + mjwidth) // 點摸牌 X 軸
        {
            int playedCardIndex = game.players[0].CardNum;
            CopyMj(game.players[0].PlayedMj, game.players[0].HandMj);
            // m_bEnabled uses slot CardNum for the drawn tile, one past the last hand card.
            if (!game.players[0].m_bEnabled[game.players[0].CardNum]) // 出錯
            {
                return false;
            }
            if (!(y < (nTop) || y > (nTop + mjheight))) // 點摸牌 Y 軸
            {
                return true;
            }
        }

        return false;
    }

    public void ConnectGameReportSvr()
    {
        Socket d;
        String errStr = "can't connect reportserver";
        try
        {
            d = new Socket();
            SocketAddress asd = new InetSocketAddress("report.example",
                8881); // 建立遠端連線
            // Connect waits at most 3000 ms. A timeout or any other IOException is swallowed, and
            // only the log message shows the outcome.
            d.connect(asd, 3000);
            PrintWriter out = new PrintWriter(d.getOutputStream(), true);
            // Fixed 20-char record: [0] errorCode, [1] dealer seat, [2..5] hand counts, [6..9]
            // discard counts, [10..13] draw counts, [14..17] flower counts, [18..19] left zero.
            char[] charData = new char[20];
            for (int j = 0; j < 20; j++)
            {
                charData[j] = 0; // 清空字串
            }
            // Each value is cast to a 16-bit char. The writer encodes chars with its charset, so
            // values above 127 may take more than one byte on the wire.
            charData[0] = (char) errorCode;
            charData[1] = (char) game.dealerSeat; // 莊家
            for (int b = 0; b < 4; b++)
            {
                charData[2 + b] = (char) game.players[b].CardNum; // 手牌數
            }
            for (int b = 0; b < 4; b++)
            {
                charData[6 + b] = (char) game.players[b].GivedMjNum; // 出牌數
            }
            for (int b = 0; b < 4; b++)
            {
                charData[10 + b] = (char) game.players[b].gMjNum; // 摸牌數
            }
            for (int b = 0; b < 4; b++)
            {
                charData[14 + b] = (char) game.players[b].m_nBuhua; // 花牌
            }

            out.write(charData, 0, 20);
            // Autoflush in PrintWriter fires only on println, printf or format, not write, so this
            // flush is what sends the record.
            out.flush();
            errStr = "连接上了reportserver";
        }
        catch (IOException e)
        {
        }
        // errStr stays at the failure text unless every step up to the flush succeeded.
        Log.e("123", errStr);
    }
}
