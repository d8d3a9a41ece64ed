/*
 * Holds the state of one table as public fields that other code reads and writes: four seats, a
 * 72-slot tile array with its count, turn and dice fields, and display flags. Nothing here changes
 * state by itself, and the constructor only fills every players slot so that no seat is null.
 */
package net.melsalia.mysmj;

import app.callbacks.CharPair;
import app.callbacks.PlayerState;

public class Game {
    /**
     * Values meant for gameState; a new Game starts at 0, which is gsNoStart.
     */
    public static final int gsNoStart = 0;
    public static final int gsPlay = 1;
    public static final int gsScore = 2;
    public static final int gssezi = 3;

    public int currentPlayer;
    public int gameState;
    public int dicePhase;
    public boolean waitingForAction;
    public final PlayerState[] players = new PlayerState[4];
    public final char[] wallTiles = new char[72]; // 牌墙
    public int tileCount;
    public int turnSeat;
    public CharPair m_CaiShen = new CharPair();
    public int m_nMiniFan;
    public boolean isFinished;
    public boolean mustDiscard;
    public int[] sezipoint = new int[2];
    public boolean g_bUseCaiShen;
    public char CurrMjIndex;
    public int nDefenTimer;
    public int finishInfo;
    public final CharPair reserveTiles = new CharPair();
    public boolean m_bAllowTan;
    public boolean m_bAllowFeiChi;
    // 状态标识
    public boolean m_bFapaiAni = false; // 发牌动画标识
    public int m_nFapaiAni = 0;
    public boolean m_bRanking = false; // 是否显示排名

    public Game() {
        for (int i = 0; i < 4; i++) {
            players[i] = new PlayerState();
        }
    }
}
