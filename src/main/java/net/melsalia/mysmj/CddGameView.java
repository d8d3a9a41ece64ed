/*
 * Runs a Big Two table on a SurfaceView. The constructor starts or resumes a match in the engine
 * and loads images on a background thread. surfaceCreated then starts a draw thread and a 100 ms
 * timer. The timer drives OnTimer, which lets the engine act and copies its buffers into players,
 * gameState and the buttons through GetGameStatus; onDraw paints only from those copies. Touches
 * select cards and fire buttons, which call back into the engine and read the state again. loading
 * holds off drawing, touches and sounds until the background load is done.
 */
package net.melsalia.mysmj;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.sounds.CddSound;
import com.melsalia.utils.Utils;

import app.callbacks.CddDrawThread;
import app.callbacks.ColorCell;
import app.callbacks.CddSaveClickListener;
import app.callbacks.CddGameViewQuitListener;
import app.callbacks.CddViewTimerTask;
import app.callbacks.NoOpClickListener;

import java.util.Timer;

/**
 * 锄大地 (Big Two) table, offline only, built like DdzGameView: the cdd* natives keep the game,
 * the 100 ms timer polls cddontimer and GetGameStatus reads the engine's buffers, laid out as the
 * ddz ones: cddgetgameinfo [0] state; cddgetplayerinfo [0] count, codes from [11];
 * cddgetgameplayinfo [3] passes in a row, [7] seat on turn, from [20] per seat a flag (1 played,
 * 2 passed), a count and the codes; cddgetgamebuttoninfo [i] visible, [i+19] enabled for button
 * i; cddgetgamepalyerscore (hand, total) per seat. Seats 1 (you, bottom), 2 (right), 3 (top) and
 * 4 (left) play in that order. Card codes are DdzGameView.makeCard's, without the jokers.
 */
@SuppressLint("WrongCall")
public class CddGameView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Only these two state values are tested; in any other state neither the played cards nor the
     * result are shown.
     */
    public final static int gsPlay = 4; // 出牌
    public final static int gsGameOver = 5;

    // Card faces in DdzGameView.DrawCard's order (suits 3, 2, 1, 0; A, 2 .. K each).
    public final static int[] CARD_IDS = {2131099891, 2131099902, 2131099913, 2131099924,
            2131099935, 2131099941, 2131099942, 2131099943, 2131099944, 2131099892, 2131099893,
            2131099894, 2131099895, 2131099896, 2131099897, 2131099898, 2131099899, 2131099900,
            2131099901, 2131099903, 2131099904, 2131099905, 2131099906, 2131099907, 2131099908,
            2131099909, 2131099910, 2131099911, 2131099912, 2131099914, 2131099915, 2131099916,
            2131099917, 2131099918, 2131099919, 2131099920, 2131099921, 2131099922, 2131099923,
            2131099925, 2131099926, 2131099927, 2131099928, 2131099929, 2131099930, 2131099931,
            2131099932, 2131099933, 2131099934, 2131099936, 2131099937, 2131099938};

    public GameEngine g_pEngine;
    public boolean bneedredraw = true;
    /**
     * Stays true until the background thread has loaded the images and sounds.
     */
    public boolean loading = true;
    public CddDrawThread renderThread;
    public Timer renderTimer;
    public Bitmap gameBgrnd;
    public Bitmap gameCardBack;
    public Bitmap gamePass;
    public Bitmap gameWinBanner;
    public Bitmap gameLoseBanner;
    public Bitmap[] gameCard;
    // 按钮：0 下一局，1 出牌，2 不出，3 提示，4 退出
    public BitButtonArray gameButtons;
    // Seats 1-4; SPlayer is seat 1. PlayCard marks your selected cards.
    public final OwnerPlayer[] players = new OwnerPlayer[5];
    public final OwnerPlayer SPlayer;
    public int gameState = 0;
    public int lastPlayer = 1; // seat on turn
    /**
     * Makes the result sound and the ad request happen once per hand; it is cleared when the next
     * hand is dealt.
     */
    public boolean playStarted = false; // the hand's result was read
    /**
     * Counts 100 ms timer ticks between engine steps.
     */
    public int idleTick = 0;
    /**
     * The 1-based card where a press began, or -1 when the press was on a button or outside the
     * hand.
     */
    public int selectStart = -1;
    /**
     * nWeight is the screen width; nCardBetween is the horizontal step between cards in your hand.
     */
    public int nWeight, nHeight, nCardWeight, nCardHeight, nCardBetween, nSelectHeight, SHEIGHT;
    /**
     * Top-left corner of the card back drawn for seats 2 to 4; slots 0 and 1 are not used.
     */
    public final int[] backX = new int[5];
    public final int[] backY = new int[5];

    /**
     * Continue (resumeGame, set by the chooser's dialog) loads the saved table; otherwise a new
     * match is dealt. Bitmaps, layout and sounds load on their own thread, which then reads the
     * state.
     */
    public CddGameView(Context context, GameEngine engine) {
        super(context);

        g_pEngine = engine;
        g_pEngine.setCddGameView(this);

        this.getHolder().addCallback(this);
        this.setFocusable(true);

        String[] names = {"", "你", "下家", "对家", "上家"};
        for (int i = 1; i <= 4; i++) {
            players[i] = new OwnerPlayer();
            players[i].Name = names[i];
        }
        SPlayer = players[1];

        newbutton();

        // Both a resume request and a saved table are needed; otherwise a new match starts even
        // when Continue was chosen.
        if (g_pEngine.resumeGame && g_pEngine.cddhaverec() == 1) {
            g_pEngine.cddloadgame();
        } else {
            g_pEngine.cddnewgame(g_pEngine.context.getPackageName().toCharArray());
        }

        new Thread(() -> {
            init();
            MelsaliaApplication.getInstance().initCddGameSound();
            // loading is cleared before the first GetGameStatus, so that read can already play its
            // sound.
            loading = false;
            GetGameStatus();
        }).start();
    }

    public void newbutton() {
        gameButtons = new BitButtonArray();
        // Creation order fixes the indices that GetGameStatus, onDraw and onTouchEvent use.
        gameButtons.NewButton1280(getResources(), 2131099751, "");
        gameButtons.NewButton1280(getResources(), 2131099812, "");
        gameButtons.NewButton1280(getResources(), 2131099809, "");
        gameButtons.NewButton1280(getResources(), 2131099694, "");
        gameButtons.NewButton1280(getResources(), 2131099815, "");
        // Next hand, play, pass and hint start hidden; quit (index 4) stays visible and is never
        // hidden.
        for (int i = 0; i < 4; i++) {
            gameButtons.GetButton(i).Visibled = false;
        }
    }

    // 载入图片并排好位置
    public void init() {
        nWeight = g_pEngine.screenWidth;
        nHeight = g_pEngine.screenHeight;

        gameBgrnd = Utils.From1280Strech(getResources(), 2131099808);
        gameCard = new Bitmap[52];
        for (int i = 0; i < 52; i++) {
            gameCard[i] = Utils.decode1280(getResources(), CARD_IDS[i]);
        }
        gameCardBack = Utils.decode1280(getResources(), 2131100037);
        gamePass = Utils.decode1280(getResources(), 2131100034);
        gameWinBanner = Utils.decode1280(getResources(), 2131100167);
        gameLoseBanner = Utils.decode1280(getResources(), 2131099975);

        // Layout uses the back image's size for every card face.
        nCardWeight = gameCardBack.getWidth();
        nCardHeight = gameCardBack.getHeight();
        nCardBetween = Utils.changePix_X(50);
        nSelectHeight = Utils.changePix_Y(20);
        // SHEIGHT is the distance from the bottom edge to the top of your hand.
        SHEIGHT = Utils.changePix_Y(30) + nCardHeight;

        // Seat 2's back sits 10 scaled px from the right edge, seat 4's 10 from the left at the
        // same height, and seat 3's is centred at the top.
        backX[2] = nWeight - nCardWeight - Utils.changePix_X(10);
        backY[2] = Utils.changePix_Y(150);
        backX[3] = (nWeight - nCardWeight) / 2;
        backY[3] = Utils.changePix_Y(8);
        backX[4] = Utils.changePix_X(10);
        backY[4] = backY[2];

        // Start in the middle under the result banner; play, pass and hint over the hand's right
        // end; quit in the top right corner.
        int w = gameButtons.GetButton(1).GetWidth() + Utils.changePix_X(10);
        // The buttons' bottom edge lines up with the top of a raised selected card.
        int top = nHeight - SHEIGHT - nSelectHeight - gameButtons.GetButton(1).GetHeight();
        gameButtons.SetButtonPos(0, (nWeight - gameButtons.GetButton(0).GetWidth()) / 2,
                nHeight / 2 + Utils.changePix_Y(20));
        gameButtons.SetButtonPos(2, nWeight - w * 3, top);
        gameButtons.SetButtonPos(3, nWeight - w * 2, top);
        gameButtons.SetButtonPos(1, nWeight - w, top);
        gameButtons.SetButtonPos(4, nWeight - gameButtons.GetButton(4).GetWidth(), 0);
    }

    /**
     * Reads the state, the round on the table, all hands, the buttons and the scores. At the end
     * of a hand the result sound plays and the interstitial is asked for, once.
     */
    public void GetGameStatus() {
        char[] message = new char[100];

        g_pEngine.cddgetgameinfo(message);
        gameState = message[0];

        g_pEngine.cddgetgameplayinfo(message);
        lastPlayer = message[7];
        // k walks the per-seat records of flag, count and then codes. If seat 1 played 2 cards,
        // its flag is at 20, its count at 21 and its codes at 22 and 23, and seat 2 starts at 24.
        int k = 20;
        for (int i = 1; i <= 4; i++) {
            OwnerPlayer thePlayer = players[i];
            // Any flag other than 2 counts as not passed.
            thePlayer.Pass = message[k] == 2;
            thePlayer.SendCardNum = message[k + 1];
            k += 2;
            for (int j = 1; j <= thePlayer.SendCardNum; j++, k++) {
                // PlayedCard is 1-based, like Card and PlayCard.
                thePlayer.PlayedCard[j] = DdzGameView.makeCard(message[k]);
            }
        }

        RequestPlayerCard();

        g_pEngine.cddgetgamebuttoninfo(message);
        // Only buttons 1 to 3 come from the engine; button 0 is set in onDraw and button 4 is
        // never changed.
        for (int i = 1; i <= 3; i++) {
            gameButtons.GetButton(i).Visibled = message[i] == 1;
            gameButtons.GetButton(i).Enabled = message[i + 19] == 1;
        }

        int[] scores = new int[10];
        g_pEngine.cddgetgamepalyerscore(scores);
        for (int i = 1; i <= 4; i++) {
            // Scores come in pairs: seat i's hand score is at 2i-2 and its total at 2i-1, e.g.
            // seat 3 at 4 and 5.
            players[i].CurrScore = scores[2 * i - 2];
            players[i].Score = scores[2 * i - 1];
        }

        if (gameState == gsGameOver) {
            if (!playStarted) {
                playStarted = true;
                // Only a hand score above 0 counts as a win; 0 plays the lose sound.
                PlaySound(SPlayer.CurrScore > 0 ? CddSound.WINSOUND : CddSound.LOSESOUND);
                // The interstitial between hands; the next-hand button waits until it is released.
                g_pEngine.bshowingad = true;
                g_pEngine.bcpclose = false;
                g_pEngine.handler.sendEmptyMessage(21);
            }
        } else {
            // The seat before the one on turn acted last.
            OwnerPlayer thePlayer = players[lastPlayer == 1 ? 4 : lastPlayer - 1];
            // Pass wins over played cards; a seat with neither makes no sound.
            if (thePlayer.Pass) {
                PlaySound(CddSound.PASSSOUND);
            } else if (thePlayer.SendCardNum > 0) {
                PlaySound(CddSound.OUTCARDSOUND);
            }
        }

        bneedredraw = true;
    }

    /**
     * Replaces all four hands from the engine; slot 0 is the count and the codes start at slot 11.
     */
    public void RequestPlayerCard() {
        char[] message = new char[100];

        for (int i = 1; i <= 4; i++) {
            g_pEngine.cddgetplayerinfo(i, message);
            players[i].CardNum = message[0];
            for (int j = 1; j <= players[i].CardNum; j++) {
                // The codes are in slots 11 to 10+count; with 13 cards that is slots 11 to 23.
                players[i].Card[j] = DdzGameView.makeCard(message[j + 10]);
            }
        }
    }

    /**
     * Sends your selected cards, or a pass (flag 1, no cards). The engine applies what it accepts
     * and the state is read again; either way the selection is cleared.
     */
    public void SendCards(char[] cards, int flag) {
        boolean accepted = g_pEngine.cddcheckplaycard(cards, flag) == 1;
        // Slots 1 to 20 are cleared whether or not the engine accepted the play; slot 0 is not
        // used.
        for (int j = 1; j <= 20; j++) {
            SPlayer.PlayCard[j] = false;
        }
        // After a rejected play the table is not read again, so the view keeps its current state.
        if (accepted) {
            GetGameStatus();
        }
    }

    // 出牌按钮：[0] 张数，[1..] 牌
    public void playSelectedCards() {
        char[] cards = new char[100];
        for (int j = 1; j <= SPlayer.CardNum; j++) {
            if (SPlayer.PlayCard[j]) {
                // cards[0] is both the count and the write position: the first selected card goes
                // to slot 1 and raises the count to 1.
                cards[++cards[0]] = SPlayer.Card[j].character;
            }
        }
        // With nothing selected, nothing is sent.
        if (cards[0] > 0) {
            SendCards(cards, 0);
        }
    }

    // 提示：选出引擎给的牌；没有可出的牌就按不出处理
    public void hintCards() {
        char[] hintcard = new char[100];
        if (g_pEngine.cddhintgivecard(hintcard) == 0) {
            SendCards(new char[100], 1);
            return;
        }
        // Every card is chosen again from the hint, so earlier picks are replaced; cards are
        // matched by code.
        for (int j = 1; j <= SPlayer.CardNum; j++) {
            SPlayer.PlayCard[j] = false;
            for (int i = 1; i <= hintcard[0]; i++) {
                if (SPlayer.Card[j].character == hintcard[i]) {
                    SPlayer.PlayCard[j] = true;
                }
            }
        }
    }

    /**
     * Offline every 4th tick (400 ms): cddontimer lets the seat on turn act, and a change is read.
     */
    public void OnTimer() {
        // idleTick only counts while offline; online, the engine is never stepped here.
        if (!g_pEngine.isOnline && ++idleTick >= 4) {
            idleTick = 0;
            if (g_pEngine.cddontimer() >= 1) {
                GetGameStatus();
            }
        }
    }

    /**
     * Net play is not offered for this table; a request only asks for a redraw.
     */
    public void GetNetGameInfo() {
        bneedredraw = true;
    }

    public void PlaySound(int id) {
        // Silent while loading, with sound off, or before the sound pool exists.
        if (!loading && g_pEngine.soundOn && MelsaliaApplication.getInstance().cddsoundPool != null) {
            MelsaliaApplication.getInstance().cddsoundPool.play(id);
        }
    }

    // Left edge of your hand, which is centred.
    public int handLeft() {
        // The hand spans (CardNum-1)*nCardBetween + nCardWeight. With 13 cards, a 50 px step, 100
        // px cards and width 1280, the span is 700 and left is 290.
        return (nWeight - (SPlayer.CardNum - 1) * nCardBetween - nCardWeight) / 2;
    }

    /**
     * The 1-based card of your hand under (x, y), or -1; later cards overlap earlier ones.
     */
    public int GetSelect(int x, int y) {
        // top is the raised position, so the test area covers both raised and lowered cards.
        int top = nHeight - SHEIGHT - nSelectHeight;
        int left = handLeft();
        if (y < top || y > top + nSelectHeight + nCardHeight || x < left
                || x >= left + (SPlayer.CardNum - 1) * nCardBetween + nCardWeight) {
            return -1;
        }
        // Each card owns nCardBetween px from its left edge, and the last card owns its full
        // width. With left 290 and step 50, x 340 gives card 2, and x 960 gives 14, which clamps
        // to 13.
        return Math.min((x - left) / nCardBetween + 1, SPlayer.CardNum);
    }

    /**
     * Same index as DdzGameView.DrawCard: suit 3 from 0, suit 2 from 13, suit 1 from 26 and suit 0
     * from 39, each A, 2 .. K.
     */
    public void DrawCard(Canvas g, ColorCell card, int x, int y) {
        // Point 14 maps to the A image, 16 to the 2 image, and other points keep their value.
        // Color 1 with Point 16 gives index (3-1)*13+2-1 = 27.
        int rank = card.Point == 14 ? 1 : card.Point == 16 ? 2 : card.Point;
        g.drawBitmap(gameCard[(3 - card.Color) * 13 + rank - 1], x, y, null);
    }

    /**
     * Table, the other seats' backs with their counts and totals, the cards played this round (or
     * the pass mark), your hand with the selection raised, the result banner, then the buttons
     * (next hand once the hand is over and no ad is showing).
     */
    @Override
    public void onDraw(Canvas g) {
        if (g == null) {
            return;
        }
        g.drawColor(Color.BLACK);
        // While loading, only black is drawn, because the bitmaps may not exist yet.
        if (loading) {
            return;
        }
        g.drawBitmap(gameBgrnd, 0, 0, null);

        Paint titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(Utils.changePix_Y(20));
        int step = Utils.changePix_X(20);

        for (int i = 1; i <= 4; i++) {
            OwnerPlayer thePlayer = players[i];
            int n = thePlayer.SendCardNum;
            // x centres a seat's played cards using the narrower step; seats 2 and 4 replace it so
            // the cards sit beside their backs.
            int x = (nWeight - (n - 1) * step - nCardWeight) / 2;
            int y;
            int textX = backX[i];
            int textY = backY[i] + nCardHeight + Utils.changePix_Y(20);
            titlePaint.setTextAlign(Paint.Align.LEFT);
            switch (i) {
                case 1:
                    y = nHeight - SHEIGHT - nSelectHeight - nCardHeight - Utils.changePix_Y(6);
                    textX = Utils.changePix_X(10);
                    textY = nHeight - SHEIGHT - Utils.changePix_Y(6);
                    break;
                case 2:
                    // Seat 2's played cards end 10 px to the left of its back.
                    x = backX[2] - Utils.changePix_X(10) - (n - 1) * step - nCardWeight;
                    y = backY[2];
                    textX = nWeight - Utils.changePix_X(10);
                    titlePaint.setTextAlign(Paint.Align.RIGHT);
                    break;
                case 3:
                    y = backY[3] + nCardHeight + Utils.changePix_Y(6);
                    textX = backX[3] + nCardWeight + Utils.changePix_X(10);
                    textY = backY[3] + Utils.changePix_Y(20);
                    break;
                default:
                    // Seat 4's played cards start 10 px to the right of its back.
                    x = backX[4] + nCardWeight + Utils.changePix_X(10);
                    y = backY[4];
                    break;
            }

            String label = thePlayer.Name + " " + thePlayer.Score;
            if (gameState == gsGameOver) {
                // The hand result goes in brackets, with a plus sign for 0 and above: "(+30)" or
                // "(-30)".
                label += (thePlayer.CurrScore >= 0 ? " (+" : " (") + thePlayer.CurrScore + ")";
            }
            titlePaint.setColor(Color.WHITE);
            g.drawText(label, textX, textY, titlePaint);

            if (i > 1) {
                g.drawBitmap(gameCardBack, backX[i], backY[i], null);
                titlePaint.setColor(Color.YELLOW);
                titlePaint.setTextAlign(Paint.Align.CENTER);
                g.drawText(Integer.toString(thePlayer.CardNum), backX[i] + nCardWeight / 2,
                        backY[i] + nCardHeight / 2 + Utils.changePix_Y(8), titlePaint);
            }

            // Played cards and pass marks show only during play; backs, counts and labels show in
            // every state.
            if (gameState != gsPlay) {
                continue;
            }
            if (thePlayer.Pass) {
                g.drawBitmap(gamePass, x, y, null);
            }
            for (int j = 1; j <= n; j++) {
                DrawCard(g, thePlayer.PlayedCard[j], x + (j - 1) * step, y);
            }
        }

        int left = handLeft();
        for (int k = 1; k <= SPlayer.CardNum; k++) {
            DrawCard(g, SPlayer.Card[k], left + (k - 1) * nCardBetween,
                    nHeight - SHEIGHT - (SPlayer.PlayCard[k] ? nSelectHeight : 0));
        }

        if (gameState == gsGameOver) {
            Bitmap banner = SPlayer.CurrScore > 0 ? gameWinBanner : gameLoseBanner;
            g.drawBitmap(banner, (nWeight - banner.getWidth()) / 2,
                    nHeight / 2 - banner.getHeight(), null);
        }

        // Recomputed on every frame, so the next-hand button appears on the first frame after
        // bshowingad is cleared.
        gameButtons.GetButton(0).Visibled = gameState == gsGameOver && playStarted && !g_pEngine.bshowingad;
        gameButtons.Draw(g);
        // The banner shows while a hand is played and hides when none is.
        g_pEngine.handler.sendEmptyMessage(gameState == gsPlay ? 63 : 64);
    }

    /**
     * A press on a button only marks it; a press on your hand starts a selection, and the release
     * flips every card from there to the card under the finger (one card for a tap). Then the
     * released button acts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loading) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        bneedredraw = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press on a button starts no selection; otherwise GetSelect gives the card or -1.
            selectStart = gameButtons.OnClick(x, y) >= 0 ? -1 : GetSelect(x, y);
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        // selectStart is 1-based, so a value above 0 means the press was on a card.
        if (selectStart > 0) {
            // The release x is clamped into the hand and y is ignored: releasing left of the hand
            // counts as card 1, so dragging left from card 5 flips cards 1 to 5.
            int select = Math.max(1, Math.min(SPlayer.CardNum, (x - handLeft()) / nCardBetween + 1));
            for (int k = Math.min(select, selectStart); k <= Math.max(select, selectStart); k++) {
                // Each card is toggled, so a second tap on a card lowers it again.
                SPlayer.PlayCard[k] = !SPlayer.PlayCard[k];
            }
            selectStart = -1;
        }

        // Buttons are tested after the selection, so releasing over a button also ends a drag.
        int clicked = gameButtons.OnMouseUp(x, y);
        if (clicked == 0) {
            // Any total at 0 or below ends the match; otherwise the next hand is dealt.
            gameButtons.GetButton(0).Visibled = false;
            String broke = "";
            for (int i = 1; i <= 4; i++) {
                // A total of exactly 0 also counts as broke.
                if (players[i].Score <= 0) {
                    broke += (broke.isEmpty() ? "" : "和") + players[i].Name;
                }
            }
            if (!broke.isEmpty()) {
                new AlertDialog.Builder(g_pEngine.context)
                        .setIcon(2131099951)
                        .setTitle("\u92e4\u5927D")
                        .setMessage(broke + "的资金已经输完，游戏结束。")
                        .setPositiveButton("确定", new CddSaveClickListener(this))
                        .show();
            } else {
                // Clearing playStarted lets the end of the next hand play its sound and ask for
                // the ad again.
                playStarted = false;
                // The new hand is not read here; the table shows the old state until a later
                // GetGameStatus.
                g_pEngine.cddnewplay(g_pEngine.context.getPackageName().toCharArray());
                PlaySound(CddSound.STARTSOUND);
            }
        } else if (clicked == 1) {
            playSelectedCards();
        } else if (clicked == 2) {
            SendCards(new char[100], 1);
        } else if (clicked == 3) {
            hintCards();
        } else if (clicked == 4) {
            new AlertDialog.Builder(g_pEngine.context)
                    .setIcon(2131099951)
                    .setTitle("\u92e4\u5927D")
                    .setMessage("您确定要退出游戏吗?")
                    .setNegativeButton("取消", new NoOpClickListener())
                    .setPositiveButton("确定", new CddGameViewQuitListener(this))
                    .show();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        g_pEngine.bShowBanner = false;
        g_pEngine.releaseCddGameView();
        MelsaliaApplication.getInstance().destroycddSound();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        bneedredraw = true;
    }

    /**
     * Each new surface gets a new draw thread and a 100 ms timer; surfaceDestroyed stops both.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread = new CddDrawThread(getHolder(), this);
        renderThread.setFlag(true);
        renderThread.start();

        renderTimer = new Timer();
        renderTimer.schedule(new CddViewTimerTask(this), 0L, 100L);
    }

    /**
     * Stops the draw thread and the timer; the table is saved each time the surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        renderThread.setFlag(false);

        boolean retry = true;
        // join is retried after an interrupt until it finishes, so this method never returns while
        // the draw thread is still running.
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }

        // The timer is stopped only after the join, so OnTimer can still step the engine while the
        // draw thread is ending.
        renderTimer.cancel();

        g_pEngine.cddsave();// 单机时把牌局存起来
    }
}
