package app.callbacks;

public final class PlayerState {
    // === 全局常量 ===
    public static final int ITEM_HIDE_MJ = 1;
    public static final int ITEM_CHANGEMJ = 2;

    // 牌型类别（万/条/筒/字）
    public static final int WAN = 0, TIAO = 1, TONG = 2, ZI = 3;
    // 座位方位
    public static final int PS = 0, PE = 1, PW = 2, PN = 3;

    // 长度限制
    public static final int MAX_MJ_NUM = 14;     // 手牌上限
    public static final int MAX_NUM    = 108;    // 牌总量

    public static final int atnothing = 0, atpeng = 1, atgang = 2, athu = 3, atdianpao = 4, atchi = 5;

    // 动作编码
    public static final int actplay1 = 1, actplay2 = 2;
    public static final int actpeng1 = 3, actpeng2 = 4;
    public static final int actgang1 = 5, actgang2 = 6;
    public static final int acthu1 = 7, acthu2 = 8;
    public static final int actcry1 = 9, actcry2 = 10, actcry3 = 11;
    public static final int actlook1 = 12, actlook2 = 13, actlook3 = 14;
    public static final int actcommon = 0;

    // 其他常量
    public static final int untingpai = 0;   // 未听牌
    public static final int BUHUA = 4;
    public static final int common = 1;

    public static final int woman = 0, man = 1, singleroom = 3;
    public static final int song = 1;
    public static final int sichuan = 0, tiaowu = 2;
    // === 基本信息 ===
    public final CharPair TempTile = new CharPair();
    public final boolean IsPlayerSelected[]= new boolean[10];
    public int SelectIndex;
    public final boolean IsTileUsed[] = new boolean[30*3];
    public int userid;
    public String name;
    public int sex; // 0 woman 1 man
    public int language;
    public int score;
    public CharPair Mj[] = new CharPair[MAX_MJ_NUM+1];
    public CharPair HandMj = new CharPair();            // 当前拿到的牌
    public CharPair humj = new CharPair();
    public int GivedMjNum;
    public int CardNum;
    public boolean[] m_bSelected = new boolean[MAX_MJ_NUM + 1];       // 打牌选中
    public boolean[] m_bEnabled = new boolean[MAX_MJ_NUM + 1];        // 牌可用
    public boolean IsTingYong[] = new boolean[MAX_MJ_NUM+1];    // 听用的标记
    public CharPair PlayedMj = new CharPair();          // 最近打出的牌
    public boolean bDrawPlay, bHand;
    public int DrawGivedMjNum;
    public final CharPair[] ActionMjs=new CharPair[5];
    public EntryBuffer gMj[]=new EntryBuffer[5];
    public int gMjNum;
    public EntryBuffer m_MaxGetMj[]= new EntryBuffer[5];
    public int m_nUseTy[]= new int[5];
    public int[] m_nGangType = new int[5];
    public int m_nHandTurn;
    public boolean m_bDecideSameColor;
    public char m_chSameColor;

    public boolean m_bWantSameColor;
    public boolean m_bWantBigPair;
    public boolean m_bStartSameColor;
    public boolean m_bWant7Pair;

    public char Wan[] = new char[14];
    public char Tiao[] = new char[14];
    public char Tong[] = new char[14];
    public char DingZhangColor;
    public char DefaultColor;

    public boolean bThinkDefaultColor, bTalked;
    public final CharPair[] TempMjs = new CharPair[MAX_MJ_NUM+1];
    public int Num[] = new int[3];
    public int humoney;
    public int fan;
    public boolean hutype[] = new boolean[8];
    public boolean prevhu;
    public boolean bWaitingAd = false;
    public char useitem;
    public boolean rainpay[][] = new boolean[4][4];
    public int raintype[] = new int[4];

    public String hustring;

    public int m_nBuhua = 0;

    public int currscore;
    public boolean bhu;
    public int action;
    public boolean bgang, bting = false, bzimo, bhuazhu, bpeng;
    public int prevfan;
    public int bturnnum = 0;
    public int gMjPos[] = new int[5];
    public int gangpos;
    public int curIndex;        // m_MaxGetMj 组数
    public boolean bGangDone;   // 选吃牌状态

    public CharPair gMjMing[] = new CharPair[5]; //明杠的那一张
    public int nColor = 0;
    public int m_nQuanFeng = 1;
    public int m_nMenFeng = 1;

    public CharPair mHandGang;

    public int m_nZiFan = 0;
    public int m_nHuaFan = 0;
    public boolean m_bDoubleScore = false;

    public int nDefen = 0;

    public boolean m_bWantBig;

    public int act;
    public int rainnum;
    public int gen;

    public int m_nTingPai;

    public int nTimer = 0;
    public int nTimerMax = 1;

    // 求另一方位相对本方位的座次: 0 is the next seat in the round S, W, N, E, 2 the one before it,
    // 1 the opposite seat and 3 the seat itself, the same for every seat.
    public static int GetRelativeSeat(int MyPos, int OtherPos) {
        int index;
        if (MyPos == PS) {
            if (OtherPos == PN) {
                index = 1;
            } else if (OtherPos == PW) {
                index = 0;
            } else if (OtherPos == PE) {
                index = 2;
            } else {
                index = 3;
            }
        } else if (MyPos == PN) {
            if (OtherPos == PS) {
                index = 1;
            } else if (OtherPos == PE) {
                index = 0;
            } else if (OtherPos == PW) {
                index = 2;
            } else {
                index = 3;
            }
        } else if (MyPos == PW) {
            if (OtherPos == PS) {
                index = 2;
            } else if (OtherPos == PN) {
                index = 0;
            } else if (OtherPos == PE) {
                index = 1;
            } else {
                index = 3;
            }
        } else if (MyPos == PE) {
            if (OtherPos == PS) {
                index = 0;
            } else if (OtherPos == PN) {
                index = 2;
            } else if (OtherPos == PW) {
                index = 1;
            } else {
                index = 3;
            }
        } else {
            index = 3;
        }
        return index;
    }


    public int GetMjIdx(int mj1, int mj2) {
        for (int i = 0; i < CardNum; ++i) {
            if (Mj[i].first == mj2 && Mj[i].second == mj1) {
                return i;
            }
        }
        return 0;
    }

    public PlayerState() {
        for (int i = 0; i < MAX_MJ_NUM + 1; i++) {
            Mj[i] = new CharPair();
        }
        for (int i = 0; i < 20; i++) {
            ExtraMjs[i] = new CharPair();
            ExtraMjs[i].second = '\u0004';
            ExtraMjs[i].first = '\u0001';
        }
        for (int i = 0; i < 52; i++) {
            GivedMj[i] = new CharPair();
        }
        for (int i = 0; i < 5; i++) {
            gMj[i] = new EntryBuffer();
            gMjMing[i] = new CharPair();
            gMjPos[i] = 0;
        }
        for (int i = 0; i < 5; i++) {
            m_MaxGetMj[i] = new EntryBuffer();
        }
        for (int i = 0; i < 5; i++) {
            ActionMjs[i] = new CharPair();
        }
        for (int i = 0; i < MAX_MJ_NUM + 1; i++) {
            TempMjs[i] = new CharPair();
        }
        for (int i = 0; i < 4; i++) {
            FlowerMjs[i] = new CharPair();
        }
        language = common;
        sex = man;

        score = 0;
        InitBeforeNewPlay();
        m_bWantBig = true;
        userid = 0;
        mHandGang = new CharPair();
        name = "";
        hustring = "";
    }

    public void InitBeforeNewPlay() {
        int i;
        GivedMjNum = 0;
        CardNum = 0;
        bDrawPlay = false;
        SelectIndex = -1;
        gMjNum = 0;
        for (i = 0; i < 5; i++) {
            m_nUseTy[i] = 0;
        }
        bHand = false;
        bThinkDefaultColor = false;
        bhu = false;
        currscore = 0;

        action = 0;
        bgang = false;
        prevfan = 0;
        prevhu = false;
        bzimo = false;
        bting = false;
        bhuazhu = false;
        rainnum = 0;
        useitem = 0;
        m_nHandTurn = 0;
        m_bDecideSameColor = false;
        m_bWantSameColor = false;
        m_bWantBigPair = false;
        m_bWant7Pair = false;

        DefaultColor = (char) 3;
        act = actcommon;

        m_nTingPai = untingpai;
        for (i = 0; i < MAX_MJ_NUM + 1; i++) {
            m_bEnabled[i] = true;
            IsTingYong[i] = false;
            m_bSelected[i] = false;
        }
        GivedMjNum = 0;
        humoney = 0;
        fan = 0;
        bRoundOver = false;
        m_bStartSameColor = false;
    }

    public boolean bRoundOver = false;
    public final CharPair[] FlowerMjs = new CharPair[4];

    // 听用牌排到前面，其余按花色和点数排序
    public void Sort() {
        for (int i = 0; i < CardNum - 1; i++) {
            for (int j = i; j < CardNum; j++) {
                if (IsTingYong[j] ||
                        (!IsTingYong[i] && ((Mj[i].second > Mj[j].second)
                                || (Mj[i].second == Mj[j].second && Mj[i].first > Mj[j].first)))) {
                    Swap(i, j);
                }
            }
        }

    }

    public void Swap(int i, int j) {
        CharPair c = Mj[i];
        char c1 = c.first;
        char c2 = c.second;
        c.first = Mj[j].first;
        c.second = Mj[j].second;
        Mj[j].first = c1;
        Mj[j].second = c2;

        boolean ty = IsTingYong[i];
        IsTingYong[i] = IsTingYong[j];
        IsTingYong[j] = ty;
    }

    public int TheMjCount(int type, int num) {
        int n = 0;
        for (int i = 0; i < CardNum; i++) {
            if (m_bEnabled[i]) {
                if (Mj[i].first == num
                        && Mj[i].second == type)++n;
            }
        }
        return n;
    }

    public final CharPair ExtraMjs[]= new CharPair[20];
    public CharPair GivedMj[] = new CharPair[52];

    public void removeCard(CharPair card) {
        for (int i = 0; i < CardNum; i++) { // Remove from Mjs
            if (Mj[i].first == card.first && Mj[i].second == card.second) {
                for (int j = i; j < CardNum - 1; j++) {
                    Mj[j].first = Mj[j + 1].first;
                    Mj[j].second = Mj[j + 1].second;
                    m_bEnabled[j] = m_bEnabled[j + 1];
                }
                CardNum--;
                break;
            }
        }
    }

    // Nothing reads what it adds, so it keeps nothing.
    public void addHuaMj(CharPair mj) {
    }

    public void setGangPos(int nPos, CharPair Mj, int i) {
        if (i >= 0 && i < gMjNum) {
            if (nPos >= 0 && nPos < 3) {
                if (gMj[i].groupType != '\u0002') {
                    gMjPos[i] = nPos;
                } else {
                    int nCount;
                    for (nCount = 0; nCount < 3; nCount++) {
                        if (Mj.first == gMj[i].mains[nCount].first
                                && Mj.second == gMj[i].mains[nCount].second) {
                            break;
                        }
                    }

					gMjPos[i] = (nCount < 3) ? nCount : nPos;
                }
            } else {
                gMjPos[i] = 5;
            }
        }
    }
}
