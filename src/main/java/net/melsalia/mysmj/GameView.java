/*
 * Renders a mahjong table on a SurfaceView and turns the local player's touches into engine calls.
 * It serves both an offline engine and a networked game, which takes 129-char messages through
 * engine.sendmsg. GetGameInfo, with GetGameScore and GetNetGameInfo, copies the engine's state
 * into game from fixed-layout buffers, and every drawing method reads only game, the bitmaps and
 * the two button arrays, so a refresh must run before a frame can show any change. surfaceCreated
 * starts a GameDrawThread and a Timer that runs a GameViewTimerTask every 20 ms, and
 * surfaceDestroyed stops both. OnTimer polls the engine and reparses state, while onTouchEvent
 * handles presses, drags and button releases. engine.needRedraw is the shared flag these paths set
 * to ask for another frame, and onDraw itself changes button visibility and posts handler messages
 * on every pass.
 */
package net.melsalia.mysmj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.callbacks.CharPair;
import app.callbacks.ConnectReportTask;
import app.callbacks.NoOpClickListener;
import app.callbacks.EntryBuffer;
import app.callbacks.GameDrawThread;
import app.callbacks.GameViewInitTask;
import app.callbacks.GameViewTimerTask;
import app.callbacks.IntPair;
import app.callbacks.PlayerState;
import app.callbacks.SaveGameClickListener;
import app.callbacks.GameViewQuitListener;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;
import helpers.LayoutHelper;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Timer;
import util.StrUtil;

/**
 * Surface view that draws the table. Seat constants PS..PN (0..3) index game.players, and
 * players[PS] is the hand the local user selects and drags.
 * 游戏中心类。游戏视图，负责牌桌各区域的绘制。Sizes and positions are scaled from 800x480 and 1280-based
 * layouts to nWidth x nHeight, through changePix_X/Y or changePix_X_1280/Y_1280. Each frame of
 * onDraw also sets button visibility and posts handler messages. The engine's state is copied
 * into the game model through fixed-layout char and int buffers.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * BUHUA also serves as the seat count: buhuaDone, buhuaCounts and lastCCCount are sized with
     * it, one entry for each seat 0..3.
     */
    public static final int BUHUA = 4;
    public static final int PE = 1;
    public static final int PN = 3;
    public static final int PS = 0;
    public static final int PW = 2;
    public static final int TIAO = 1;
    public static final int TONG = 2;
    public static final int WAN = 0;
    public static final int ZI = 3;
    public static final int atchi = 5;
    public static final int atdianpao = 4;
    public static final int atgang = 2;
    public static final int athu = 3;
    public static final int atnothing = 0;
    public static final int atpeng = 1;
    public Bitmap bgBitmap; // 右侧玩家牌图（宽度用于布局）
    public Bitmap rightTileBack; // 左侧玩家出牌图
    /**
     * Filled with four entries by newavatar. DrawFlatAvatar reads entries 0..2 offline and only 0
     * and 1 online, chosen by seatIds; DrawScore draws entries 0..2 on the result boxes and
     * centres them using entry 0's width.
     */
    public Bitmap[] avatarBitmaps;
    public Bitmap[] actionBitmaps; // 动作提示图集
    /**
     * Shown by DrawScore in place of the result panel when no seat has bhu set. The image file
     * depends on engine.language.
     */
    public Bitmap drawnHandPanel;
    /**
     * Centred horizontally in DrawScore. Its width also bounds the StaticLayout that wraps the fan
     * list, less 40 design units.
     */
    public Bitmap resultPanel;
    public Bitmap resultSlot;
    public Bitmap resultFrame;
    /**
     * Ten digit images, where the index is the digit. DrawNum advances by the width of entry 0 for
     * every digit, so all ten should be that width.
     */
    public Bitmap[] numberBitmaps;
    /**
     * Drawn by DrawText at a fixed point near the top centre on every frame. The image file
     * depends on engine.language.
     */
    public Bitmap cursorBitmap;
    public Bitmap disabledTileMask; // 不可出的牌上的遮罩
    /**
     * Overlaid on meld tiles whose labels entry is 1 in DrawScore, and in onDraw on chow-preview
     * tiles the player lacks while FeiChi is allowed.
     */
    public Bitmap arrowBitmap;
    /**
     * DrawText indexes it with m_nMenFeng - 1. Entry 3 comes from the same resource in both
     * language branches.
     */
    public Bitmap[] windIcons; // 门风图标
    /**
     * Badge drawn behind each score in DrawFlatAvatar; DrawNum writes the score 25 units right of
     * and 5 units below its corner.
     */
    public Bitmap cornerImage;
    /**
     * One strip of 12 equal cells. DrawDefen shows digit d by clipping to one cell and shifting
     * the strip so that cell d + 2 lands in the window.
     */
    public Bitmap defenDigits;
    /**
     * Marker that DrawJuShou draws beside seats 0..2 online.
     */
    public Bitmap juShouBitmap;
    /**
     * Five banners. onDraw shows entry 4 while waitingForAction is set and entries 0..3 by
     * turnSeat otherwise, and centres all of them with entry 1's size.
     */
    public Bitmap[] centerBanners;
    /**
     * Created in surfaceCreated with a 20 ms period and cancelled in surfaceDestroyed, so a new
     * Timer exists for each surface lifetime.
     */
    public Timer timer;
    /**
     * Pixel positions of the action images, one per seat, computed once in InitBitmap through
     * Utils scaling and read unchanged by DrawFlatAction.
     */
    public IntPair[] actionPositions;
    /**
     * Unlike actionPositions, these stay in 800x480 design units; DrawFlatAction scales them on
     * every frame before it draws a score change.
     */
    public IntPair[] defenPositions; // 分数动画位置
    /**
     * Ten roll-animation frames. drawSezi indexes them with game.currentPlayer while that value is
     * 0..9.
     */
    public Bitmap[] diceRollFrames;
    /**
     * Six die faces: drawSezi maps a die value of 1..6 to entry 0..5 and skips any other value.
     */
    public Bitmap[] diceBitmaps;
    /**
     * Replaced on every surfaceCreated. surfaceDestroyed clears its flag and joins it before the
     * surface is released.
     */
    public GameDrawThread drawThread;
    /**
     * Loaded stretched by Utils.From1280Strech. onDraw centres it on both axes as the first layer
     * of every table frame.
     */
    public Bitmap backgroundBitmap;
    /**
     * Thirty-two faces. Entries 0..30 are indexed from rank and suit by DrawCCMj, DrawMj and
     * drawSmallMj; DrawMj draws entry 31 under every face, and entry 0's size drives the hand
     * layout.
     */
    public Bitmap[] tileFaces;
    /**
     * DrawFlatCC uses entry 0 for the top and bottom walls and entry 1 for the side walls. Melds
     * use entry 0 for player 0 and the result screen, and entry 1 for seats 1 and 2.
     */
    public Bitmap[] backBitmaps; // 麻将背牌
    /**
     * DrawFlatPE draws seat 1's concealed hand with entry 1 and DrawFlatPW draws seat 2's with
     * entry 3. Entries 0 and 1 load the same resource.
     */
    public Bitmap[] handBitmaps;
    /**
     * Its width is the step between tiles in the result-screen hand and in the bottom discard row,
     * and its height spaces the rows of discards.
     */
    public Bitmap tileBitmap; // 本家出牌图
    /**
     * Set by button 11. While it is set, onDraw draws only the splash image and one status line,
     * and it returns before any buttons are drawn or messages posted.
     */
    public boolean reseating = false;
    /**
     * Both arrays are reset when button 5 starts a new offline hand. buhuaDone is cleared there
     * and in the constructor.
     */
    public final boolean[] buhuaDone = new boolean[BUHUA];
    public final int[] buhuaCounts = new int[BUHUA];
    /**
     * Wall count seen at the last fan check; InitLast sets every entry to -1. GetGameInfo reads
     * entry 0 so that engine.behume runs once per change of GetCCCount.
     */
    public final int[] lastCCCount = new int[BUHUA];
    /**
     * Cleared when a press on the result screen (gameState 2) misses every button. DrawScore then
     * skips the result and the table shows through; ACTION_UP sets it back and redraws.
     */
    public boolean canPass = true;
    /**
     * Loaded on first use in DrawScore and then reused; destroyBitmap recycles it.
     */
    public Bitmap scoreBitmap = null;
    /**
     * Loaded on first use while button 22 is visible, then drawn each frame near mid-screen.
     */
    public Bitmap hintBitmap = null;
    /**
     * Toggled by button 18. While set, buttons 19..21 show and onDraw draws the item panel. A
     * press that misses every button clears it, and so do buttons 19, 20 and 21.
     */
    public boolean itemArmed = false;
    public Bitmap talkPanelBitmap = null; //谈话面板
    /**
     * Loaded only online by InitBitmap, so offline they stay null and DrawTalk skips them.
     * DrawTalk pairs index 0 with the centre bubble, 1 with the right and 2 with the left.
     */
    public Bitmap rightTalkBubble = null;
    public Bitmap leftTalkBubble = null;
    public Bitmap centerTalkBubble = null;
    /**
     * Design defaults that InitBitmap replaces with tileFaces[0]'s size. ChooseMj, GetChoose and
     * DrawPSSelect step through the hand by these values.
     */
    public int mjwidth = 45;
    public int mjheight = 71;
    /**
     * Copied from engine.screenWidth and engine.screenHeight in the constructor; surfaceChanged
     * does not touch them.
     */
    public int nWidth = 480; // 当前窗口宽高（用于动态布局计算）
    public int nHeight = 320; // 该控件的实际高度
    /**
     * onDraw sets both to 0 at the start of every frame, so the terms that add them to coordinates
     * contribute nothing.
     */
    public int nAllLeft = 0;
    public int nAllTop = 0;
    /**
     * Page offset for the fan list. Button 16 moves it back, stopping at 0, button 17 moves it
     * forward, and button 5 resets it.
     */
    public int fanListOffset = 0;
    /**
     * Chooses the per-frame handler messages in onDraw (60 and 64 when set, 61 and maybe 63
     * otherwise) and, online, where buttons 5 and 11 are placed.
     */
    public boolean autoPlay;
    /**
     * Set when a press lands on a playable tile of player 0. While set, ACTION_MOVE tracks the
     * tile under the finger and ACTION_UP may discard it.
     */
    public boolean dragging;
    public final Context context; // 當前 Context
    public final GameEngine engine; // 遊戲實作
    /**
     * Created by the constructor. GetGameInfo fills it from the engine, and every Draw method
     * reads from it.
     */
    public final Game game;
    /**
     * Filled by engine.getgameinfo and parsed by GetGameInfo. The header takes chars 0..83,
     * per-seat records start at 100, and button flags and table state follow the last seat.
     */
    public final char[] charBuffer;
    /**
     * Filled by engine.getgamepalyerscore. GetGameScore reads 105 ints per seat, 420 in all, from
     * its 600 slots.
     */
    public final int[] scoreBuffer;
    /**
     * Twelve names. The constructor indexes them with engine.seatIds, so those ids must be 0..11
     * at that point.
     */
    public String[] RoleName; // 角色名稱
    /**
     * Indexes 1..88 line up with IsTileUsed; slot 0 stays null. DrawScore rewrites entry 61 to the
     * winner's seat wind while building the fan list.
     */
    public String[] FanName;
    /**
     * Entries 0..7 are set. DrawScore names IsPlayerSelected flags 0..6 from it.
     */
    public String[] HunFanName;
    /**
     * Only entries 0..3 are set. Side buttons 1..4 send and show talkstr[index - 1].
     */
    public String[] talkstr; // 對白
    /**
     * Built by InitButton; each button's index is its creation order, and every GetButton(n) in
     * this class relies on that order.
     */
    public BitButtonArray buttons;
    /**
     * Five buttons. Button 0 toggles the talk list and buttons 1..4 are its lines; they work only
     * online.
     */
    public BitButtonArray sideButtons;
    /**
     * Aliases button 6 of buttons and is assigned in InitBitmap, so it is null before that call.
     */
    public BitButton chiButton; // 按钮
    /**
     * DrawScore clears it on each call and sets it once the result background has been drawn.
     */
    public boolean scoreShown;
    /**
     * Aliases of buttons 3, 1 and 7, assigned in InitBitmap. ChooseMj and the drag-release path
     * test actionButton directly.
     */
    public BitButton  actionButton;
    public BitButton  gangButton;
    public BitButton  caiShenButton;
    /**
     * Both are loaded on first use while itemArmed is set and recycled by destroyBitmap.
     */
    public Bitmap itemPanelBitmap = null;
    public Bitmap itemBgBitmap = null;
    /**
     * While set, onDraw draws only the splash image and a loading line. Touches are still handled;
     * only initializing blocks them.
     */
    public boolean loadingResources = true;

    /**
     * When set, buttons 5 and 11 post handler message 62 before they act.
     */
    public boolean bannerReloadWanted = false;
    /**
     * DrawScore posts handler message 21 once when a result first becomes ready and clears this
     * flag; drawSezi sets it again when the dice state begins.
     */
    public boolean needShowAd = true;
    public boolean diceAdArmed = true; //骰子标记
    /**
     * Each flag lets the dice sound play once, for dicePhase 0 and dicePhase 1 respectively.
     * Button 5 clears both for the next hand.
     */
    public boolean diceSoundPlayedSeat0 = false;
    public boolean diceSoundPlayedSeat1 = false;
    /**
     * Set on a press when button 3 is visible and enabled, button 7 is enabled and buttons 0, 1, 2
     * and 6 are disabled.
     */
    public boolean onlyPassOffered = false;

    /**
     * Used only by button 17. The offset advances while at least fanLimit + 1 fans remain past it,
     * so with 9 it stops once fewer than 10 remain.
     */
    public final int fanLimit = 9;

    /**
     * Button 20 sets it to 500. While it is non-zero, DrawFlatPE and DrawFlatPW show the
     * opponents' hands face up. Only the offline branch of OnTimer counts it down.
     */
    public int revealTicks = 0;
    /**
     * While set, onTouchEvent consumes every touch and every sound call is skipped.
     */
    public boolean initializing = true;

    /**
     * The constructor starts it on a new thread right after the buttons are built.
     */
    public final GameViewInitTask initTask = new GameViewInitTask(this);
    /**
     * Scratch coordinates for seat 1's discards. They hold 52 entries, the GivedMjNum limit that
     * GetGameInfo enforces.
     */
    public final int[] rightDiscardX;
    public final int[] rightDiscardY;
    /**
     * Reportbug starts it on a new thread; engine.reportAllowed limits how many start.
     */
    public final ConnectReportTask reportTask = new ConnectReportTask(this);
    /**
     * Sent as the first char of the report. GetGameInfo sets it to 21..25 according to which count
     * was out of range.
     */
    public int errorCode = 1;

    /**
     * OnTimer's counters for the online path: netTickCount wraps at 10 and netPeriodCount at 5.
     * displayNumber holds the value returned by engine.ontime.
     */
    public int netPeriodCount = 0;
    public int animTickCount = 0;
    public int displayNumber = 0;
    public int netTickCount = 0;
    /**
     * Frames left in the score-change float. GetGameInfo sets 20 offline or 30 online, and OnTimer
     * lowers it by one every second tick.
     */
    public int defenAnimFrame = 0;
    /**
     * Design-unit offset added to the vertical positions of the wall rows and of the side-player
     * discard columns.
     */
    public final int tableTopOffset = 50;
    public final int baseX = 8; // 布局偏移
    public Bitmap dealTileBack = null; // 发牌动画时的牌背


    /**
     * Copies only rank and suit, so dst stays the same object; callers that hold a reference to
     * PlayedMj see the new tile.
     */
    public void CopyMj(CharPair dst, CharPair src) {
        dst.first = src.first;
        dst.second = src.second;
    }

    // 绘制一张牌，k 为方向：0 正向，1 旋转 270 度，2 旋转 90 度
    public void DrawCCMj(Canvas canvas, CharPair tile, int i, int j, int k) {

        // A tile with both rank and suit zero counts as empty and draws nothing. Otherwise the
        // back for direction k is drawn, then the face scaled down on top of it.
        if (tile.second != 0 || tile.first != 0) {
            Bitmap bitmap = null;
            int suit = tile.second;
            // 按花色换算位图下标
            int bitmapIdx;
            if (suit == 0) {
                bitmapIdx = 0;
            } else if (suit == 1) {
                bitmapIdx = 9;
            } else if (suit == 2) {
                bitmapIdx = 0;
            } else if (suit == 3) {
                bitmapIdx = 10;
            } else if (suit == 4) {
                bitmapIdx = 17;
            } else {
                bitmapIdx = 0;
            }

            // The index is the suit base plus rank minus one: suit 1 with rank 3 gives 9 + 3 - 1 =
            // 11, and suit 3 with rank 1 gives 10. Suits 0 and 2 share base 0.
            int rank = tile.first;
            bitmapIdx = bitmapIdx + rank - 1;
            // Suit 4 is clamped: ranks 1..12 give 17..28, ranks 13 and 14 both give 29, and rank
            // 15 or more gives 30.
            if (suit == 4) {
                if (bitmapIdx >= 31) {
                    bitmapIdx = 30;
                } else if (bitmapIdx >= 29) {
                    bitmapIdx = 29;
                }
            }

            // Every tile with the local player's selected rank and suit is dimmed to alpha 120,
            // not only the tile in the selected slot, so matching discards and melds dim with it.
            boolean mjselected = false;

            PlayerState pPlayer = game.players[PS];
            if (pPlayer.SelectIndex >= 0 && pPlayer.SelectIndex < pPlayer.CardNum) {
                CharPair mj = pPlayer.Mj[pPlayer.SelectIndex];
                if (mj.first == rank && mj.second == suit) {
                    mjselected = true;
                }
            } else if (pPlayer.SelectIndex == pPlayer.CardNum) {
                CharPair mj = pPlayer.HandMj;
                if (mj.first == rank && mj.second == suit) {
                    mjselected = true;
                }
            }

            // tileFaces must hold at least 32 bitmaps. With any k other than 0, 1 or 2, nothing
            // is drawn.
            if (bitmapIdx >= 0 && bitmapIdx < 32) {
                float zoomScale = 0.573F;
                // Sideways tiles shrink the face more: 0.55 for indexes outside 17..30 and 0.45
                // inside that range, against 0.573 when upright.
                if (k == 1 || k == 2) {
                    if (bitmapIdx < 17 || bitmapIdx > 30) {
                        zoomScale = 0.55F;
                    } else {
                        zoomScale = 0.45F;
                    }
                }

                int drawX = i;
                int drawY = j;

                // Each case draws the back for its orientation, then places the face by offsets
                // tuned to that back. Case 1 rotates the face 270 degrees about its centre and
                // case 2 rotates it 90.
                switch (k) {
                    case 0:
                        bitmap = tileBitmap;
                        if (mjselected) {
                            JoyDrawBlend(canvas, bitmap, drawX, drawY, null);
                        } else {
                            JoyDraw(canvas, bitmap, drawX, drawY, null);
                        }
                        bitmap = tileFaces[bitmapIdx];
                        drawX = i;
                        // The upright face is lifted 10 design units above the back's top edge.
                        drawY = j - changePix_Y_1280(10);
                        drawByScale(canvas, bitmap, drawX, drawY, zoomScale, mjselected, 0F);
                        break;
                    case 1:
                        bitmap = rightTileBack;
                        if (mjselected) {
                            JoyDrawBlend(canvas, bitmap, drawX, drawY, null);
                        } else {
                            JoyDraw(canvas, bitmap, drawX, drawY, null);
                        }
                        // On rotated backs, indexes 17..30 use their own offsets as well as the
                        // smaller 0.45 scale.
                        if (bitmapIdx >= 17 && bitmapIdx <= 30) {
                            bitmap = tileFaces[bitmapIdx];
                            drawX = i + changePix_X_1280(20, nWidth);
                            drawY = j - changePix_Y_1280(57, nHeight);
                            drawByScale(canvas, bitmap, drawX, drawY, zoomScale, mjselected, 270F);
                        } else {
                            bitmap = tileFaces[bitmapIdx];
                            drawX = i + changePix_X_1280(12, nWidth);
                            drawY = j - changePix_Y_1280(54, nHeight);
                            drawByScale(canvas, bitmap, drawX, drawY, zoomScale, mjselected, 270F);
                        }
                        break;
                    case 2:
                        bitmap = bgBitmap;
                        if (mjselected) {
                            JoyDrawBlend(canvas, bitmap, drawX, drawY, null);
                        } else {
                            JoyDraw(canvas, bitmap, drawX, drawY, null);
                        }
                        if (bitmapIdx >= 17 && bitmapIdx <= 30) {
                            bitmap = tileFaces[bitmapIdx];
                            drawX = i - changePix_X_1280(47);
                            drawY = j - changePix_Y_1280(10, nHeight);
                            drawByScale(canvas, bitmap, drawX, drawY, zoomScale, mjselected, 90F);
                        } else {
                            bitmap = tileFaces[bitmapIdx];
                            drawX = i - changePix_X_1280(35);
                            drawY = j - changePix_Y_1280(12, nHeight);
                            drawByScale(canvas, bitmap, drawX, drawY, zoomScale, mjselected, 90F);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Draws a signed score change from the defenDigits strip: a sign cell at x, then the
     * magnitude's digits to its right without leading zeros.
     */
    public void DrawDefen(Canvas canvas, int number, int x, int y, int alpha) {

        Paint paint = new Paint();

        Bitmap bitmap;

        // 数字图横排 12 格；负数时左移一格，显示第二格的符号
        int alignWidth = defenDigits.getWidth() / 12;
        // x2 is where the whole strip starts; only one cell width at x stays visible because of
        // the clip.
        int x2 = x;

        if (number < 0) {
            x2 -= alignWidth;
            number = -number;
        }

        // save and restore confine each clipRect to one cell, so the next cell starts from an
        // unclipped canvas.
        canvas.save();
        bitmap = defenDigits;
        canvas.clipRect(x, y, LayoutHelper.frameRight(bitmap, 12, x), y + bitmap.getHeight());
        JoyDraw(canvas, bitmap, x2, y, paint);
        canvas.restore();

        // x3 is the right edge of the sign cell, where the first digit goes.
        int x3 = LayoutHelper.frameRight(defenDigits, 12, x);
        int num[] = new int[10];
        for (int m = 0; m < 10; m++) {
            num[m] = 0;
        }

        // A magnitude of a million or more draws only the sign.
        if (number >= 1000000) {
            return;
        }

        // The magnitude is split into six decimal digits with num[5] the highest: 40213 gives 0,
        // 4, 0, 2, 1, 3 from num[5] down to num[0].
        int buweishu = 0;
        num[5] = number / 100000;
        num[4] = number - num[5] * 100000;
        num[4] /= 10000;
        num[3] = number - num[5] * 100000 - num[4] * 10000;
        num[3] /= 1000;
        num[2] = number - num[5] * 100000 - num[4] * 10000 - num[3] * 1000;
        num[2] /= 100;
        num[1] = number - num[5] * 100000 - num[4] * 10000 - num[3] * 1000 - num[2] * 100;
        num[1] /= 10;
        num[0] = (number - num[5] * 100000 - num[4] * 10000 - num[3] * 1000 - num[2] * 100 - num[1] * 10) % 10;

        // buweishu counts the digits drawn so far. Leading zeros are skipped until a non-zero
        // digit appears, and num[0] draws even when it is zero, so 0 shows as one digit.
        for (int m = 5; m >= 0; m--) {
            if (num[m] >= 0 && num[m] <= 9) {
                if (buweishu > 0 || num[m] > 0 || m == 0) {
                    canvas.save();
                    bitmap = defenDigits;
                    int x4 = x3 + buweishu * (bitmap.getWidth() / 12);
                    canvas.clipRect(x4, y, LayoutHelper.frameRight(bitmap, 12, x4), y + bitmap.getHeight());
                    // Shifting the strip left by digit + 2 cells brings cell digit + 2 under the
                    // clip; digit 7 shows cell 9.
                    JoyDraw(canvas, bitmap, x4 - (num[m] + 2) * (bitmap.getWidth() / 12), y, paint);
                    canvas.restore();
                    buweishu++;
                }
            }
        }
    }

    // 绘制桌子中间的卡
    public void DrawFlatCC(Canvas canvas, char c[]) {

        // c holds 72 stack heights in four runs of 18: 36..53 for the upper row, 17 down to 0 for
        // the lower row, 35 down to 18 for the left column and 54..71 for the right column.
        int iTop;
        // Centres a row of 18 backs: with nWidth 800 and 40-pixel backs, (800 - 720) / 2 = 40.
        int wallLeft = (nWidth - backBitmaps[0].getWidth() * 18) / 2;
        for (int j = 0; j < 18; j++) {
            // Height 2 draws a second back 5 pixels higher as a stack, height 1 draws one, and any
            // other value leaves a gap. These offsets are raw pixels, not scaled.
            if (c[j + 36] == 2) {
                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], j, wallLeft), nAllTop + tableTopOffset + 62, null);
                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], j, wallLeft), nAllTop + tableTopOffset + 57, null);
            } else if (c[j + 36] == 1) {
                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], j, wallLeft), nAllTop + tableTopOffset + 62, null);
            }
        }

        for (int k = 0; k < 18; k++) {
            if (c[17 - k] == 2) {
                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], k, wallLeft), nAllTop + tableTopOffset + 300, null);
                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], k, wallLeft), nAllTop + tableTopOffset + 295, null);
            } else if (c[17 - k] == 1) {

                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], k, wallLeft), nAllTop + tableTopOffset + 300, null);
            }
        }

        int sideWallTop;
        iTop = nAllTop + 50;
        sideWallTop = iTop + tableTopOffset;
        // The side columns step 15 pixels per stack, and the upper back of a pair sits 8 pixels
        // higher.
        for (int i = 0; i < 18; i++) {
            if (c[35 - i] == 2) {
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 142, sideWallTop + i * 15, null);
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 142, sideWallTop + i * 15 - 8, null);
            } else if (c[35 - i] == 1) {
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 142, sideWallTop + i * 15, null);
            }
        }
        for (int l = 0; l < 18; l++) {
            if (c[l + 54] == 2) {
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 620, sideWallTop + l * 15, null);
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 620, sideWallTop + l * 15 - 8, null);
            } else if (c[l + 54] == 1) {
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 620, sideWallTop + l * 15, null);
            }
        }
    }

    /**
     * Draws the blank tile face from tileFaces[31] first, then the face for this tile at the
     * same point. The suit-to-index mapping is the same as in DrawCCMj.
     */
    public void DrawMj(Canvas canvas, CharPair mCharPair, int x, int y, int mode) {

        // Uses the same empty-tile rule and index mapping as DrawCCMj, but neither dims the
        // selection nor scales; both images are drawn at natural size.
        if (mCharPair.second != 0 || mCharPair.first != 0) {
            Bitmap bitmap = null;
            int m_nPattern = mCharPair.second;
            // 按花色换算位图下标
            int bitmapIdx;
            if (m_nPattern == 0) {
                bitmapIdx = 0;
            } else if (m_nPattern == 1) {
                bitmapIdx = 9;
            } else if (m_nPattern == 2) {
                bitmapIdx = 0;
            } else if (m_nPattern == 3) {
                bitmapIdx = 10;
            } else if (m_nPattern == 4) {
                bitmapIdx = 17;
            } else {
                bitmapIdx = 0;
            }

            int l = mCharPair.first;
            bitmapIdx = bitmapIdx + l - 1;
            if (m_nPattern == 4) {
                if (bitmapIdx >= 31) {
                    bitmapIdx = 30;
                } else if (bitmapIdx >= 29) {
                    bitmapIdx = 29;
                }
            }

            // Indexes outside 0..31 draw nothing, not even the blank face.
            if (bitmapIdx >= 0 && bitmapIdx < 32) {
                bitmap = tileFaces[31];
                JoyDraw(canvas, bitmap, x, y, null);
                bitmap = tileFaces[bitmapIdx];
                JoyDraw(canvas, bitmap, x, y, null);
            }
        }
    }

    /**
     * Draws 0..999999 as digit images left to right without leading zeros; negative or larger
     * values fall back to a line of text.
     */
    public void DrawNum(Canvas canvas, int number, int x, int y) {

        if (number >= 0 && number <= 999999) {
            Bitmap numBitmap = null;

            int num[] = new int[10];
            for (int l = 0; l < 10; l++) {
                num[l] = 0;
            }

            if (number >= 1000000) {
                return;
            }
            int buweishu = 0;

            // Same six-digit split as DrawDefen: 1205 gives num[3..0] = 1, 2, 0, 5 with num[5] and
            // num[4] zero.
            num[5] = number / 100000;
            num[4] = number - num[5] * 100000;
            num[4] /= 10000;
            num[3] = number - num[5] * 100000 - num[4] * 10000;
            num[3] /= 1000;
            num[2] = number - num[5] * 100000 - num[4] * 10000 - num[3] * 1000;
            num[2] /= 100;
            num[1] = number - num[5] * 100000 - num[4] * 10000 - num[3] * 1000 - num[2] * 100;
            num[1] /= 10;
            num[0] = (number - num[5] * 100000 - num[4] * 10000 - num[3] * 1000 - num[2] * 100 - num[1] * 10) % 10;

            int l;
            for (l = 5; l >= 0; l--) {
                if (num[l] < 0 || num[l] > 9) {
                    continue;
                }
                // Leading zeros are skipped, but the zero in 1205 is drawn because buweishu is
                // already positive by then.
                if (buweishu <= 0 && num[l] <= 0 && l != 0) {
                    continue;
                }
                numBitmap = numberBitmaps[num[l]];
                // Each digit sits one numberBitmaps[0] width to the right of the previous one.
                int x2 = LayoutHelper.offsetByTiles(numberBitmaps[0], buweishu, x);
                JoyDraw(canvas, numBitmap, x2, y, null);
                buweishu++;
            }

        } else {
            Paint paint = new Paint();
            paint.setTextSize(Utils.changePix_X_1280(30));
            paint.setAntiAlias(true);
            paint.setColor(Color.rgb(252, 220, 68));
            // This overrides the previous colour with opaque white.
            paint.setColor(Color.WHITE);
            // The text baseline sits 14 design units below y, so the text hangs from y roughly the
            // way the digit images do.
            canvas.drawText(Integer.toString(number), x, Utils.changePix_Y(14) + y, paint);
        }
    }

    // 拖动时绘制被选中的手牌
    public void DrawPSSelect(Canvas canvas) {
        // upPosY is the top of the hand row; the dragged tile is drawn one mjheight above it, so
        // it appears lifted.
        int upPosY = nHeight - tileFaces[PS].getHeight();
        // The same centring as GetChoose and ChooseMj: room for 13 tiles, the drawn tile and a
        // 34-unit gap, with the hand starting 13 - CardNum slots in.
        int upSelectMarginLeft = (nWidth - tileFaces[PS].getWidth() * 13 - tileFaces[PS].getWidth() - changePix_X_1280(34, nWidth)) / 2;
        int upSelectXPos = LayoutHelper.offsetByTiles(tileFaces[PS], 13 - game.players[0].CardNum, upSelectMarginLeft);

        // Only the slot at SelectIndex is drawn, and only while dragging, so this layer adds the
        // lifted copy over the hand DrawFlatPS already drew.
        for (int i = 0; i < game.players[PS].CardNum; i++) {
            if (dragging && game.players[PS].SelectIndex == i) {
                DrawMj(canvas, game.players[PS].Mj[i], upSelectXPos + i * mjwidth, upPosY - mjheight, 0);
            }
        }

        // The drawn tile sits 34 units past the last hand tile and counts as selected when
        // SelectIndex equals CardNum, the value GetChoose returns for it.
        upSelectXPos = LayoutHelper.offsetByTiles(tileFaces[PS], game.players[PS].CardNum, upSelectXPos) + changePix_X_1280(34, nWidth);
        if (game.players[PS].bHand && dragging && game.players[PS].SelectIndex == game.players[PS].CardNum) {
            DrawMj(canvas, game.players[PS].HandMj, upSelectXPos, upPosY - mjheight, 0);
        }
    }

	public void DrawScore(Canvas canvas) {// 打和麻将结算牌面
		// Buttons 16 and 17 are hidden on every call, and only a fully drawn result sets
		// scoreShown again.
		scoreShown = false;
		buttons.GetButton(16).Visibled = false;
		buttons.GetButton(17).Visibled = false;
		// Offline, button 5 stays hidden until a result can show. Online, side button 0 is shown
		// here and hidden further down unless player 0 has bWaitingAd.
		if (engine.isOnline == false) {
			this.buttons.GetButton(5).Visibled = false;
		} else {
			sideButtons.GetButton(0).Visibled = true;
		}
		int i;
		boolean flag = false;
		// flag is true while any seat still shows an action image; the result waits for those
		// images to clear.
		for (i = 0; i < 4; ++i) {
			if (game.players[i].action>0)
				flag = true;
		}
		// iHuIndex takes the last seat with bhu set, whereas button 17 counts fans for the first.
		int iHuIndex = -1;
		for (i = 0; i < 4; ++i){
			if (game.players[i].bhu) {
				iHuIndex = i;
			}
		}
		// An ad is requested only when gameState is 2. With no winner it is requested at once;
		// with a winner it waits until no action is pending. Clearing needShowAd limits it to one
		// request.
		if (game.gameState == 2) {
			if (iHuIndex == -1) {
				if (needShowAd) {
					engine.bshowingad = true;
					engine.handler.sendEmptyMessage(21);
					needShowAd = false;
				}
			}else{
				if (flag==false&&needShowAd) {
					engine.bshowingad = true;
					engine.handler.sendEmptyMessage(21);
					needShowAd = false;
					Log.v("123", "bneedgameredraw");
				}
			}
		}
		// Nothing is drawn while any action is pending, when canPass is false, or when gameState
		// is not 2.
		if (game.gameState != 2 || canPass == false || flag)
			return;
		// From here the result is ready to show.
		if (!game.players[0].bWaitingAd) {
			sideButtons.GetButton(0).Visibled = false;
		}
		// Offline, button 5 turns visible but is hidden again, and nothing drawn, while
		// engine.bshowingad is set. Online, nothing is drawn while player 0 has bWaitingAd.
		if (engine.isOnline == false) {
			buttons.GetButton(5).Visibled = true;
			if (engine.bshowingad) {
				buttons.GetButton(5).Visibled = false;
				return;
			}
		} else if (game.players[0].bWaitingAd) {
			return;
		}
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setTextSize(Utils.changePix_X_1280(30));
		p.setAntiAlias(true);
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		p.setTypeface(font);

		// The background is loaded once and reused on every frame of the result screen.
		if (scoreBitmap == null)
			scoreBitmap = Utils.From1280Strech(getResources(), R.drawable.b_sb0);

		// Tiles the background over the screen. The inclusive bounds add one more column and row
		// to cover a partial edge: width 1280 with a 300-pixel image draws columns 0..4.
		for (int col = 0; col <= engine.screenWidth / scoreBitmap.getWidth(); col++) {
			for (int row = 0; row <= engine.screenHeight / scoreBitmap.getHeight(); row++) {
				JoyDraw(canvas, scoreBitmap, col * scoreBitmap.getWidth(), row
						* scoreBitmap.getHeight(), null);
			}

		}
		scoreShown = true;
		if (iHuIndex == -1) { // 流局
			JoyDraw(canvas, drawnHandPanel,
					LayoutHelper.centerOffset(drawnHandPanel, nWidth, 2),
					Utils.changePix_Y_1280(150), null);
			return;
		}
		// 以上流局分析
		int x, y = 0;
		// x is the panel's left edge; the player boxes below and the hand row both measure from
		// it.
		x = LayoutHelper.centerOffset(resultPanel, nWidth, 2);
		y = changePix_Y_1280(0);
		JoyDraw(canvas, resultPanel, x, y + changePix_Y_1280(20), null);
		// Three frames are spaced by the slot width plus 7. The middle one uses resultSlot.
		JoyDraw(canvas, resultFrame, x, y + changePix_Y_1280(225), null);
		JoyDraw(
				canvas,
				resultSlot,
				x + resultSlot.getWidth() + changePix_X_1280(7),
				y + changePix_Y_1280(225), null);
		JoyDraw(
				canvas,
				resultFrame,
				x
						+ (resultSlot.getWidth() + changePix_X_1280(7))
						* 2,
				y + changePix_Y_1280(225), null);
		int m;
		int xx;
		int yy;
		int mm;
		String tempname;
		p.setColor(Color.rgb(235, 189, 10));
		p.setColor(Color.WHITE);
		// Box m shows seat m in slot (m + 1) % 3, so seat 0 sits in the middle box, seat 1 on the
		// right and seat 2 on the left.
		for (m = 0; m <= 2; m++) {
			xx = x + (resultSlot.getWidth() + changePix_X_1280(7))
					* ((m + 1) % 3);
			yy = y + changePix_Y_1280(230);
			JoyDraw(canvas, avatarBitmaps[m], xx
					+ (changePix_X_1280(264) - avatarBitmaps[0].getWidth())
					/ 2, yy, null);

			yy = y + changePix_Y_1280(230) + changePix_Y_1280(120);
			// Seat 0 gets a fixed label and seats 1 and 2 a position label, with the online
			// nickname appended.
			if (m == 0) {
				tempname = "我";
			} else {
				if (m == 1) {
					tempname = "[下家]";
				} else {
					tempname = "[上家]";
				}
				if (engine.isOnline) {
					tempname += engine.nickNames[m];
				}
			}

			p.setTextSize(changePix_X_1280(24));
			p.setColor(Color.rgb(254, 255, 196));
			// getTextWidth sums the rounded-up glyph widths, so the name is centred within
			// resultFrame's width.
			mm = getTextWidth(p, tempname);
			canvas.drawText(tempname, xx + (resultFrame.getWidth() - mm) / 2,
					yy, p);
			// A positive currscore uses a warm tint and zero or negative a cool one.
			if (game.players[m].currscore > 0) {
				p.setColor(Color.rgb(255, 219, 177));
			} else {
				p.setColor(Color.rgb(230, 252, 255));
			}
			p.setTextSize(changePix_X_1280(36));
			tempname = Integer.toString(game.players[m].currscore);
			// The score's width is estimated at 36 units per character rather than measured:
			// "-800" counts as 4 × 36.
			mm = changePix_X_1280(36) * tempname.length();
			canvas.drawText(tempname, xx + (resultFrame.getWidth() - mm) / 2, y
					+ changePix_Y_1280(230) + changePix_Y_1280(160), p);
		}

		// From here the winner's tiles are laid out in one row on the panel, starting 20 units in,
		// with yy 135 units down, scaled by width.
		PlayerState player = game.players[iHuIndex];
		x = LayoutHelper.centerOffset(resultPanel, nWidth, 2);
		xx = x + changePix_X_1280(20);
		yy = y + changePix_X_1280(135);
		// IsTileUsed[86] decides whether TempTile, the winning tile, is shown. With it unset the
		// tile is drawn at 790 units here and again after the hand.
		if (!player.IsTileUsed[86]) {
			x = LayoutHelper.centerOffset(resultPanel, nWidth, 2);
			DrawCCMj(canvas, player.TempTile, x + changePix_X_1280(790),
					yy, 0);
		}

		// curIndex 0 means the winner has no m_MaxGetMj groups: melds, then the hand, then
		// TempTile. Otherwise melds and then the curIndex groups are drawn, with no loose hand
		// tiles.
		if (player.curIndex == 0) {
			for (int g = 0; g < player.gMjNum; g++) {
				// Groups of up to three tiles run in a row. A four-tile group draws three, then
				// the fourth two tile widths back and 12 units higher, over the middle tile.
				if (player.gMj[g].count <= 3) {
					for (int k = 0; k < player.gMj[g].count; k++) {// 明杠，暗杠
						DrawCCMj(canvas, player.gMj[g].mains[k], xx, yy, 0);
						xx += tileBitmap.getWidth();
					}
				} else {
					for (int k = 0; k < 3; k++) {
						DrawCCMj(canvas, player.gMj[g].mains[k], xx, yy, 0);
						xx += tileBitmap.getWidth();
					}
					DrawCCMj(canvas, player.gMj[g].mains[3], xx
							- tileBitmap.getWidth() * 2, yy
							- changePix_Y(12), 0);
				}

				// A 3-unit gap separates groups.
				xx += changePix_X(3);
			}

			for (int n = 0; n < player.CardNum; n++) {
				DrawCCMj(canvas, player.Mj[n], xx, yy, 0);
				xx += tileBitmap.getWidth();
			}
			// A 10-unit gap sets the winning tile apart from the hand.
			xx += changePix_X(10);
			if (!player.IsTileUsed[86]) {
				DrawCCMj(canvas, player.TempTile, xx, yy, 0);
			}

		} else {
			for (int g = 0; g < player.gMjNum; g++) {
				if (player.gMj[g].count <= 3) {
					for (int k = 0; k < player.gMj[g].count; k++) {// 明杠，暗杠
						DrawCCMj(canvas, player.gMj[g].mains[k], xx, yy, 0);
						xx += tileBitmap.getWidth();
					}
				} else {
					for (int k = 0; k < 3; k++) {
						DrawCCMj(canvas, player.gMj[g].mains[k], xx, yy, 0);
						xx += tileBitmap.getWidth();
					}
					// In this branch gang type 0 covers the fourth place with a back image; the
					// curIndex-0 branch above shows that tile face up.
					if (player.m_nGangType[g] == 0) {// 暗杠
						JoyDraw(canvas, backBitmaps[0], xx
								- tileBitmap.getWidth() * 2, yy
								- changePix_Y(12), null);
					} else {
						DrawCCMj(canvas, player.gMj[g].mains[3], xx
								- tileBitmap.getWidth() * 2, yy
								- changePix_Y(12), 0);
					}

				}

				xx += changePix_X(3);
			}

			// labels[k] == 1 marks the tiles that get the arrow overlay, including the stacked
			// fourth tile.
			for (int g = 0; g < player.curIndex; g++) {
				if (player.m_MaxGetMj[g].count <= 3) {
					for (int k = 0; k < player.m_MaxGetMj[g].count; k++) {
						if (player.m_MaxGetMj[g].labels[k] == 1) {
							DrawCCMj(canvas,
									player.m_MaxGetMj[g].mains[k], xx, yy, 0);
							JoyDraw(canvas, arrowBitmap, xx, yy, null);
						} else {
							DrawCCMj(canvas,
									player.m_MaxGetMj[g].mains[k], xx, yy, 0);
						}
						xx += tileBitmap.getWidth();
					}
				} else {
					// Three inline; the fourth is drawn stacked below.
					for (int k = 0; k < 3; k++) {
						if (player.m_MaxGetMj[g].labels[k] == 1) {
							DrawCCMj(canvas,
									player.m_MaxGetMj[g].mains[k], xx, yy, 0);
							JoyDraw(canvas, arrowBitmap, xx, yy, null);
						} else {
							DrawCCMj(canvas,
									player.m_MaxGetMj[g].mains[k], xx, yy, 0);
						}
						xx += tileBitmap.getWidth();
					}
					if (player.m_MaxGetMj[g].labels[3] == 1) {// 填引牌箭状标志
						DrawCCMj(canvas,
								player.m_MaxGetMj[g].mains[3], xx
										- tileBitmap.getWidth() * 2,
								yy - changePix_Y(12), 0);
						JoyDraw(canvas, arrowBitmap, xx - tileBitmap.getWidth()
								* 2, yy - changePix_Y(12), null);

					} else {
						DrawCCMj(canvas,
								player.m_MaxGetMj[g].mains[3], xx
										- tileBitmap.getWidth() * 2,
								yy - changePix_Y(12), 0);
					}

				}

				xx += changePix_X(3);
			}
		}
		// A positive flower count turns fan 81 on so it is listed, and the flag stays set on the
		// player afterwards.
		if (player.m_nHuaFan > 0)
			player.IsTileUsed[81] = true;

		// Each set IsTileUsed flag from 1 to 88 appends "name:value " to the text. The value comes
		// from this table, defaulting to 1, not from the engine.
		String tempstrFan = "";
		int fanNum = 0;
		for (int fan = 1; fan <= 88; fan++) {
			if (player.IsTileUsed[fan]) {
				switch (fan) {
				case 1:
					fanNum = 10;
					break;
				case 2:
					fanNum = 10;
					break;
				case 5:
					fanNum = 10;
					break;
				case 9:
					fanNum = 10;
					break;
				case 10:
					fanNum = 3;
					break;
				case 11:
					fanNum = 10;
					break;
				case 12:
					fanNum = 10;
					break;
				case 13:
					fanNum = 5;
					break;
				case 18:
					fanNum = 1;
					break;
				case 22:
					fanNum = 3;
					break;
				case 44:
					fanNum = 10;
					break;
				case 45:
					fanNum = 10;
					break;
				case 46:
					fanNum = 1;
					break;
				case 47:
					fanNum = 1;
					break;
				case 48:
					fanNum = 3;
					break;
				case 60:
					fanNum = 1;
					break;
				case 61: {
					// Fan 61 is worth 2 when m_nMenFeng is 1 and 1 otherwise. Its FanName entry is
					// rewritten to that wind and stays rewritten; wind 4 leaves the previous name.
					if (player.m_nMenFeng == 1) {
						fanNum = 2;
					} else {
						fanNum = 1;
					}
					if (engine.language == 2) {
						if (player.m_nMenFeng == 1) {
							FanName[61] = "EAST";
						} else if (player.m_nMenFeng == 2) {
							FanName[61] = "SOUTH";
						} else if (player.m_nMenFeng == 3) {
							FanName[61] = "WEST";
						}

					} else {
						if (player.m_nMenFeng == 1) {
							FanName[61] = "東風";
						} else if (player.m_nMenFeng == 2) {
							FanName[61] = "南風";
						} else if (player.m_nMenFeng == 3) {
							FanName[61] = "西風";
						}
					}

				}
					break;
				case 63:
					fanNum = 4;
					break;
				case 64:
				case 65:
					fanNum = 1;
					break;
				case 66:
					fanNum = 10;
					break;
				case 71:
					fanNum = 1;
					break;
				case 72:
				case 73:
					fanNum = 1;
					break;
				case 77:
					fanNum = 5;
					break;
				case 78:
					fanNum = 3;
					break;
				case 79:
					fanNum = 1;
					break;
				case 80:
					// Fans 80 and 81 take their values from the player's m_nZiFan and m_nHuaFan,
					// as GetGameInfo parsed them.
					fanNum = player.m_nZiFan;
					break;
				case 81: // 花牌
					fanNum = player.m_nHuaFan;
					break;
				case 82:
				case 85:
				case 86:
				case 83:
				case 76:
				case 87:
					fanNum = 10;
					break;
				default:
					fanNum = 1;
					break;
				}
				tempstrFan = StrUtil.concat(tempstrFan,
						FanName[fan] + ":" + Integer.toString(fanNum) + " ");
			}
		}

		// IsPlayerSelected flags 0..6 add HunFanName entries worth 6 (index 0), 4 (1 and 2) or 2
		// (3 to 6). These entries get no trailing space.
		for (int hun = 0; hun <= 6; hun++) {
			if (player.IsPlayerSelected[hun] == true) {
				if (hun == 0)
					fanNum = 6;
				else if (hun < 3)
					fanNum = 4;
				else
					fanNum = 2;

				tempstrFan = StrUtil.concat(tempstrFan, HunFanName[hun] + ":"
						+ Integer.toString(fanNum));
			}
		}
		// A total fan count above 10 shows a fixed label in place of the number.
		if (game.players[iHuIndex].fan > 10)
			tempstrFan = StrUtil.concat(tempstrFan, "  總計:爆");
		else
			tempstrFan = tempstrFan + "  總計:"
					+ Integer.toString(game.players[iHuIndex].fan) + "番";
		canvas.save();
		// The StaticLayout wraps the text to the panel width minus 40 units. translate moves its
		// origin to the panel's corner plus 20 and 23 units, and restore undoes that.
		TextPaint tp = new TextPaint();
		tp.setTextSize(changePix_X_1280(30));
		tp.setTypeface(font);
		tp.setColor(Color.WHITE);
		StaticLayout layout;
		layout = new StaticLayout(tempstrFan, tp, resultPanel.getWidth()
				- changePix_X_1280(40), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
				true);
		x = LayoutHelper.centerOffset(resultPanel, nWidth, 2);
		canvas.translate(x + changePix_X_1280(20), y + changePix_Y_1280(23));

		layout.draw(canvas);
		canvas.restore();

	}

    /**
     * Packs a tile into one char for online messages: suits 0..3 take 36 slots each (suit × 36 +
     * rank - 1), and suit 4 starts at 136. Suit 1 rank 5 gives 40.
     */
    public int		MjToChar(CharPair Mj)
    {
        if( Mj.second == 4 )
            return Mj.first + 135;
        return Mj.second * 36 + Mj.first - 1;
    }
    public void drawSmallMj(Canvas canvas, CharPair Mj, int x, int y, int dir)
    {
        // map suit and rank to an index into tileFaces
        int nMj = 0;
        // Index map into tileFaces: suit 0 rank 1..9 gives 0..8 and suit 1 rank 1..9 gives
        // 9..17. Suit 3 adds 9, so rank 1 gives 10. Suit 4 adds 16 and is capped, and any other
        // suit maps like suit 0. Suit 0 with rank 0 is handled separately and uses index 1.
        if( Mj.second == 0 && Mj.first == 0 )
            nMj = 1;
        else if( Mj.second == 0  )
            nMj = Mj.first-1;
        else if( Mj.second == 1 )
            nMj = Mj.first-1 + 9;
        else if( Mj.second == 3 )
            nMj = Mj.first-1 + 10;
        else if( Mj.second == 4 )
        {
            nMj = Mj.first + 16;
            if (nMj>=31)
                nMj = 30;
            else if (nMj>=29)
                nMj = 29;
        }
        else
            nMj = Mj.first-1;

        // highlight the tile when it equals the one selected by the local player
        boolean isSelected = false;
        // Uses the same selection rule as DrawCCMj: every tile matching player 0's selected tile
        // is drawn at alpha 120.
        PlayerState curPlayer = game.players[0];
        if (curPlayer.SelectIndex >= 0 && curPlayer.SelectIndex < curPlayer.CardNum) {
            if (curPlayer.Mj[curPlayer.SelectIndex].first == Mj.first && curPlayer.Mj[curPlayer.SelectIndex].second == Mj.second) {
                isSelected = true;
            }
        } else if (curPlayer.SelectIndex == curPlayer.CardNum) {
            if (curPlayer.HandMj.first == Mj.first && curPlayer.HandMj.second == Mj.second) {
                isSelected = true;
            }
        }

        if (nMj>=0 && nMj<34)
        {
            // Backs draw at 0.8 scale and faces at 0.4584. dir 1 turns the face 270 degrees on
            // rightTileBack and dir 2 turns it 90 on bgBitmap; any other dir draws nothing.
            if(dir==0)
            {
                drawByScale(canvas, tileBitmap, x, y, 0.8f, isSelected, 0);
                drawByScale(canvas, tileFaces[ nMj ], x, y-changePix_Y_1280(4), 0.4584f, isSelected, 0);
            }
            else if(dir==1)
            {
                drawByScale(canvas,rightTileBack,x, y, 0.8f, isSelected, 0);
                drawByScale(canvas, tileFaces[ nMj ],
                            x + changePix_X_1280(14, nWidth),
                            y - changePix_Y_1280(62, nHeight), 0.4584f,  isSelected, 270);
            }
            else if( dir==2 )
            {
                drawByScale(canvas, bgBitmap, x, y, 0.8f, isSelected, 0);
                drawByScale(canvas, tileFaces[ nMj], x-changePix_X_1280(50, nWidth), y-changePix_Y_1280(14, nHeight), 0.4584f,  isSelected, 90);
            }
        }
    }
    /**
     * Integer scaling from the 800-wide design: 345 on a 1920-wide view gives 1920 × 345 / 800 =
     * 828.
     */
    public int		changePix_X( int x )
    {
        return  nWidth * x / 800;
    }
    /**
     * The two-argument form scales from the application's screen size alone, so nWidth does not
     * change the result.
     */
    public int		changePix_X_1280( int x )
    {
        return  changePix_X_1280( x, nWidth );
    }
    /**
     * Integer scaling from the 480-high design: 240 on a 720-high view gives 360.
     */
    public int		changePix_Y( int y )
    {
        return  nHeight * y / 480;
    }
    /**
     * Same scale as changePix_X_1280, so 1280-based x and y values keep their proportions.
     */
    public int		changePix_Y_1280( int y )
    {
        return  changePix_Y_1280( y, nHeight );
    }
    /**
     * Loads every table bitmap, places the buttons and sets their first visibility. It reads
     * engine.language, engine.isOnline and engine.soundOn, and it needs buttons and sideButtons
     * from InitButton.
     */
    public void InitBitmap()
    {
        // Seat 3 shares seat 0's x. These are pixels from Utils scaling, fixed at this call.
        actionPositions = new IntPair[4];
        for( int i = 0; i < 4; i++ )
            actionPositions[i] = new IntPair(1);

        actionPositions[0].first = Utils.changePix_X(350); actionPositions[0].second = Utils.changePix_Y(280);
        actionPositions[1].first = Utils.changePix_X(615); actionPositions[1].second = Utils.changePix_Y(150);
        actionPositions[3].first = Utils.changePix_X(350); actionPositions[3].second = Utils.changePix_Y(75);
        actionPositions[2].first = Utils.changePix_X(130); actionPositions[2].second = Utils.changePix_Y(150);

        defenPositions = new IntPair[4];
        for( int i = 0; i < 4; i ++ )
            defenPositions[i] = new IntPair(1);

        // Raw design units; DrawFlatAction scales them each frame.
        defenPositions[0].first = 440; defenPositions[0].second = 320;
        defenPositions[1].first = 620; defenPositions[1].second = 180;
        defenPositions[3].first = 500; defenPositions[3].second = 95;
        defenPositions[2].first = 60; defenPositions[2].second = 180;

        // Ten roll frames indexed by animation step and six die faces indexed by value minus one,
        // all decoded through From1280.
        diceRollFrames = new Bitmap[10];
        diceBitmaps = new Bitmap[6];
        diceRollFrames[0] = From1280( getResources(), 2131100120 );
        diceRollFrames[1] = From1280( getResources(), 2131100121 );
        diceRollFrames[2] = From1280( getResources(), 2131100122 );
        diceRollFrames[3] = From1280( getResources(), 2131100123 );
        diceRollFrames[4] = From1280( getResources(), 2131100124 );
        diceRollFrames[5] = From1280( getResources(), 2131100125 );
        diceRollFrames[6] = From1280( getResources(), 2131100126 );
        diceRollFrames[7] = From1280( getResources(), 2131100127 );
        diceRollFrames[8] = From1280( getResources(), 2131100128 );
        diceRollFrames[9] = From1280( getResources(), 2131100119 );

        diceBitmaps[0] =  From1280( getResources(), 2131100113 );
        diceBitmaps[1] =  From1280( getResources(), 2131100114 );
        diceBitmaps[2] =  From1280( getResources(), 2131100115 );
        diceBitmaps[3] =  From1280( getResources(), 2131100116 );
        diceBitmaps[4] =  From1280( getResources(), 2131100117 );
        diceBitmaps[5] =  From1280( getResources(), 2131100118 );
        buttons.GetButton( 7 ).Visibled = false;
        buttons.GetButton( 8 ).Visibled = true;

        // Buttons 9 and 10 share one position, so exactly one of them is shown, chosen by the
        // sound switch.
        if( engine.soundOn )
        {
            buttons.GetButton( 9 ).Visibled = true;
            buttons.GetButton( 10 ).Visibled = false;
        }
        else
        {
            buttons.GetButton( 9 ).Visibled = false;
            buttons.GetButton( 10 ).Visibled = true;
        }

        buttons.GetButton( 0 );
        // The kept aliases are gangButton (1), actionButton (3), chiButton (6) and caiShenButton
        // (7).
        gangButton = buttons.GetButton( 1 );
        buttons.GetButton( 2 );
        actionButton = buttons.GetButton( 3 );
        buttons.GetButton( 4 );
        chiButton = buttons.GetButton( 6 );
        caiShenButton = buttons.GetButton(7);

        // Allocated here but filled near the end of this method.
        centerBanners = new Bitmap[5];
        // Buttons 0..4 start hidden. GetGameInfo later sets the visibility of 0..7 from the
        // engine.
        for( int i = 0; i < 5; i++ )
            buttons.GetButton(i).Visibled = false;

        caiShenButton.Visibled = false;
        chiButton.Visibled = false;
        // Only the down images of buttons 0, 1, 2 and 6 differ by language; 3, 4 and 5 load the
        // same resources in both branches.
        if( engine.language == 2 )
        {
            buttons.GetButton( 0 ).bitButtonDown = From1280( getResources(), 2131099835 );
            buttons.GetButton( 1 ).bitButtonDown = From1280( getResources(), 2131099829 );
            buttons.GetButton( 2 ).bitButtonDown = From1280( getResources(), 2131099832 );
            buttons.GetButton( 3 ).bitButtonDown = From1280( getResources(), 2131099683 );
            buttons.GetButton( 4 ).bitButtonDown = From1280( getResources(), 2131099680 );
            buttons.GetButton( 5 ).bitButtonDown = From1280( getResources(), 2131099752 );
            buttons.GetButton( 6 ).bitButtonDown = From1280( getResources(), 2131099826 );
        }
        else
        {
            buttons.GetButton( 0 ).bitButtonDown = From1280( getResources(), 2131099735 );
            buttons.GetButton( 1 ).bitButtonDown = From1280( getResources(), 2131099690 );
            buttons.GetButton( 2 ).bitButtonDown = From1280( getResources(), 2131099701 );
            buttons.GetButton( 3 ).bitButtonDown = From1280( getResources(), 2131099683 );
            buttons.GetButton( 4 ).bitButtonDown = From1280( getResources(), 2131099680 );
            buttons.GetButton( 5 ).bitButtonDown = From1280( getResources(), 2131099752 );
            buttons.GetButton( 6 ).bitButtonDown = From1280( getResources(), 2131099677 );
        }
        // bitButtonDown holds each button's pressed image; buttons 13, 14 and 15 share one.
        buttons.GetButton( 7 ).bitButtonDown = From1280( getResources(), 2131099754 );
        buttons.GetButton( 8 ).bitButtonDown = From1280( getResources(), 2131099693 );
        buttons.GetButton( 9 ).bitButtonDown = From1280( getResources(), 2131100145 );
        buttons.GetButton( 10 ).bitButtonDown = From1280( getResources(), 2131100143 );
        buttons.GetButton( 11 ).bitButtonDown = From1280( getResources(), 2131099777 );
        buttons.GetButton( 12 ).bitButtonDown = From1280( getResources(), 2131099992 );
        buttons.GetButton( 13 ).bitButtonDown = From1280( getResources(), 2131099781 );
        buttons.GetButton( 14 ).bitButtonDown = From1280( getResources(), 2131099781 );
        buttons.GetButton( 15 ).bitButtonDown = From1280( getResources(), 2131099781 );
        buttons.GetButton( 16 ).bitButtonDown = From1280( getResources(), 2131100130 );
        buttons.GetButton( 17 ).bitButtonDown = From1280( getResources(), 2131100170 );
        buttons.GetButton( 18 ).bitButtonDown = From1280( getResources(), 2131099715 );
        buttons.GetButton( 19 ).bitButtonDown = From1280( getResources(), 2131099961 );
        buttons.GetButton( 20 ).bitButtonDown = From1280( getResources(), 2131099963 );
        buttons.GetButton( 21 ).bitButtonDown = From1280( getResources(), 2131099965 );
        buttons.GetButton( 22 ).bitButtonDown = From1280( getResources(), 2131099712 );
        buttons.GetButton( 23 ).bitButtonDown = From1280( getResources(), 2131099717 );
        
        // The action buttons share one row at y 247, about 76 units apart: 3, 6, 0, 1, 7 and 2
        // from left to right. GetGameInfo moves them to y 300 when button 3 shows.
        buttons.SetButtonPos( 3, changePix_X ( 176 ), changePix_Y ( 247 ) );
        buttons.SetButtonPos( 6, changePix_X ( 252 ), changePix_Y ( 247 ) );
        buttons.SetButtonPos( 0, changePix_X ( 326 ), changePix_Y ( 247 ) );
        buttons.SetButtonPos( 1, changePix_X ( 403 ), changePix_Y ( 247 ) );
        buttons.SetButtonPos( 7, changePix_X ( 479 ), changePix_Y ( 247 ) );
        buttons.SetButtonPos( 2, changePix_X ( 555 ), changePix_Y ( 247 ) );

        // Online, button 5 is centred horizontally; otherwise it sits at (960,430) in 1280-based
        // units.
        if( engine.isOnline )
            buttons.SetButtonPos( 5, (nWidth - buttons.GetButton(5).GetWidth()) / 2, changePix_Y_1280 ( 600 ) );
        else
            buttons.SetButtonPos( 5, changePix_X_1280( 960 ), changePix_Y_1280( 430 ) );
        // This is computed from the 430 position even when isOnline moved button 5 to 600. It is
        // the screen height minus that top, the button's height and a 30-unit margin.
        engine.nNewBannerAllowHeight = engine.screenHeight - changePix_Y_1280 ( 430 )-buttons.GetButton(5).GetHeight() - changePix_Y_1280 ( 30 );
        Log.v("123", "gameEngine.nNewBannerAllowHeight=" + Integer.toString(engine.nNewBannerAllowHeight) + " height" + Integer.toString(engine.screenHeight));
        // Button 4 is centred horizontally on the 800-unit width.
        buttons.SetButtonPos( 4, (changePix_X ( 800 ) - buttons.GetButton(4).GetWidth() ) / 2, changePix_Y ( 329 ) );

        // Button 8 sits flush with the right edge; buttons 9 and 10 sit one button-8 width plus 2
        // units further left, in one shared slot.
        buttons.SetButtonPos( 8, changePix_X ( 800 ) - buttons.GetButton(8).GetWidth(), 0 );
        buttons.SetButtonPos( 9, changePix_X ( 800 ) - buttons.GetButton(8).GetWidth() * 2 - changePix_X(2), 0 );
        buttons.SetButtonPos(10, changePix_X ( 800 )  - buttons.GetButton(8).GetWidth()*2 -changePix_X (2), 0);
        // Button 11 is placed twice; the later, 1280-based position is the one that holds.
        buttons.SetButtonPos( 11, changePix_X ( 570 ), changePix_Y ( 0 ) );
        buttons.SetButtonPos( 12, changePix_X ( 450 ), changePix_Y ( 400 ) );
        buttons.SetButtonPos( 11, changePix_X_1280( 700 ), changePix_Y_1280( 430 ) );
        buttons.SetButtonPos( 16, changePix_X ( 240 ), changePix_Y ( 173 ) );
        buttons.SetButtonPos( 17, changePix_X ( 240 ), changePix_Y ( 403 ) );
        buttons.SetButtonPos( 18, changePix_X ( 800 ) - buttons.GetButton(18).GetWidth()-changePix_X( 0 ), changePix_Y( 300 ) );
        buttons.SetButtonPos ( 19, Utils.changePix_X(207), Utils.changePix_Y(185) );
        buttons.SetButtonPos ( 20, Utils.changePix_X(345), Utils.changePix_Y(185) );
        buttons.SetButtonPos ( 21, Utils.changePix_X(480), Utils.changePix_Y(185) );
        buttons.SetButtonPos ( 22, Utils.changePix_X(300), Utils.changePix_Y(300) );
        buttons.SetButtonPos ( 23, Utils.changePix_X(430), Utils.changePix_Y(300) );
        buttons.GetButton( 11 ).Visibled = false;
        buttons.GetButton( 12 ).Visibled = false;
        buttons.GetButton( 19 ).Visibled = false;
        buttons.GetButton( 20 ).Visibled = false;
        buttons.GetButton( 21 ).Visibled = false;
        buttons.GetButton( 22 ).Visibled = false;
        buttons.GetButton( 23 ).Visibled = false;
        buttons.GetButton( 18 ).Visibled = false;

        // Side button 0 is also placed twice and ends at (50, 0) design units. Buttons 1..4 form a
        // column 32 units apart.
        sideButtons.SetButtonPos( 0, Utils.changePix_X(138), Utils.changePix_Y(300) );
        sideButtons.SetButtonPos( 0, Utils.changePix_X(50), Utils.changePix_Y(0) );
        sideButtons.SetButtonPos( 1, Utils.changePix_X(268), Utils.changePix_Y(183) );
        sideButtons.SetButtonPos( 2, Utils.changePix_X(268), Utils.changePix_Y(215) );
        sideButtons.SetButtonPos( 3, Utils.changePix_X(268), Utils.changePix_Y(247) );
        sideButtons.SetButtonPos( 4, Utils.changePix_X(268), Utils.changePix_Y(279) );
        // Side buttons 1..4 start hidden; button 0 stays visible only online.
        for( int i = 1; i < 5; i++ )
            sideButtons.GetButton(i).Visibled = false;
        if( !engine.isOnline )
        {
            sideButtons.GetButton( 0 ).Visibled = false;
        }

        backgroundBitmap = Utils.From1280Strech( getResources(), 2131100147 );

        // Faces are loaded by fixed index. Entries 0..30 are the faces that rank and suit map to;
        // entry 31 goes under every face in DrawMj.
        tileFaces = new Bitmap[32];
        tileFaces[0] = From1280( getResources(), 2131100044 );
        tileFaces[1] = From1280( getResources(), 2131100045 );
        tileFaces[2] = From1280( getResources(), 2131100046 );
        tileFaces[3] = From1280( getResources(), 2131100047 );
        tileFaces[4] = From1280( getResources(), 2131100048 );
        tileFaces[5] = From1280( getResources(), 2131100049 );
        tileFaces[6] = From1280( getResources(), 2131100050 );
        tileFaces[7] = From1280( getResources(), 2131100051 );
        tileFaces[8] = From1280( getResources(), 2131100052 );
        tileFaces[9] = From1280( getResources(), 2131100073 );
        tileFaces[10] = From1280( getResources(), 2131100053 );
        tileFaces[11] = From1280( getResources(), 2131100054 );
        tileFaces[12] = From1280( getResources(), 2131100055 );
        tileFaces[13] = From1280( getResources(), 2131100056 );
        tileFaces[14] = From1280( getResources(), 2131100057 );
        tileFaces[15] = From1280( getResources(), 2131100058 );
        tileFaces[16] = From1280( getResources(), 2131100059 );
        tileFaces[17] = From1280( getResources(), 2131100060 );
        tileFaces[18] = From1280( getResources(), 2131100061 );
        tileFaces[19] = From1280( getResources(), 2131100062 );
        tileFaces[20] = From1280( getResources(), 2131100063 );
        tileFaces[21] = From1280( getResources(), 2131100064 );
        tileFaces[22] = From1280( getResources(), 2131100065 );
        tileFaces[23] = From1280( getResources(), 2131100066 );
        tileFaces[24] = From1280( getResources(), 2131100067 );
        tileFaces[25] = From1280( getResources(), 2131100068 );
        tileFaces[26] = From1280( getResources(), 2131100069 );
        tileFaces[27] = From1280( getResources(), 2131100070 );
        tileFaces[28] = From1280( getResources(), 2131100071 );
        tileFaces[29] = From1280( getResources(), 2131100074 );
        tileFaces[30] = From1280( getResources(), 2131100075 );
        tileFaces[31] = From1280( getResources(), 2131100043 );
        // The hand layout and hit tests take tile size from face 0, so every face must share that
        // size.
        mjwidth = tileFaces[0].getWidth();
        mjheight = tileFaces[0].getHeight();
        backBitmaps = new Bitmap[2];
        backBitmaps[0] = From1280( getResources(), 2131099766 );
        backBitmaps[1] = From1280( getResources(), 2131099765 );
        // Entries 0 and 1 come from the same resource.
        handBitmaps = new Bitmap[4];
        handBitmaps[0] = From1280(getResources(), 2131099771);
        handBitmaps[1] = From1280(getResources(), 2131099771);
        handBitmaps[2] = From1280(getResources(), 2131099772);
        handBitmaps[3] = From1280(getResources(), 2131099773);
        tileBitmap = From1280(getResources(), 2131100150);
        bgBitmap = From1280(getResources(), 2131100149);
        rightTileBack = From1280( getResources(), 2131100152 );
        // The eight action images depend on language; entry 7 is the same in both.
        actionBitmaps = new Bitmap[8];
        if( engine.language == 2 )
        {
            actionBitmaps[0] = From1280( getResources(), 2131099855 );

            actionBitmaps[1] = From1280( getResources(), 2131099846 );
            actionBitmaps[2] = From1280( getResources(), 2131099847 );
            actionBitmaps[3] = From1280( getResources(), 2131099843 );
            actionBitmaps[4] = From1280( getResources(), 2131099842 );

            actionBitmaps[5] = From1280( getResources(), 2131099856 );
            actionBitmaps[6] = From1280( getResources(), 2131099858 );
            actionBitmaps[7] = From1280( getResources(), 2131099949 );
        }
        else
        {
            actionBitmaps[0] = From1280(getResources(), 2131100035);

            actionBitmaps[1] = From1280(getResources(), 2131099884);
            actionBitmaps[2] = From1280(getResources(), 2131099948);
            actionBitmaps[3] = From1280(getResources(), 2131099821);
            actionBitmaps[4] = From1280(getResources(), 2131099779);

            actionBitmaps[5] = From1280(getResources(), 2131100076);
            actionBitmaps[6] = From1280(getResources(), 2131100157);
            actionBitmaps[7] = From1280(getResources(), 2131099949);
        }

        if( engine.language == 2 )
            drawnHandPanel = From1280( getResources(), 2131099848 );
        else
            drawnHandPanel = From1280( getResources(), 2131099950 );
        resultPanel = From1280( getResources(), 2131100104 );
        resultSlot = From1280( getResources(), 2131100105 );
        resultFrame = From1280( getResources(), 2131100106 );
        if( engine.language == 2 )
            cursorBitmap = From1280( getResources(), 2131099844 );
        else
            cursorBitmap = From1280( getResources(), 2131099822 );
        // Wind icons depend on language too, except entry 3.
        windIcons = new  Bitmap[4];
        if( engine.language == 2 )
        {
            windIcons[0] = From1280( getResources(), 2131099845 );
            windIcons[1] = From1280( getResources(), 2131099857 );
            windIcons[2] = From1280( getResources(), 2131099859 );
            windIcons[3] = From1280( getResources(), 2131099994 );
        }
        else
        {
            windIcons[0] = From1280( getResources(), 2131099823);
            windIcons[1] =  From1280(getResources(), 2131100146);
            windIcons[2] = From1280( getResources(), 2131100164 );
            windIcons[3] = From1280( getResources(), 2131099994 );
        }

        disabledTileMask = From1280( getResources(), 2131099978 );
        arrowBitmap = From1280( getResources(), 2131099977 );
        juShouBitmap = From1280( getResources(), 2131099993 );
        cornerImage = From1280( getResources(), 2131100103 );
        defenDigits = From1280( getResources(), 2131100018 );

        dealTileBack = From1280( getResources(), 2131099876 );

        numberBitmaps = new Bitmap[10];
        numberBitmaps[0] = From1280( getResources(), 2131100132 );
        numberBitmaps[1] = From1280( getResources(), 2131100133 );
        numberBitmaps[2] = From1280( getResources(), 2131100134 );
        numberBitmaps[3] = From1280( getResources(), 2131100135 );
        numberBitmaps[4] = From1280( getResources(), 2131100136 );
        numberBitmaps[5] = From1280( getResources(), 2131100137 );
        numberBitmaps[6] = From1280( getResources(), 2131100138 );
        numberBitmaps[7] = From1280( getResources(), 2131100139 );
        numberBitmaps[8] = From1280( getResources(), 2131100140 );
        numberBitmaps[9] = From1280( getResources(), 2131100141 );

        // Entries 2 and 3 load the same image, so seats 2 and 3 get the same turn banner.
        centerBanners[0] = From1280(getResources(), 2131099655);
        centerBanners[1] = From1280(getResources(), 2131099657);
        centerBanners[2] = From1280(getResources(), 2131099656);
        centerBanners[3] = From1280(getResources(), 2131099656);
        centerBanners[4] = From1280(getResources(), 2131099653);

        // These load only online. Otherwise they keep their previous value, which is null
        // unless an earlier call loaded them, so drawing code must cope with null.
        if( engine.isOnline )
        {
            rightTalkBubble = From1280( getResources(), 2131100154 );
            leftTalkBubble = From1280( getResources(), 2131100155 );
            centerTalkBubble = From1280(getResources(), 2131100153);
        }
    }

    /**
     * Allocates a new four-entry array on each call. InitRole(1) gives one image and any other
     * argument the other, so offline seatIds below 6 pick the first image and 6 or more the
     * second.
     */
    public void newavatar ()
    {
        avatarBitmaps = new Bitmap[4];
        // Online, seats 0 and 1 use fixed images and seats 2 and 3 come from InitRole(3) and
        // InitRole(4).
        if( engine.isOnline )
        {
            // Online, entries 0, 2 and 3 end up with the same image and entry 1 with the other.
            avatarBitmaps[0] = From1280(getResources(), 2131099659);
            avatarBitmaps[1] = From1280(getResources(), 2131099660);
            avatarBitmaps[2] = InitRole( 3 );
            avatarBitmaps[3] = InitRole( 4 );
        }
        else
        {
            avatarBitmaps[0] = InitRole( engine.seatIds[0] < 6 ? 0 : 1 );
            avatarBitmaps[1] = InitRole( engine.seatIds[1] < 6 ? 0 : 1 );
            avatarBitmaps[2] = InitRole( engine.seatIds[2] < 6 ? 0 : 1 );
            avatarBitmaps[3] = InitRole( engine.seatIds[3] < 6 ? 0 : 1 );
        }

    }

    @Override
    public void onDraw(Canvas c) {
        // lockCanvas can return null; myDraw passes that through, and nothing is drawn.
        if (c == null) return;
        // Both offsets are reset each frame, so adding them below has no effect.
        this.nAllLeft = 0;
        this.nAllTop = 0;
        c.drawColor(Color.BLACK);
        // While reseating or loading, only the splash and one status line are drawn, and no button
        // visibility changes or handler messages happen this frame.
        if (this.reseating) {
            if (MelsaliaApplication.getInstance().splashBitmap != null) {
                JoyDraw(c, MelsaliaApplication.getInstance().splashBitmap, 0.0F, 0.0F, null);
            }
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            paint.setTextSize(Utils.changePix_Y(22));
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText("\u6b63\u5728\u91cd\u65b0\u5206\u914d\u5ea7\u4f4d\uff0c\u8bf7\u7a0d\u540e...", Utils.changePix_X(400), Utils.changePix_Y(430), paint);
            return;
        } else if (this.loadingResources) {
            if (MelsaliaApplication.getInstance().splashBitmap != null) {
                JoyDraw(c, MelsaliaApplication.getInstance().splashBitmap, 0.0F, 0.0F, null);
            }
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            paint.setTextSize(Utils.changePix_Y(22));
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText("\u6b63\u5728\u52a0\u8f7d\u8d44\u6e90\u6587\u4ef6\uff0c\u8bf7\u7a0d\u540e...", this.nAllLeft + Utils.changePix_X(400), this.nAllTop + Utils.changePix_Y(430), paint);
            return;
        }

        // The background is centred on both axes and drawn first, so every later layer covers it.
        JoyDraw(c, this.backgroundBitmap, LayoutHelper.centerOffset(this.backgroundBitmap, this.nWidth, 2), (this.nHeight - this.backgroundBitmap.getHeight()) / 2, null);
        // Tiles left in the wall
        int remainCount = 83 - this.game.CurrMjIndex;
        // Same floor-at-zero count as GetCCCount: CurrMjIndex 20 shows 63.
        if (remainCount < 0) remainCount = 0;
        Paint countPaint = new Paint();
        countPaint.setColor(Color.WHITE);
        countPaint.setTextSize(changePix_X_1280(30));
        countPaint.setAntiAlias(true);
        countPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        countPaint.setColor(Color.rgb(49, 174, 168));
        // The dice state shows the full wall of 84.
        if (this.game.gameState == 3) {
            remainCount = 84;
        }
        if (this.game.m_bFapaiAni) {
            // While dealing, count down from the full wall by the tiles already handed out
            int shown = 84;
            // Only seats 0..2 are subtracted. With 13 tiles and 1 flower each and seat 0 holding a
            // drawn tile, 84 - 3 × 14 - 1 = 41.
            for (int i = 0; i < 3; i++) {
                shown -= this.game.players[i].CardNum + this.game.players[i].m_nBuhua;
                if (this.game.players[i].bHand) shown--;
            }
            remainCount = shown;
        }
        // The count gets a one-character suffix and is drawn at (345, 50) design units.
        String countText = String.valueOf(remainCount) + "\u5f35";
        c.drawText(countText, Utils.changePix_X(345) + this.nAllLeft, Utils.changePix_Y(50) + this.nAllTop, countPaint);
        // Draw order sets the layering: the table first, then the result screen and dice over it,
        // then banners, buttons, chow previews, the item panel and talk bubbles on top.
        DrawFlatAvatar(c);
        DrawText(c);
        DrawFlatPE(c);
        DrawFlatPW(c);
        DrawFlatPS(c);
        DrawFlatGived(c);
        DrawFlatAction(c);
        DrawPlayCurrMj(c);
        DrawScore(c);
        drawSezi(c);
        if (this.engine.isOnline && this.game.gameState == 1) {
            if (this.game.waitingForAction) {
                // Every banner is centred using the size of image 1, so all frames land in the
                // same place. A turnSeat outside 0..3 draws no banner, but the number below is
                // still drawn.
                JoyDraw(c, this.centerBanners[4], LayoutHelper.centerOffset(this.centerBanners[1], this.nWidth, 2), (this.nHeight - this.centerBanners[1].getHeight()) / 2, null);
            } else if (this.game.turnSeat >= 0 && this.game.turnSeat < 4) {
                JoyDraw(c, this.centerBanners[this.game.turnSeat], LayoutHelper.centerOffset(this.centerBanners[1], this.nWidth, 2), (this.nHeight - this.centerBanners[1].getHeight()) / 2, null);
            }
            // displayNumber, refreshed once per online period in OnTimer, is drawn 27 units below
            // the top of the banner.
            DrawNum(c, this.displayNumber, LayoutHelper.centerOffset(this.numberBitmaps[0], this.nWidth, 2), ((this.nHeight - this.centerBanners[1].getHeight()) / 2) + Utils.changePix_Y(27));
        }
        // Button 11 is hidden each frame. Online it comes back when button 5 shows, or in state 0
        // or 2 with no pending action and canPass set.
        this.buttons.GetButton(11).Visibled = false;
        if (this.engine.isOnline) {
            boolean hasActiveAction = false;
            for (int i = 0; i < 4; i++) {
                if (this.game.players[i].action > 0) hasActiveAction = true;
            }
            // Online, button 5 is hidden while any seat shows an action or canPass is cleared, and
            // shown in state 0 or 2 unless player 0 has bWaitingAd.
            if (hasActiveAction || !this.canPass) this.buttons.GetButton(5).Visibled = false;
            if (this.buttons.GetButton(5).Visibled) {
                this.buttons.GetButton(11).Visibled = true;
            }
            if ((this.game.gameState == 0 || this.game.gameState == 2) && !hasActiveAction && this.canPass) {
                this.buttons.GetButton(11).Visibled = true;
                if (!this.game.players[0].bWaitingAd) {
                    this.buttons.GetButton(5).Visibled = true;
                }
            }
            if (!this.autoPlay && !hasActiveAction && this.canPass) {
                // Under manual play with nothing pending, button 5 is centred horizontally. Button
                // 11 is placed 50 design units to the left of alignRight's result for button 5.
                this.buttons.SetButtonPos(5, (this.nWidth - this.buttons.GetButton(5).GetWidth()) / 2, changePix_Y_1280(600));
                this.buttons.SetButtonPos(11, (LayoutHelper.alignRight(this.buttons, 5, (this.nWidth - this.buttons.GetButton(5).GetWidth()) / 2)) - changePix_X_1280(50), changePix_Y_1280(600));
            } else {
                this.buttons.SetButtonPos(5, changePix_X_1280(960), changePix_Y_1280(400));
                this.buttons.SetButtonPos(11, changePix_X_1280(700), changePix_Y_1280(400));
            }
        } else {
            // Offline, button 5 is moved to (960, 400) every frame, which overrides the 430 that
            // InitBitmap set.
            this.buttons.SetButtonPos(5, changePix_X_1280(960), changePix_Y_1280(400));
        }
        // The hint image shows while button 22 (the swap picker) is visible; it is centred on
        // engine.screenWidth.
        if (this.buttons.GetButton(22).Visibled) {
            if (this.hintBitmap == null) {
                this.hintBitmap = From1280(getResources(), R.drawable.jiazaiziyuan);
            }
            JoyDraw(c, this.hintBitmap, LayoutHelper.centerOffset(this.hintBitmap, this.engine.screenWidth, 2), changePix_Y(260), null);
        }
        // Button 18's Enabled is computed here, but both Enabled and Visibled are cleared on the
        // next lines each frame, so the computed value never reaches buttons.Draw.
        if (this.game.turnSeat == 0 && !this.buttons.GetButton(3).Visibled) {
            this.buttons.GetButton(18).Enabled = true;
        } else {
            this.buttons.GetButton(18).Enabled = false;
        }
        this.buttons.GetButton(18).Enabled = false;
        this.buttons.GetButton(18).Visibled = false;
        DrawJuShou(c);
        DrawPSSelect(c);
        // Item buttons 19..21 follow itemArmed on every frame.
        this.buttons.GetButton(19).Visibled = this.itemArmed;
        this.buttons.GetButton(20).Visibled = this.itemArmed;
        this.buttons.GetButton(21).Visibled = this.itemArmed;
        this.buttons.Draw(c);
        // Show the three tiles of each visible chow option; tiles not in hand get the overlay
        int tileSlot = 1;
        // Each visible option among buttons 13..15 takes the next slot at drawX = 685 - slot ×
        // 120: 565, 445, then 325 units. That is 13 units right of the button column that
        // GetGameInfo lays out.
        for (int itemButton = 13; itemButton <= 15; itemButton++) {
            if (this.buttons.GetButton(itemButton).Visibled) {
                CharPair tile = new CharPair();
                int drawX;
                // With r = reserveTiles.first, button 13 previews r-2, r-1 and r; button 15 (the
                // else-if) previews r, r+1 and r+2; button 14 previews r-1, r and r+1.
                if (itemButton == 13) {
                    tile.second = this.game.reserveTiles.second;
                    tile.first = (char) (this.game.reserveTiles.first - 2);
                    drawX = 685 - (tileSlot * 120);
                    DrawCCMj(c, tile, changePix_X(drawX), changePix_Y(302), 0);
                    // The arrow marks a tile player 0 does not hold while FeiChi is allowed; the
                    // claimed tile itself never gets the arrow.
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, changePix_X(drawX), changePix_Y(302), null);
                    }
                    tile.first = (char) (this.game.reserveTiles.first - 1);
                    DrawCCMj(c, tile, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), null);
                    }
                    tile.first = this.game.reserveTiles.first;
                    DrawCCMj(c, tile, LayoutHelper.offsetByTiles(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, LayoutHelper.offsetByTiles(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), null);
                    }
                } else if (itemButton != 14) {
                    tile.second = this.game.reserveTiles.second;
                    tile.first = this.game.reserveTiles.first;
                    drawX = 685 - (tileSlot * 120);
                    DrawCCMj(c, tile, changePix_X(drawX), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, changePix_X(drawX), changePix_Y(302), null);
                    }
                    tile.first = (char) (this.game.reserveTiles.first + 1);
                    DrawCCMj(c, tile, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), null);
                    }
                    tile.first = (char) (this.game.reserveTiles.first + 2);
                    DrawCCMj(c, tile, LayoutHelper.offsetByTiles(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, LayoutHelper.offsetByTiles(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), null);
                    }
                } else {
                    tile.second = this.game.reserveTiles.second;
                    tile.first = (char) (this.game.reserveTiles.first - 1);
                    drawX = 685 - (tileSlot * 120);
                    DrawCCMj(c, tile, changePix_X(drawX), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, changePix_X(drawX), changePix_Y(302), null);
                    }
                    tile.first = this.game.reserveTiles.first;
                    DrawCCMj(c, tile, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), null);
                    }
                    tile.first = (char) (this.game.reserveTiles.first + 1);
                    DrawCCMj(c, tile, LayoutHelper.offsetByTiles(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, LayoutHelper.offsetByTiles(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), null);
                    }
                }
                tileSlot++;
            }
        }
        // The item overlay tiles a background over the screen like DrawScore, then draws the
        // panel, the item count and a help line.
        if (this.itemArmed) {
            if (this.itemPanelBitmap == null) {
                this.itemPanelBitmap = From1280(getResources(), R.drawable.dj);
            }
            if (this.itemBgBitmap == null) {
                this.itemBgBitmap = From1280(getResources(), R.drawable.logobg);
            }
            for (int j = 0; j <= this.engine.screenWidth / this.itemBgBitmap.getWidth(); j++) {
                for (int k = 0; k <= this.engine.screenHeight / this.itemBgBitmap.getHeight(); k++) {
                    JoyDraw(c, this.itemBgBitmap, this.itemBgBitmap.getWidth() * j, this.itemBgBitmap.getHeight() * k, null);
                }
            }
            JoyDraw(c, this.itemPanelBitmap, Utils.changePix_X(170), Utils.changePix_Y(120), null);
            // countPaint still carries the wall-count settings, so its colour, size and alignment
            // are reset before the item count is drawn.
            countPaint.setColor(Color.BLACK);
            countPaint.setTextSize(Utils.changePix_Y(20));
            countPaint.setTextAlign(Paint.Align.CENTER);
            c.drawText(Integer.toString(this.engine.nItemCount), Utils.changePix_X(267), Utils.changePix_Y(368), countPaint);
            countPaint.setColor(Color.WHITE);
            c.drawText("\u5ba2\u670d\uff1asupport@mail.example", Utils.changePix_X(530), Utils.changePix_Y(155), countPaint);
            // Buttons 19..21 are drawn a second time so they sit above the panel drawn after
            // buttons.Draw.
            for (int itemButton = 19; itemButton <= 21; itemButton++) {
                this.buttons.GetButton(itemButton).Draw(c);
            }
        }
        DrawTalk(c);
        // Every full frame ends by posting handler messages: with manual play or ranking, 61, plus
        // 63 when canPass is set; otherwise 60 and 64.
        if (!this.autoPlay || this.game.m_bRanking) {
            this.engine.handler.sendEmptyMessage(61);
            if (this.canPass) {
                this.engine.handler.sendEmptyMessage(63);
                return;
            }
            return;
        }
        this.engine.handler.sendEmptyMessage(60);
        this.engine.handler.sendEmptyMessage(64);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While initializing is set, every touch is consumed and nothing reaches the buttons or the
        // superclass.
        if (initializing) return true;
        // On ACTION_DOWN, buttonIndex holds the hit from OnClick; on ACTION_UP it holds the result
        // of OnMouseUp.
        int buttonIndex;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            engine.needRedraw = true;
            if (engine.isOnline) {
                // Side buttons get the press first while online. Button 0 toggles the four talk
                // buttons as a group, using button 1's state as the group state.
                buttonIndex = sideButtons.OnClick((int) event.getX(), (int) event.getY());
                if (buttonIndex == 0) {
                    if (sideButtons.GetButton(1).Visibled) {
                        for (int i = 1; i <= 4; ++i) {
                            sideButtons.GetButton(i).Visibled = false;
                        }
                    } else {
                        for (int i = 1; i <= 4; ++i) {
                            sideButtons.GetButton(i).Visibled = true;
                        }
                    }
                } else if (buttonIndex >= 1 && buttonIndex <= 4) {
                    // A talk line is sent only while engine.nshuohuatime[0] is 0, the same timer
                    // that keeps player 0's bubble on screen in DrawTalk; the list closes either
                    // way.
                    if (engine.nshuohuatime[0] == 0) {
                        engine.sendtalk(talkstr[buttonIndex - 1]);
                    }
                    for (int i = 1; i <= 4; ++i) {
                        sideButtons.GetButton(i).Visibled = false;
                    }
                }
                // Any side-button hit consumes the press before the main buttons are tested.
                if (buttonIndex >= 0) return true;
            }

            // A press anywhere else closes an open talk list.
            if (sideButtons.GetButton(1).Visibled) {
                for (int i = 1; i <= 4; ++i) {
                    sideButtons.GetButton(i).Visibled = false;
                }
            }
            // A main-button hit consumes the press here; what the button does runs on ACTION_UP.
            buttonIndex = buttons.OnClick(
                    (int) event.getX(), (int) event.getY() );
            if (buttonIndex >= 0) {
                engine.needRedraw = true;
                return true;
            }
            // With itemArmed set, the first press that misses every button clears it and is not
            // consumed.
            if (itemArmed) {
                engine.needRedraw = true;
                itemArmed = false;
                return false;
            } else if (buttonIndex == -1 && game.gameState == 2) {
                canPass = false;
                engine.handler.sendEmptyMessage(61);
                myDraw();
                engine.needRedraw = true;
                return true;
            }

            if (buttonIndex < 0) {
                game.players[0].SelectIndex = -1;
                // Button 22 means the swap picker is open: a tap toggles m_bSelected on slots
                // 0..CardNum, at most three at a time, with a click sound. The press is never
                // consumed.
                if (buttons.GetButton(22).Visibled) {
                    game.players[0].SelectIndex = GetChoose(
                            (int) event.getX(), (int) event.getY() );

                    PlayerState player = game.players[0];
                    // A tap off the tiles returns false without a redraw request.
                    if ((player.SelectIndex >= 0 && (player.SelectIndex <= player.CardNum))) {
                        if (!player.m_bSelected[player.SelectIndex]) {
                            int cnt = 0;
                            for (int i = 0; i <= player.CardNum; ++i) {
                                if (player.m_bSelected[i]) {
                                    cnt++;
                                }
                            }
                            if (cnt < 3) {
                                if (!initializing &&
                                        MelsaliaApplication.getInstance().soundPool != null
                                        && engine.soundOn) {
                                    MelsaliaApplication.getInstance()
                                            .soundPool.play(18);
                                }
                                player.m_bSelected[player.SelectIndex] = true;
                            }
                        } else {
                            player.m_bSelected[player.SelectIndex] = false;
                            if (!initializing && MelsaliaApplication.getInstance().soundPool != null
                                    && engine.soundOn) {
                                MelsaliaApplication.getInstance().soundPool.play(18);
                            }
                        }
                    } else {
                        return false;
                    }
                    engine.needRedraw = true;
                    return false;
                }
                PlayerState player = game.players[0];
                // With bting set or gameState 2, the press skips tile choice and falls through to
                // the button and drag checks.
                if (player.bGangDone || player.bRoundOver) {
                    // When the engine sets bRoundOver or bGangDone for player 0, a tap picks a
                    // slot through GetChoose, turning disabled slots into -1, and sends that
                    // choice, unless bting is set or the hand is over.
                    if (player.bting || game.gameState == 2) {
                    } else {
                        player.SelectIndex = GetChoose((int) event.getX(),
                                (int) event.getY() );

                        if (player.SelectIndex < 0 || player.SelectIndex > player.CardNum
                                || !player.m_bEnabled[player.SelectIndex]) {
                            player.SelectIndex = -1;
                        }

                        Log.v("123", "game.Player[PS].SelectIndex=" + Integer.toString(player.SelectIndex));
                        // bRoundOver online: chimj must return 2 before a type-1 message with code
                        // 3 goes out, and any other result drops the tap without a refresh.
                        // Offline the slot goes to chooseaction as {1, 1, slot}.
                        if (player.bRoundOver) {
                            int result;
                            if (engine.isOnline) {
                                result = engine.chimj(player.SelectIndex);
                                if (result == 2) {
                                    char[] cmd = new char[129];
                                    for (int i = 0; i < 129; i++)
                                        cmd[i] = 0;
                                    cmd[0] = 1;
                                    cmd[3] = 3;
                                    engine.sendmsg(cmd);
                                } else {
                                    return false;
                                }
                            } else {
                                char[] cmd = new char[10];
                                cmd[0] = 0x01;
                                cmd[1] = 0x01;
                                cmd[2] = (char) (player.SelectIndex);
                                engine.chooseaction(cmd);
                            }
                            // GetGameInfo reparses the state the choice produced.
                            GetGameInfo();

                            return false;
                        } else if (player.bGangDone) {
                            TLog.v("onTouchEvent", "m_bChi access");
                            int result;
                            if (engine.isOnline) {
                                result = engine.chimj(game.players[0].SelectIndex);
                                if (result == 1) {
                                    char[] cmd = new char[129];
                                    for (int i = 0; i < 129; i++)
                                        cmd[i] = 0;
                                    cmd[0] = 1;
                                    cmd[3] = 5;
                                    engine.sendmsg(cmd);
                                } else {
                                    return false;
                                }
                            } else {
                                char[] cmd = new char[10];
                                cmd[0] = 0x06;
                                cmd[1] = 0x01;
                                cmd[2] = (char) (game.players[0].SelectIndex);
                                engine.chooseaction(cmd);
                            }
                            GetGameInfo();
                        }
                        // Both selection paths return here or earlier, so these presses never
                        // start a drag.
                        return false;
                    }
                }
                // onlyPassOffered is the one condition that later lets a dragged tile be sent while
                // actionButton is visible; each press sets it anew.
                if (buttons.GetButton(3).Visibled && buttons.GetButton(3).Enabled
                        && buttons.GetButton(7).Enabled && !buttons.GetButton(0).Enabled
                        && !buttons.GetButton(1).Enabled && !buttons.GetButton(2).Enabled
                        && !buttons.GetButton(6).Enabled) {
                    // Recomputed on every press that reaches this point; ChooseMj and the drag
                    // release read it.
                    onlyPassOffered = true;
                } else {
                    onlyPassOffered = false;
                }
                // A drag can start only with gameState 1, the game paused and a drawn tile in
                // hand. If button 1 and actionButton are both active, the press is consumed
                // without dragging.
                if (game.gameState == 1) {
                    if (game.mustDiscard && game.players[0].bHand) {
                        // When button 1 is visible and actionButton enabled, the press is consumed
                        // without selecting a tile.
                        if (!buttons.GetButton(1).Visibled || !actionButton.Enabled) {
                            // ChooseMj copies the tile under the finger into PlayedMj and checks
                            // that it is enabled and on the hand row; GetChoose then stores its
                            // slot, which is CardNum for the drawn tile.
                            if (ChooseMj((int) event.getX(), (int) event.getY())) {
                                dragging = true;
                                game.players[0].SelectIndex = GetChoose((int) event.getX(),
                                        (int) event.getY() );

                                // myDraw renders the frame on this thread at once, inside the
                                // touch handler.
                                myDraw();

                                // needRedraw is cleared after myDraw and stays cleared until a
                                // later event sets it.
                                engine.needRedraw = false;
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                }


            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // While dragging, the selected slot follows the finger; a slot that GetChoose refuses
            // becomes -1.
            if (dragging) {
                int selectIndex = game.players[0].SelectIndex;
                game.players[0].SelectIndex = GetChoose((int) event.getX(),
                        (int) event.getY() );
                // needRedraw is only set when the finger moves onto a different tile.
                if (selectIndex != game.players[0].SelectIndex) {
                    engine.needRedraw = true;
                }
            }
            // OnMove reaches the buttons on every move, whether or not a tile is being dragged.
            buttons.OnMove((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On the result screen the release restores canPass. If the press had cleared it, the
            // frame is redrawn and nothing else runs, so that release triggers no button.
            if (game.gameState == 2) {
                boolean couldPass = canPass;
                canPass = true;
                if (!couldPass) {
                    myDraw();
                    engine.needRedraw = true;
                    return super.onTouchEvent(event);
                }
            }

            engine.needRedraw = true;
            // The index of the button under the release chooses the handler below; anything not
            // matched falls through to the drag check.
            buttonIndex = buttons.OnMouseUp((int) event.getX(), (int) event.getY());
            if (buttonIndex == 5) {
                buttons.GetButton(5).Visibled = false;
                canPass = true;
                diceSoundPlayedSeat0 = false;
                diceSoundPlayedSeat1 = false;
                fanListOffset = 0;
                // Button 5 resets the fan list offset and the pass/action flags before the next
                // round is started or sent.
                InitLast();
                // Online, the next hand is requested with a single 'g' message and the touch ends
                // there.
                if (engine.isOnline) {
                    if (bannerReloadWanted) engine.handler.sendEmptyMessage(62);
                    char[] cmd = new char[129];
                    for (int i = 0; i < 129; i++)
                        cmd[i] = 0;
                    cmd[0] = 'g';
                    engine.sendmsg(cmd);
                    engine.needRedraw = true;
                    return super.onTouchEvent(event);
                }
                // Offline, seats 0..2 with a score of 0 or less are named in seat order, joined by
                // a connector when more than one has lost.
                String losername = "";
                boolean bAnyLose = false;
                for (int i = 0; i < 3; ++i) {
                    if (game.players[i].score <= 0) {
                        if (i == 0) {
                            losername = "你" ;
                            bAnyLose = true;
                        } else if (i == 1) {

                            if (bAnyLose == false) {
                                losername = "下家";
                            } else {
                                losername = StrUtil.concat(losername, "和下家");
                            }
                            bAnyLose = true;
                        } else if (i == 2) {
                            if (bAnyLose == false) {
                                losername = "上家";
                            } else {
                                losername = StrUtil.concat(losername, "和上家");
                            }
                            bAnyLose = true;
                        }
                    }
                }
                // With nobody broke, a finished hand (gameState 2) goes on with newplay and any
                // other state starts over with newgame; both get the package name as chars.
                if (bAnyLose == false) {
                    if (bannerReloadWanted) engine.handler.sendEmptyMessage(62);

                    if (game.gameState == 2) {
                        engine.newplay(context.getPackageName()
                                .toCharArray()
);
                    } else {
                        // A fresh game (any gameState but 2) refills all four scores to 10000
                        // before newgame. newplay keeps the current scores.
                        game.players[0].score = game.players[2].score =
                                game.players[1].score =
                                        game.players[3].score = 10000;
                        engine.newgame(context.getPackageName()
                                .toCharArray()
);
                    }
                    // buhuaCounts is copied from m_nBuhua before GetGameInfo runs, so it holds the
                    // counts parsed before newplay or newgame.
                    for (int i = 0; i < 4; ++i) {
                        buhuaDone[i] = false;
                    }
                    for (int i = 0; i < 4; ++i) {
                        buhuaCounts[i] = game.players[i].m_nBuhua;
                    }
                    GetGameInfo();
                } else {
                    // Otherwise a non-cancellable dialog names the broke players, and its OK
                    // listener receives this view.
                    new AlertDialog.Builder(context)
                            .setIcon(R.drawable.icon)
                            .setTitle(R.string.app_name)
                            .setMessage(StrUtil.concat(losername, "的資金已經輸完，遊戲結束。"))
                            .setCancelable(false)
                            .setPositiveButton("確定",
                                    new SaveGameClickListener(this)).show();
                }

            }
            // Offline, the button number itself is the action code in cmd[0].
            if (buttonIndex == 0 || buttonIndex == 1 || buttonIndex == 2 || buttonIndex == 3 || buttonIndex == 6 || buttonIndex == 7) {
                if (!engine.isOnline) {
                    char[] cmd = new char[10];
                    cmd[0] = (char) (buttonIndex);
                    engine.chooseaction(cmd);
                } else {
                    // Online, button 7 discards the m_CaiShen tile, packed by MjToChar, but only
                    // if player 0 holds it in hand or as the drawn tile. Either way the touch
                    // returns false.
                    if (buttonIndex == 7) {
                        if (game.players[0].TheMjCount(game.m_CaiShen.second,
                                game.m_CaiShen.first) > 0 || game.players[0].bHand
                                && game.players[0].HandMj.second == game.m_CaiShen.second
                                && game.players[0].HandMj.first == game.m_CaiShen.first) {
                            game.players[0].PlayedMj.first = game.m_CaiShen.first;
                            game.players[0].PlayedMj.second = game.m_CaiShen.second;
                            char[] cmd = new char[129];
                            for (int i = 0; i < 129; i++)
                                cmd[i] = 0;
                            cmd[0] = 2;
                            cmd[3] = (char) MjToChar(game.players[0].PlayedMj);
                            engine.sendmsg(cmd);
                            GetGameInfo();
                            return false;
                        }
                        return false;
                    }
                    {
                        char[] cmd = new char[129];
                        for (int i = 0; i < 129; i++)
                            cmd[i] = 0;
                        cmd[0] = 1;
                        // Most buttons map to code index + 2 (0 -> 2, 1 -> 3, 2 -> 4). Button 3
                        // sends 0, and buttons 6 and 1 are adjusted below.
                        cmd[3] = (char) (buttonIndex + 2);
                        if (buttonIndex == 3) cmd[3] = 0;
                        // Button 6 online: chicount 1 sends code 5 and 0 sends code 0; any other
                        // count sends nothing and only refreshes.
                        if (buttonIndex == 6) {
                            int chicount = engine.chicount();
                            if (chicount == 1) {
                                cmd[3] = 5;
                            } else if (chicount == 0) {
                                cmd[3] = 0;
                            } else {
                                GetGameInfo();
                                return false;
                            }
                        }
                        // Button 1 online: gangcount 1 or 5 keeps code 3, 2 sends nothing and only
                        // refreshes, and any other value sends code 0.
                        if (buttonIndex == 1) {
                            switch (engine.gangcount()) {
                                case 1:
                                case 5:
                                    break;
                                case 2:
                                    GetGameInfo();
                                    return false;
                                default:
                                    cmd[3] = 0;
                                    break;
                            }
                        }
                        engine.sendmsg(cmd);
                    }
                }
                // Every action button is followed by a refresh, online or offline.
                GetGameInfo();
            } else if (buttonIndex == 8) {
                // Only when online with gameState 0 or 2 is the 'f' message sent directly.
                // Everything else asks for confirmation first.
                if (engine.isOnline &&
                        (game.gameState == 0 || game.gameState == 2)) {
                    char[] cmd = new char[129];
                    for (int i = 0; i < 129; i++) {
                        cmd[i] = 0;
                    }
                    cmd[0] = 'f';
                    engine.sendmsg(cmd);
                    // After the 'f' message, handler message 8 is posted.
                    engine.handler.sendEmptyMessage(8);
                } else {
                    new AlertDialog.Builder(context)
                            .setIcon(R.drawable.icon)
                            .setTitle(R.string.app_name)
                            .setMessage("要結束遊戲返回主菜單嗎?")
                            .setNegativeButton("取消", new NoOpClickListener())
                            .setPositiveButton("確定",
                                    new GameViewQuitListener(this)).show();
                }
            } else if (buttonIndex == 9) {
                // Buttons 9 and 10 swap visibility and toggle engine.soundOn. That flag also
                // gates every soundPool.play call in this method.
                buttons.GetButton(9).Visibled = false;
                buttons.GetButton(10).Visibled = true;
                engine.soundOn = false;
            } else if (buttonIndex == 10) {
                buttons.GetButton(10).Visibled = false;
                buttons.GetButton(9).Visibled = true;
                engine.soundOn = true;
            } else if (buttonIndex == 11)
            {
                // Button 11 sets reseating so onDraw shows only the waiting screen, posts message
                // 111 with a status text, then sends 'f' and a 'q' message carrying 0x13 and 0x01,
                // reusing one zeroed buffer.
                if (bannerReloadWanted) engine.handler.sendEmptyMessage(62);
                reseating = true;
                Message dm = Message.obtain();
                dm.what = 111;
                dm.obj = "正在重新配桌...";
                engine.handler.sendMessage(dm);
                char[] cmd = new char[129];
                for (int i = 0; i < 129; i++) cmd[i] = 0;
                cmd[0] = 'f';
                engine.sendmsg(cmd);
                for (int i = 0; i < 129; i++) cmd[i] = 0;
                cmd[0] = 'q';
                cmd[1] = 0x13;
                cmd[2] = 0x01;
                engine.sendmsg(cmd);
            } else if (buttonIndex == 13) {
                if (engine.isOnline) {
                    if (game.m_bAllowFeiChi) {
                        char[] cmd = new char[10];
                        // cmd holds two tiles as rank/suit pairs: [0]=rank,[1]=suit and
                        // [2]=rank,[3]=suit. Buttons 13, 14 and 15 pair reserveTiles with ranks
                        // (-2,-1), (-1,+1) and (+1,+2). With rank 5 that gives 3-4, 4-6 and 6-7.
                        cmd[1] = game.reserveTiles.second;
                        cmd[0] = (char) (game.reserveTiles.first - 2);
                        cmd[3] = game.reserveTiles.second;
                        cmd[2] = (char) (game.reserveTiles.first - 1);
                        engine.netplayerchimj(cmd);
                        char[] msg = new char[129];
                        for (int i = 0; i < 129; i++) {
                            msg[i] = 0;
                        }
                        msg[0] = 1;
                        msg[3] = 5;
                        engine.sendmsg(msg);
                        GetGameInfo();
                    } else {
                        // Without FeiChi online, GetMjIdx finds the slot of rank r-2 and chimj
                        // must return 1 before the code-5 message is sent; otherwise nothing is
                        // sent and no refresh runs.
                        game.players[0].SelectIndex =
                                game.players[0].GetMjIdx(game.reserveTiles.second, game.reserveTiles.first - 2);
                        if (engine.chimj(game.players[0].SelectIndex) == 1) {
                            char[] msg = new char[129];
                            for (int i = 0; i < 129; i++) {
                                msg[i] = 0;
                            }
                            msg[0] = 1;
                            msg[3] = 5;
                            engine.sendmsg(msg);
                            GetGameInfo();

                        }
                    }

                } else {
                    char[] cmd = new char[10];

                    // Offline with FeiChi, the two neighbour tiles go to playerchimj. Without it,
                    // chooseaction gets {6, 1, slot of r-2}, and the state is refreshed either
                    // way.
                    if (game.m_bAllowFeiChi) {
                        cmd[1] = game.reserveTiles.second;
                        cmd[0] = (char) (game.reserveTiles.first - 2);
                        cmd[3] = game.reserveTiles.second;
                        cmd[2] = (char) (game.reserveTiles.first - 1);
                        engine.playerchimj(cmd);
                    } else {
                        cmd[0] = 0x06;
                        cmd[1] = 0x01;
                        cmd[2] = (char) (game.players[0].
                                GetMjIdx(game.reserveTiles.second, game.reserveTiles.first - 2));
                        engine.chooseaction(cmd);
                    }

                    GetGameInfo();
                }
            } else if (buttonIndex == 14) {
                // Button 14 repeats button 13's flow with neighbours r-1 and r+1, and picks the
                // slot of r-1 when FeiChi is off.
                if (engine.isOnline) {
                    if (game.m_bAllowFeiChi) {
                        char[] cmd = new char[10];
                        cmd[1] = game.reserveTiles.second;
                        cmd[0] = (char) (game.reserveTiles.first - 1);
                        cmd[3] = game.reserveTiles.second;
                        cmd[2] = (char) (game.reserveTiles.first + 1);
                        engine.netplayerchimj(cmd);
                        char[] msg = new char[129];
                        for (int i = 0; i < 129; i++) {
                            msg[i] = 0;
                        }
                        msg[0] = 1;
                        msg[3] = 5;
                        engine.sendmsg(msg);
                        GetGameInfo();
                    } else {
                        game.players[0].SelectIndex =
                                game.players[0].GetMjIdx(game.reserveTiles.second, game.reserveTiles.first - 1);
                        if (engine.chimj(game.players[0].SelectIndex) == 1) {
                            char[] msg = new char[129];
                            for (int i = 0; i < 129; i++) {
                                msg[i] = 0;
                            }
                            msg[0] = 1;
                            msg[3] = 5;
                            engine.sendmsg(msg);
                            GetGameInfo();

                        }
                    }
                } else {
                    char[] cmd = new char[10];

                    if (game.m_bAllowFeiChi) {
                        cmd[1] = game.reserveTiles.second;
                        cmd[0] = (char) (game.reserveTiles.first - 1);
                        cmd[3] = game.reserveTiles.second;
                        cmd[2] = (char) (game.reserveTiles.first + 1);
                        engine.playerchimj(cmd);
                    } else {
                        cmd[0] = 0x06;
                        cmd[1] = 0x01;
                        cmd[2] = (char) (game.players[0].
                                GetMjIdx(game.reserveTiles.second, game.reserveTiles.first - 1));
                        engine.chooseaction(cmd);
                    }

                    GetGameInfo();
                }
            } else if (buttonIndex == 15) {
                // Button 15 repeats it with neighbours r+1 and r+2, and picks the slot of r+1 when
                // FeiChi is off.
                if (engine.isOnline) {
                    if (game.m_bAllowFeiChi) {
                        char[] cmd = new char[10];
                        cmd[1] = game.reserveTiles.second;
                        cmd[0] = (char) (game.reserveTiles.first + 1);
                        cmd[3] = game.reserveTiles.second;
                        cmd[2] = (char) (game.reserveTiles.first + 2);
                        engine.netplayerchimj(cmd);
                        char[] msg = new char[129];
                        for (int i = 0; i < 129; i++) {
                            msg[i] = 0;
                        }
                        msg[0] = 1;
                        msg[3] = 5;
                        engine.sendmsg(msg);
                        GetGameInfo();
                    } else {
                        game.players[0].SelectIndex =
                                game.players[0].GetMjIdx(game.reserveTiles.second, game.reserveTiles.first + 1);
                        if (engine.chimj(game.players[0].SelectIndex) == 1) {
                            char[] msg = new char[129];
                            for (int i = 0; i < 129; i++) {
                                msg[i] = 0;
                            }
                            msg[0] = 1;
                            msg[3] = 5;
                            engine.sendmsg(msg);
                            GetGameInfo();

                        }
                    }
                } else {
                    char[] cmd = new char[10];

                    if (game.m_bAllowFeiChi) {
                        cmd[1] = game.reserveTiles.second;
                        cmd[0] = (char) (game.reserveTiles.first + 1);
                        cmd[3] = game.reserveTiles.second;
                        cmd[2] = (char) (game.reserveTiles.first + 2);
                        engine.playerchimj(cmd);
                    } else {
                        cmd[0] = 0x06;
                        cmd[1] = 0x01;
                        cmd[2] = (char) (game.players[0].
                                GetMjIdx(game.reserveTiles.second, game.reserveTiles.first + 1));
                        engine.chooseaction(cmd);
                    }

                    GetGameInfo();
                }
            } else if (buttonIndex == 16) {
                // Pages back through the fan list, stopping at 0.
                if (fanListOffset > 0) fanListOffset--;
                return false;
            } else if (buttonIndex == 17) {
                // Page forward through the fan list of the winning hand
                int huIndex = -1;
                // Only the first winning seat in seat order is counted. IsTileUsed is read over 0..88
                // and IsPlayerSelected over 0..8.
                for (int i = 0; i < 4; ++i) {
                    if (game.players[i].bhu) {
                        huIndex = i;
                        break;
                    }
                }
                // With no winner, the offset stays where it is.
                PlayerState winner = huIndex >= 0 ? game.players[huIndex] : null;
                if (winner != null) {
                    int fanCount = 0;
                    for (int i = 0; i <= 88; i++) {
                        if (winner.IsTileUsed[i]) fanCount++;
                    }
                    for (int i = 0; i <= 8; i++) {
                        if (winner.IsPlayerSelected[i]) fanCount++;
                    }
                    // Advance only while at least fanLimit + 1 fans remain past the current
                    // offset, so fanListOffset stops at fanCount - fanLimit. With fanLimit 5 and 12
                    // fans, 6 becomes 7 (12 - 6 = 6 >= 6), and at 7 it stays (12 - 7 = 5 < 6).
                    if (fanCount - fanListOffset >= fanLimit + 1) {
                        fanListOffset++;
                    }
                }
                return false;
            } else if (buttonIndex == 18) {
                // Toggles the item panel that onDraw draws over the table.
                itemArmed = !itemArmed;
                return false;
            } else if (buttonIndex == 19) {
                // Opens the swap picker: buttons 22 and 23 show, every selection on slots
                // 0..CardNum clears, and the item panel closes.
                buttons.GetButton(22).Visibled = true;
                buttons.GetButton(23).Visibled = true;
                for (int i = 0; i <= game.players[0].CardNum; ++i) {
                    game.players[0].m_bSelected[i] = false;
                }
                itemArmed = false;
                engine.needRedraw = true;
            } else if (buttonIndex == 22) {
                // An item is refused with message 103 unless currentPlayer is 0 and button 3 is
                // hidden.
                if (game.currentPlayer != 0 || buttons.GetButton(3).Visibled) {
                    Message dm = Message.obtain();
                    dm.what = 103;
                    dm.obj = "請在輪到你出牌的時候使用道具。";
                    engine.handler.sendMessage(dm);
                    return false;
                }
                int i = 0;
                // The item is spent before the swap is sent; with none left the tap does nothing.
                if (engine.nItemCount > 0) {
                    engine.nItemCount--;
                } else {
                    return false;
                }
                if (!initializing && MelsaliaApplication.getInstance().soundPool != null
                        && engine.soundOn) {
                    MelsaliaApplication.getInstance()
                            .soundPool.play(3);
                }
                // swapTiles holds suit-then-rank pairs, the reverse of the rank-then-suit order in
                // the chow commands. Three selected hand tiles fill 6 of its 10 chars.
                char[] swapTiles = new char[4 + 5 + 1];
                int t = 0;
                for (i = 0; i < game.players[0].CardNum; ++i) {
                    if (game.players[0].m_bSelected[i]) {
                        swapTiles[t++] = game.players[0].Mj[i].second;
                        swapTiles[t++] = game.players[0].Mj[i].first;
                    }
                }
                // The loop above stops at i == CardNum, so this checks the slot after the last
                // regular tile, which holds the drawn hand tile. t <= 4 means at most two tiles
                // were packed, so swapTiles gets at most three suit/rank pairs (6 of its 10 chars)
                // and the rest stay zero.
                if (t <= 4 && game.players[0].bHand && game.players[0].m_bSelected[i]) {
                    swapTiles[t++] = game.players[0].HandMj.second;
                    swapTiles[t++] = game.players[0].HandMj.first;
                }
                // After huanpaiitem the state is reparsed and the picker closes.
                engine.huanpaiitem(swapTiles);
                GetGameInfo();
                buttons.GetButton(22).Visibled = false;
                buttons.GetButton(23).Visibled = false;
                engine.needRedraw = true;
            } else if (buttonIndex == 23) {
                // Button 23 closes the picker without spending an item or clearing the selections.
                buttons.GetButton(22).Visibled = false;
                buttons.GetButton(23).Visibled = false;
                engine.needRedraw = true;
            } else if (buttonIndex == 21) {
                if (game.currentPlayer != 0 || buttons.GetButton(3).Visibled) {
                    Message dm = Message.obtain();
                    dm.what = 103;
                    dm.obj = "請在輪到你出牌的時候使用道具。";
                    engine.handler.sendMessage(dm);
                    return false;
                }
                if (engine.nItemCount > 0) {
                    engine.nItemCount--;
                } else {
                    return false;
                }
                // Same turn check and item cost as button 22; sethideitem runs after the item is
                // spent.
                engine.sethideitem();
                if (!initializing && MelsaliaApplication.getInstance().soundPool != null
                        && engine.soundOn) {
                    MelsaliaApplication.getInstance()
                            .soundPool.play(10);
                }
                itemArmed = false;
                engine.needRedraw = true;
            } else if (buttonIndex == 20) {
                // Button 20 has no turn check. It spends an item and sets revealTicks to 500,
                // which keeps the opponents' hands face up until OnTimer counts it down.
                if (engine.nItemCount > 0) {
                    engine.nItemCount--;
                } else {
                    return false;
                }
                if (!initializing && MelsaliaApplication.getInstance().soundPool != null
                        && engine.soundOn) {
                    MelsaliaApplication.getInstance()
                            .soundPool.play(21);
                }
                itemArmed = false;
                revealTicks = 500;
                engine.needRedraw = true;
                return false;
            }
            // A drag ends in a discard only if ChooseMj accepts the release point; the tile played
            // is the one ChooseMj copied into PlayedMj there, not the one chosen at the press.
            if (dragging) {
                dragging = false;
                if (ChooseMj((int) event.getX(), (int) event.getY())) {
                    // With button 1 visible and actionButton enabled, the release is consumed and
                    // nothing is discarded.
                    if (buttons.GetButton(1).Visibled && actionButton.Enabled) {
                        return true;
                    }
                    if (engine.isOnline) {
                        // A visible actionButton blocks the online discard unless
                        // onlyPassOffered was set on an earlier press. This return leaves SelectIndex
                        // and mustDiscard unchanged.
                        if (actionButton.Visibled && !onlyPassOffered) return false;
                        // Online discard: a type-2 message with the packed tile in cmd[3].
                        // SelectIndex and mustDiscard are cleared locally before GetGameInfo
                        // reparses them.
                        char[] cmd = new char[129];
                        for (int i = 0; i < 129; i++)
                            cmd[i] = 0;
                        cmd[0] = 2;
                        cmd[3] = (char) MjToChar(game.players[0].PlayedMj);
                        engine.sendmsg(cmd);
                        game.players[0].SelectIndex = -1;
                        game.mustDiscard = false;
                        Log.v("123", "sendmsg");
                    } else {
                        // Offline, playmj gets rank then suit. Results -1, -2 and -3 each post
                        // message 103 with a different refusal text, and the -3 text includes the
                        // rank.
                        char[] cmd = new char[10];
                        cmd[0] = game.players[0].PlayedMj.first;
                        cmd[1] = game.players[0].PlayedMj.second;
                        int result = engine.playmj(cmd);
                        game.players[0].SelectIndex = -1;
                        if (result == -1) {
                            Message dm = Message.obtain();
                            dm.what = 103;
                            dm.obj = "摸牌之後才能下飛。";
                            engine.handler.sendMessage(dm);
                        } else if (result == -2) {
                            Message dm = Message.obtain();
                            dm.what = 103;
                            dm.obj = "不能吃碰哪張打出哪張。";
                            engine.handler.sendMessage(dm);
                        } else if (result == -3) {
                            String text = "這樣吃牌之後不能打出"
                                    + Integer.toString(game.players[0].PlayedMj.first) + "筒";
                            Message dm = Message.obtain();
                            dm.what = 103;
                            dm.obj = text;
                            engine.handler.sendMessage(dm);
                        }
                    }
                    // The state is reparsed and drawn at once, then needRedraw is cleared, as on
                    // the press path.
                    GetGameInfo();
                    myDraw();
                    engine.needRedraw = false;
                }
            }
            // Any release ends a drag, including one that reached no discard.
            dragging = false;
        }
        return super.onTouchEvent(event);
    }

    // 劃面縮描比例
    public int changePix_X(int x, int weight)
    {
        // Integer math, rounding down, from an 800-wide design: x = 400 on weight 1280 gives 640.
        return weight * x / 800;
    }

    /**
     * On a 2400x1080 screen the ratio 0.45 is not above 0.5625, so the scale is 1080 / 720 = 1.5
     * and 100 gives 150. On 1280x800 the ratio 0.625 is above it, so the scale is 1.0 and 100
     * stays 100.
     */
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

    /**
     * Integer scaling from a 480-high design: 300 on a height of 1080 gives 675.
     */
    public int changePix_Y(int y, int high)
    {
        return high * y / 480;
    }

    /**
     * Same scale as changePix_X_1280, and high does not change it. On 1920x1080 the ratio is
     * exactly 0.5625, not above it, so the scale is height-based, 1.5, and 40 gives 60.
     */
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

    public GameView(Context c, GameEngine engine)
    {
        super(c);
        this.context = c;
        this.engine = engine;
        // Only setGameView is guarded; the lines that follow read engine directly.
        if (engine != null)
        {
            engine.setGameView(this);
        }
        // Registering the callback is what lets surfaceCreated and surfaceDestroyed start and stop
        // the draw thread and the timer.
        getHolder().addCallback(this);

        nWidth = engine.screenWidth;
        nHeight = engine.screenHeight;
        nAllLeft = 0;
        nAllTop = 0;
        game = new Game();

        // 2000 chars for getgameinfo, 600 ints for the score table, and 52 coordinate slots, one
        // per discard seat 1 can have.
        charBuffer = new char[2000];
        scoreBuffer = new int[600];
        rightDiscardX = new int[52];
        rightDiscardY = new int[52];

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

        // Eighty-nine slots so that indexes 1..88 match IsTileUsed; slot 0 stays null.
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
        // Entries 60, 61, 64, 65 and 66 are assigned a second time here, and these later values
        // win.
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

        // language 2 swaps some entries for English text; the others are set again to the same
        // Chinese strings.
        if (engine.language == 2)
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
        // These run after the language branch, so 85 and 86 hold these strings in every mode,
        // replacing both earlier sets.
        FanName[85] = "杠上梅花";
        FanName[86] = "起手四飛";

        // Ten slots, of which 0..7 are filled; DrawScore reads 0..6.
        HunFanName = new String[10];
        HunFanName[0] = "";
        HunFanName[1] = "混四節";
        HunFanName[2] = "混四步";
        HunFanName[3] = "混三節";
        HunFanName[4] = "混三步";
        HunFanName[5] = "無混";
        HunFanName[6] = "混龍";
        HunFanName[7] = "立直";
        // Only 0..3 are filled, one for each side talk button.
        talkstr = new String[10];
        talkstr[0] = "快點吧，我等到花兒都謝了";
        talkstr[1] = "大家好，很高興見到各位";
        talkstr[2] = "安逸，胡了";
        talkstr[3] = "小心上碰下自摸哦";

        // 初始化角色名
        for (int nPlayer = 0; nPlayer < 4; nPlayer++)
        {
            // engine.seatIds must already hold values 0..11 here to index RoleName.
            game.players[nPlayer].name = RoleName[engine.seatIds[nPlayer]];
            buhuaDone[nPlayer] = false;
            buhuaCounts[nPlayer] = 0;
        }
        // InitLast sets lastCCCount to -1, so the first GetGameInfo on player 0's turn with a
        // drawn tile runs the fan check.
        InitLast();
        InitButton();

        // 開始主迴圈
        Thread t = new Thread(initTask);
        // initTask runs on its own thread, so the constructor returns before it finishes.
        t.start();
    }

    /**
     * Sums each glyph's width rounded up, so the result can run up to one pixel per character over
     * the exact width; null or empty gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    /**
     * Hit-tests player 0's hand row and drawn tile for a discard. Whenever x falls on a tile, that
     * tile is copied into PlayedMj, even if the call then returns false.
     */
    public boolean ChooseMj(int x, int y) {
        int mWidth = 0; //麻將 圖片尺寸記錄
        mWidth = tileFaces[0].getWidth();
        int gap = changePix_X_1280(34, nWidth);
        // nLeft centres 14 tiles plus a 34-unit gap, then skips the empty slots. On a 1280x720
        // screen with 80-pixel tiles and 10 cards: (1280 - 1120 - 34) / 2 = 63, plus 3 × 80 = 303.
        int nLeft = ((nWidth - mWidth * 13 - mWidth - gap) / 2); // 牌起始位置
        nLeft = nLeft + ((13 - game.players[0].CardNum) * mWidth);
        // The hand row's touch band starts 123 units above the bottom and is mjheight tall.
        int nTop = nHeight - changePix_Y_1280(123, nHeight);


        // Clicks are refused while the action button shows, unless onlyPassOffered is set, while
        // turnSeat is non-zero, or while mustDiscard is false.
        if ((actionButton.Visibled) && (!onlyPassOffered))
        {
            return false;
        }
        // Only seat 0's turn with a pending discard accepts a tile.
        if (game.turnSeat != 0)
        {
            return false;
        }
        if (!game.mustDiscard)
        {
            return false;
        }
        if (x < nLeft)
        {
            return false;
        }
        // x up to and including the row's right edge selects slot (x - nLeft) / mjwidth. Exactly
        // on the edge that is CardNum, which the range check refuses.
        if (x <= (nLeft + mjwidth * game.players[0].CardNum)) {  // 點手牌 X 軸
            CopyMj(game.players[0].PlayedMj, game.players[0].Mj[((x - nLeft) / mjwidth)]);// 出牌資訊備份

            if (!game.players[0].m_bEnabled[(x - nLeft) / mjwidth]) // 出錯
            {
                return false;
            }

            if (((x - nLeft) / mjwidth) < 0 || (((x - nLeft) / mjwidth) >= game.players[0].CardNum)) {
                return false;
            }
            if (!(y < (nTop) || y > (nTop + mjheight))) // 點手牌 Y 軸
            {
                return true;
            }
            return false;
        }
        // The drawn tile sits 34 units past the last hand tile, is tested only when bHand is set,
        // and its enabled flag is m_bEnabled[CardNum].
        int nHandLeft = changePix_X_1280(34, nWidth) + (game.players[0].CardNum * mWidth) + nLeft;
        if (game.players[0].bHand && x >= nHandLeft && x <= nHandLeft + mjwidth) // 點摸牌 X 軸
        {
            CopyMj(game.players[0].PlayedMj, game.players[0].HandMj);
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

    /**
     * Sends a 20-char snapshot to a fixed report host on port 8881. Any IOException is swallowed,
     * and only the log line tells success from failure.
     */
    public void ConnectGameReportSvr()
    {
        String errStr = "can't connect reportserver";
        // The socket is closed on every path when the try ends.
        try (Socket socket = new Socket())
        {
            SocketAddress address = new InetSocketAddress("report.example",
                8881); // 建立遠端連線
            // Connection attempts time out after 3000 ms.
            socket.connect(address, 3000);
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            char[] charData = new char[20];
            for (int j = 0; j < 20; j++)
            {
                charData[j] = 0; // 清空字串
            }
            // Layout: [0] errorCode, [1] gameState, then four chars each of CardNum, GivedMjNum,
            // gMjNum and m_nBuhua for seats 0..3.
            charData[0] = (char) errorCode;
            charData[1] = (char) game.gameState; // 莊家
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

            // The PrintWriter is flushed before the try ends and closes the socket.
            out.write(charData, 0, 20);
            out.flush();
            errStr = "连接上了reportserver";
        }
        catch (IOException e)
        {
        }
        Log.e("123", errStr);
    }

    /**
     * 绘制各玩家的动作提示图及分数变化动画
     */
    public void DrawFlatAction(Canvas canvas) {
        int playerIndex;
        int scoreChange;
        int x;
        int y;
        // Action codes pick images: 1 to 0, 2 to 1, 3 to 2, 4 to 3, 5 to 4, 6 to 0 again, 7 to 5,
        // 8 to 6, 9 to 7. Code 0 and any other value draw nothing.
        for (playerIndex = 0; playerIndex < 4; playerIndex++) {
            switch (game.players[playerIndex].action) {
                case 1: {
                    x = actionPositions[playerIndex].first;
                    y = actionPositions[playerIndex].second;
                    JoyDraw(canvas, actionBitmaps[0], x, y, null);
                    continue;
                }
                case 2: {
                    x = actionPositions[playerIndex].first;
                    y = actionPositions[playerIndex].second;
                    JoyDraw(canvas, actionBitmaps[1], x, y, null);
                    continue;
                }
                case 3: {
                    x = actionPositions[playerIndex].first;
                    y = actionPositions[playerIndex].second;
                    JoyDraw(canvas, actionBitmaps[2], x, y, null);
                    continue;
                }
                case 4: {
                    x = actionPositions[playerIndex].first;
                    y = actionPositions[playerIndex].second;
                    JoyDraw(canvas, actionBitmaps[3], x, y, null);
                    continue;
                }
                case 5: {
                    x = actionPositions[playerIndex].first;
                    y = actionPositions[playerIndex].second;
                    JoyDraw(canvas, actionBitmaps[4], x, y, null);
                    continue;
                }
                case 6: {
                    x = actionPositions[playerIndex].first;
                    y = actionPositions[playerIndex].second;
                    JoyDraw(canvas, actionBitmaps[0], x, y, null);
                    continue;
                }
                case 7: {
                    x = actionPositions[playerIndex].first;
                    y = actionPositions[playerIndex].second;
                    JoyDraw(canvas, actionBitmaps[5], x, y, null);
                    continue;
                }
                case 8: {
                    x = actionPositions[playerIndex].first;
                    y = actionPositions[playerIndex].second;
                    JoyDraw(canvas, actionBitmaps[6], x, y, null);
                    continue;
                }
                case 9: {
                    x = actionPositions[playerIndex].first;
                    y = actionPositions[playerIndex].second;
                    JoyDraw(canvas, actionBitmaps[7], x, y, null);
                }
            }
        }
        // Score changes float while defenAnimFrame counts down from 20 or 30; only seats 0..2 with
        // a non-zero nDefen are drawn.
        if (this.defenAnimFrame > 0) {
            for (playerIndex = 0; playerIndex < 3; ++playerIndex) {
                scoreChange = this.game.players[playerIndex].nDefen;
                if (scoreChange == 0) continue;
                x = Utils.changePix_X(this.defenPositions[playerIndex].first);
                y = Utils.changePix_Y(this.defenPositions[playerIndex].second);
                // The label rises 2 units for each frame counted from 50: at frame 30 it is 40
                // units above its base, and at frame 1 it is 98 units up.
                y = y - (50 - this.defenAnimFrame) * Utils.changePix_Y(2);   // 随动画帧上移
                // alpha is 255 at frame 30, 175 at frame 20 and 23 at frame 1.
                int alpha = 255 - 8 * (30 - this.defenAnimFrame);
                this.DrawDefen(canvas, scoreChange, x, y, alpha);
            }
        }
    }

    /**
     * 绘制玩家头像和积分
     */
    public void DrawFlatAvatar(Canvas canvas) {
        int avatar_y_left;
        // Coordinates are 800x480 design units. Whatever the variable names say, seat 1's avatar
        // sits at x 654 and seat 2's at x 103.
        int avatar_x_left = changePix_X(0, nWidth);         // 玩家0头像x
        avatar_y_left = changePix_Y(337, nHeight);         // 玩家0头像y
        int avatar_x_top = changePix_X(654, nWidth);        // 玩家1头像x
        int avatar_y_top = changePix_Y(0, nHeight);        // 玩家1头像y

        int avatar_x_right = changePix_X(103, nWidth);     // 玩家2头像x
        int avatar_y_right = changePix_Y(0, nHeight);      // 玩家2头像y

        int avatar_btn_x_top = changePix_X(628, nWidth);   // 玩家1昵称x（右对齐）
        int avatar_btn_y_top = changePix_Y(-5, nHeight);     // 玩家1昵称y

        int avatar_txt_x_right = changePix_X(177, nWidth); // 玩家2昵称x
        int avatar_txt_y_right = changePix_Y(-5, nHeight);   // 玩家2昵称y

        int avatar_nick_x_left = changePix_X(55, nWidth);  // 玩家0分数角标x
        int avatar_nick_y_left = changePix_Y(364, nHeight); // 玩家0分数角标y

        int avatar_nick_x_top = changePix_X(566, nWidth);  // 玩家1分数角标x
        int avatar_nick_y_top = changePix_Y(30, nHeight);  // 玩家1分数角标y

        int avatar_nick_x_right = changePix_X(157, nWidth); // 玩家2分数角标x
        int avatar_nick_y_right = changePix_Y(30, nHeight); // 玩家2分数角标y


        // Outside a game, all three seats are drawn with fixed avatars 0–2 and no nicknames. In a
        // game, only seats with m_bDoubleScore set are drawn, and seatIds picks the avatar: 0 gives
        // the first image, anything else the second.
        if (!engine.isOnline) {


            JoyDraw(canvas, avatarBitmaps[0], avatar_x_left, avatar_y_left, null);   // 绘制玩家0头像
            JoyDraw(canvas, avatarBitmaps[1], avatar_x_top, avatar_y_top, null);     // 绘制玩家1头像
            JoyDraw(canvas, avatarBitmaps[2], avatar_x_right, avatar_y_right, null); // 绘制玩家2头像


            JoyDraw(canvas, cornerImage, avatar_nick_x_left, avatar_nick_y_left, null); // 绘制玩家0角标
            JoyDraw(canvas, cornerImage, avatar_nick_x_top, avatar_nick_y_top, null); // 绘制玩家1角标
            JoyDraw(canvas, cornerImage, avatar_nick_x_right, avatar_nick_y_right, null); // 绘制玩家2角标


            // Scores go through DrawNum 25 units right of and 5 units below each badge, so
            // negative scores fall back to text.
            DrawNum(canvas, game.players[0].score, Utils.changePix_X(25) + avatar_nick_x_left, Utils.changePix_Y(5) + avatar_nick_y_left);
            DrawNum(canvas, game.players[1].score, Utils.changePix_X(25) + avatar_nick_x_top, Utils.changePix_Y(5) + avatar_nick_y_top);
            DrawNum(canvas, game.players[2].score, Utils.changePix_X(25) + avatar_nick_x_right, Utils.changePix_Y(5) + avatar_nick_y_right);
        } else {


            Paint nick_name_pic;
            nick_name_pic = new Paint();                        // 创建昵称绘制画笔
            nick_name_pic.setTextSize(this.changePix_Y(18));     // 设置文字大小
            nick_name_pic.setAntiAlias(true);                    // 开启抗锯齿
            nick_name_pic.setColor(Color.WHITE);                 // 设置文字颜色
            if (game.players[0].m_bDoubleScore) { // 玩家0标志为真时绘制
                int seat = engine.seatIds[0];               // 为0时用第一张头像图，否则用第二张
                if (seat == 0)
                    JoyDraw(canvas, avatarBitmaps[0], avatar_x_left, avatar_y_left, null);   // 绘制玩家0头像
                else
                    JoyDraw(canvas, avatarBitmaps[1], avatar_x_left, avatar_y_left, null);   // 绘制玩家0头像


                JoyDraw(canvas, cornerImage, avatar_nick_x_left, avatar_nick_y_left, null); // 绘制玩家0角标
                DrawNum(canvas, game.players[0].score, Utils.changePix_X(25) + avatar_nick_x_left, Utils.changePix_Y(5) + avatar_nick_y_left);

                // engine.myscore is updated only here, so it changes only online while player
                // 0's m_bDoubleScore is set.
                engine.myscore = game.players[0].score;                       // 更新当前玩家分数
            }
            if (game.players[1].m_bDoubleScore) {                     // 玩家1标志为真时绘制
                int seat = engine.seatIds[1];                            // 为0时用第一张头像图，否则用第二张

                if (seat == 0)
                    JoyDraw(canvas, avatarBitmaps[0], avatar_x_top, avatar_y_top, null);   // 绘制玩家1头像
                else
                    JoyDraw(canvas, avatarBitmaps[1], avatar_x_top, avatar_y_top, null);

                // Seat 1's nickname is right-aligned to end at x 628 units, left of its avatar.
                // Alignment then goes back to left for seat 2.
                nick_name_pic.setTextAlign(Paint.Align.RIGHT);             // 设置文字右对齐
                canvas.drawText(engine.nickNames[1], avatar_btn_x_top, Utils.changePix_Y(20) + avatar_btn_y_top, nick_name_pic); // 绘制玩家1昵称
                nick_name_pic.setTextAlign(Paint.Align.LEFT);              // 重置文字对齐为左对齐

                JoyDraw(canvas, cornerImage, avatar_nick_x_top, avatar_nick_y_top, null); // 绘制玩家1角标
                DrawNum(canvas, game.players[1].score, Utils.changePix_X(25) + avatar_nick_x_top, Utils.changePix_Y(5) + avatar_nick_y_top);
            }
            if (game.players[2].m_bDoubleScore) {                     // 玩家2标志为真时绘制
                int seat = engine.seatIds[2];
                if (seat == 0)
                    JoyDraw(canvas, avatarBitmaps[0], avatar_x_right, avatar_y_right, null);   // 绘制玩家2头像
                else
                    JoyDraw(canvas, avatarBitmaps[1], avatar_x_right, avatar_y_right, null);
                canvas.drawText(engine.nickNames[2], avatar_txt_x_right, Utils.changePix_Y(20) + avatar_txt_y_right, nick_name_pic); // 绘制玩家2昵称


                JoyDraw(canvas, cornerImage, avatar_nick_x_right, avatar_nick_y_right, null); // 绘制玩家2角标
                DrawNum(canvas, game.players[2].score, Utils.changePix_X(25) + avatar_nick_x_right, Utils.changePix_Y(5) + avatar_nick_y_right);
            }

        }
    }


    /**
     * 绘制已经出的牌
     */
    public void DrawFlatGived(Canvas canvas) {
        int x;

        // Seat 0's discards start at x 531 design units and run leftwards by one tileBitmap width.
        int offset = this.baseX;                             // 起始基础偏移x
        int y = changePix_Y(88 - 5, nHeight); // 计算出牌区域初始y坐标
        x = changePix_X(523 + offset, nWidth);               // 计算出牌区域初始x坐标
        int lastHeight = this.tileBitmap.getWidth();         // 获取出牌图宽度（左移间距）
        int tileHeight = this.tileBitmap.getHeight();        // 获取出牌图高度（行间距）
        int tempX;
        int tileIndex;
        int _base = 11;
        for (tileIndex = 0; tileIndex < this.game.players[0].GivedMjNum; tileIndex++) { // 遍历玩家0的每张出牌
            // After every 11 tiles y drops by tileHeight minus 10 units, but x is not reset, so
            // the next row carries on leftward from where the previous one ended.
            if (tileIndex == _base) {                            // 每11张换行
                _base = _base + 11;                            // 更新下一行换行阈值
                y = y + tileHeight - this.changePix_Y(10, nHeight); // 更新y坐标（进入下一行）
            } else {
                if (tileIndex != 0)                                 // 非第一张牌
                    x = x - lastHeight;                // 向左偏移一张出牌宽度
            }
            DrawCCMj(canvas, this.game.players[0].GivedMj[tileIndex], x, y, 0); // 绘制当前出牌
        }

        // 玩家2（左侧）出牌，竖排，每列9张（第一列8张）
        y = this.changePix_Y(30 + this.tableTopOffset, nHeight); // 初始y坐标
        int columnTop = this.changePix_Y(30 + this.tableTopOffset, nHeight); // 保存列顶y坐标（换列重置用）

        x = this.changePix_X(115 + offset, nWidth);          // 左侧区域初始x坐标
        // Seat 2's discards run down columns starting at x 123 units.
        int rightTileHeight = this.rightTileBack.getHeight(); // 竖排出牌高度（行间距）
        _base = 8;


        // Each tile sits rightTileBack's height minus 24 units below the previous one. After the
        // first 8, and every 9 after that, x moves right one back width and y returns to
        // columnTop.
        for (tileIndex = 0; tileIndex < this.game.players[2].GivedMjNum; ++tileIndex) {
            if (tileIndex == _base) {
                _base = _base + 9;                               // 更新下一列换行阈值
                x = x + this.rightTileBack.getWidth();          // 更新x坐标（向右换列）
                y = columnTop;                                      // 重置y坐标（从列顶开始）
            } else if (tileIndex != 0) {
                y = y + rightTileHeight - this.changePix_Y_1280(24, nHeight); // 同列下一行
            }
            DrawCCMj(canvas, this.game.players[2].GivedMj[tileIndex], x, y, 2); // 绘制左侧出牌
        }

        // 玩家1（右侧）出牌，自下而上竖排；先记录坐标再倒序绘制
        lastHeight = offset + 630;                          // 初始x坐标
        _base = this.tableTopOffset + 195;                  // 初始y坐标
        tileIndex = this.tableTopOffset + 195;              // 保存初始y坐标（用于换列重置）
        int columnLimit = 8;
        lastHeight = this.changePix_X(lastHeight);           // 转换为当前屏幕x坐标
        _base = this.changePix_Y(_base);                     // 转换为当前屏幕y坐标
        // lastHeight, _base and tileIndex are reused here as x, y and the y where each column
        // starts.
        tileIndex = this.changePix_Y(tileIndex);
        // Each tile is placed rightTileHeight minus 24 units above the previous one, and a new
        // column moves left by a bgBitmap width. rightDiscardX and rightDiscardY must hold at least
        // GivedMjNum entries.
        for (tempX = 0; tempX < this.game.players[1].GivedMjNum; ++tempX) {
            if (tempX == columnLimit) {                         // 检测是否换列
                columnLimit = columnLimit + 9;                  // 更新下一列换行阈值
                lastHeight = lastHeight - this.bgBitmap.getWidth(); // 更新x坐标（向左换列）
                _base = tileIndex;                              // 重置y坐标（从列底开始）
            } else if (tempX != 0) {
                _base = _base - (rightTileHeight - this.changePix_Y_1280(24, nHeight)); // 同列下一张（向上偏移）
            }
            this.rightDiscardX[tempX] = lastHeight;                // 存储当前牌x坐标
            this.rightDiscardY[tempX] = _base;                    // 存储当前牌y坐标
        }
        // Drawing goes from the last discard to the first, so the higher tiles, placed later, are
        // painted first and each lower, earlier tile covers the one above it.
        for (tempX = this.game.players[1].GivedMjNum - 1; tempX >= 0; --tempX) {
            lastHeight = this.rightDiscardX[tempX];               // 获取存储的x坐标
            _base = this.rightDiscardY[tempX];                   // 获取存储的y坐标
            DrawCCMj(canvas, this.game.players[1].GivedMj[tempX], lastHeight, _base, 1); // 绘制右侧出牌
        }

        // 各玩家补花牌
        lastHeight = this.changePix_X(53);
        _base = this.changePix_Y(50);
        // Flowers: seat 2 down a column at x 53 (direction 2), seat 1 down a column at x 710
        // (direction 1), and seat 0 in a row from (192, 330) units.
        for (tempX = 0; tempX < this.game.players[2].m_nBuhua; ++tempX) {
            DrawCCMj(canvas, this.game.players[2].ExtraMjs[tempX], lastHeight, _base, 2);
            _base = _base + (rightTileHeight - this.changePix_Y_1280(24, nHeight));
        }
        lastHeight = this.changePix_X(710);
        _base = this.changePix_Y(50);

        for (tempX = 0; tempX < this.game.players[1].m_nBuhua; ++tempX) {
            DrawCCMj(canvas, this.game.players[1].ExtraMjs[tempX], lastHeight, _base, 1);
            _base = _base + (rightTileHeight - this.changePix_Y_1280(24, nHeight));
        }

        lastHeight = this.changePix_X(192);
        _base = this.changePix_Y(330);
        for (tempX = 0; tempX < this.game.players[0].m_nBuhua; ++tempX) {
            DrawCCMj(canvas, this.game.players[0].ExtraMjs[tempX], lastHeight, _base, 0);
            lastHeight = lastHeight + tileBitmap.getWidth();
        }

    }

    /**
     * 绘制右侧玩家（玩家1）的手牌、胡牌及吃碰杠牌
     */
    public void DrawFlatPE(Canvas canvas) {
        // Here tempY holds an x coordinate and designY a design y. After the hand,
        // columnY is the running y down the column.
        int tempY = engine.screenWidth -
                Utils.changePix_X_1280(35);                                 // 牌组起始x坐标
        // In gameState 2 or while revealTicks is running, the column moves left to fit a
        // 0.8-scaled bgBitmap and starts at design y 45 instead of 65.
        int designY = 65;                                                     // 起始y坐标（设计值）
        if ((game.gameState == 2) || (revealTicks != 0)) {                    // 起始位置随gameState和revealTicks变化
            tempY = (engine.screenWidth -
                    (int) (0.8F * this.bgBitmap.getWidth()));
            designY = 45;
        }
        int tempX = tempY - Utils.changePix_X_1280(18);             // 手牌x坐标

        int handTop = changePix_Y(designY, this.nHeight);             // 手牌起始y坐标
        int cardLength = changePix_Y_1280(30, this.nHeight);         // 竖排小牌间距

        // A winner shows humj above the column. Otherwise a drawn tile shows as an extra back 21
        // units above the first.
        if (game.players[1].bhu) {                                // 玩家1已胡：绘制胡的那张牌
            handTop = handTop + Utils.changePix_Y(20);                           // y坐标下移
            drawSmallMj(canvas, game.players[1].humj, tempX, (handTop - cardLength) - Utils.changePix_Y(5), 1);
        } else if (game.players[1].bHand) {                       // 否则bHand为真时多绘制一张牌背
            drawByScale(canvas,
                    this.handBitmaps[1], Utils.changePix_X_1280(4) + tempX, handTop - Utils.changePix_Y(21), 0.8f,
                    false, 0.0F);
        }
        int columnY;
        if ((game.gameState == 1) && (revealTicks == 0)) {              // 以牌背绘制手牌
            for (int i = 0; i < game.players[1].CardNum; i++)
                drawByScale(canvas, this.handBitmaps[1],
                        Utils.changePix_X_1280(4) + tempX,
                        handTop + (i * changePix_Y_1280(21)), 0.8F, false, 0.0F);
            // This leaves the y where the melds begin. For 5 cards it is handTop + 4 × 21 + 26
            // units, scaled.
            columnY = handTop + changePix_Y_1280(21) * (this.game.players[1].CardNum - 1);
            columnY = columnY + Utils.changePix_Y(26);
        } else {                                                            // 以牌面绘制手牌
            for (int i = 0; i < this.game.players[1].CardNum; i++) {
                this.drawSmallMj(canvas, this.game.players[1].Mj[i], tempX,
                        handTop + i * cardLength, 1);
            }
            // Face up, each tile takes one cardLength (30 units), and the melds start 27 units
            // below the last tile.
            columnY = handTop + (this.game.players[1].CardNum - 1) * cardLength;
            columnY = columnY + Utils.changePix_Y(22) + Utils.changePix_Y(5);
        }
        // 吃碰杠牌的x坐标
        tempX = engine.screenWidth;
        // Melds share one x: the screen width less 0.8 of bgBitmap's width, less 18 units.
        tempX = tempX - (int) (0.8F * this.bgBitmap.getWidth());
        tempX = tempX - Utils.changePix_X_1280(18);

        for (tempY = 0; tempY < this.game.players[1].gMjNum; ++tempY) {
            EntryBuffer entry = this.game.players[1].gMj[tempY];
            // A four-tile group of gang type 0 shows three faces with a back at 0.9 scale over the
            // middle, then leaves a 5-unit gap.
            if (entry.count == 4 && this.game.players[1].m_nGangType[tempY] == 0) {
                this.drawSmallMj(canvas, entry.mains[0], tempX, columnY, 1);
                int midY = columnY + cardLength;
                this.drawSmallMj(canvas, this.game.players[1].gMj[tempY].mains[1], tempX, midY, 1);
                this.drawSmallMj(canvas, this.game.players[1].gMj[tempY].mains[2], tempX, cardLength * 2 + columnY, 1);
                this.drawByScale(canvas, this.backBitmaps[1], tempX,
                        midY - this.changePix_Y_1280(15),
                        0.9F, false, 0.0F);
                columnY = Utils.changePix_Y_1280(5) + (cardLength * 3 + columnY);
            } else {
                // kongY starts out holding an x value, but the slot == 1 check below always
                // overwrites it before it is used. It ends as the y of the middle tile, including
                // the extra 6 units when the middle tile is the marked one.
                int kongY = tempX;                                      // 第4张牌的y基准（取第2张牌的位置）
                for (int slot = 0; slot < 3; slot++) {
                    if (slot == 1) kongY = columnY;
                    // The slot equal to gMjPos is drawn upright and 10 units further right, taking
                    // 40 units and an extra 6 above when it is not the first; the other slots are
                    // sideways at one cardLength each.
                    if (this.game.players[1].gMjPos[tempY] == slot) {
                        if (slot > 0) {
                            columnY = columnY + Utils.changePix_Y(6);
                        }
                        if (slot == 1) kongY = columnY;
                        this.drawSmallMj(canvas, this.game.players[1].gMj[tempY].mains[slot],
                                tempX + Utils.changePix_X_1280(10), columnY, 0);
                        columnY = columnY + this.changePix_Y_1280(40, this.nHeight);
                    } else {
                        this.drawSmallMj(canvas, this.game.players[1].gMj[tempY].mains[slot],
                                tempX, columnY, 1);
                        columnY += cardLength;
                    }
                }
                // The fourth tile of a kong is stacked 7 units above the middle tile's y. It is
                // upright when the middle tile is the marked one.
                if (this.game.players[1].gMj[tempY].count == 4) {
                    EntryBuffer opEntry = this.game.players[1].gMj[tempY];
                    CharPair[] slots = opEntry.mains;
                    if (this.game.players[1].gMjPos[tempY] == 1) {
                        this.drawSmallMj(canvas, slots[3], tempX + Utils.changePix_X_1280(10),
                                kongY - Utils.changePix_Y(7), 0);
                    } else {
                        this.drawSmallMj(canvas, slots[3], tempX,
                                kongY - Utils.changePix_Y(7), 1);
                    }
                }
                columnY = columnY + Utils.changePix_Y_1280(5);
            }
        }
    }
	
	public int GetCCCount()
	{
		// Matches the wall count in onDraw. GetGameInfo compares it with lastCCCount[0] to spot a
		// change in the wall.
		int a = 83 - game.CurrMjIndex;
		if ( a < 0 ) a = 0;
		return a;
	}

	// 画平麻自己
	public void DrawFlatPS(Canvas canvas)
	{
		// Player 0's hand, melds and drawn tile along the bottom. x centres 13 tiles, the drawn
		// tile and a gap of 32 units.
		int i;
		int kongX = 0;
		int x, y; // 初始坐标
		int cx; // 杠牌的横坐标
		int tileWidth;
		int tileHeight;

		
		int nCC_Height;
		nCC_Height = tileBitmap.getHeight();
		tileWidth =  tileFaces[0].getWidth();
		tileHeight =  tileFaces[0].getHeight();

		x = (this.nWidth - 13 * tileWidth - tileWidth - changePix_X_1280(50-18, this.nWidth)) / 2;
		y = this.nHeight - tileHeight;
		
		// Outside the deal animation the hand starts 13 - CardNum slots in, the same start
		// GetChoose uses for hit tests.
		if ( !(game.m_bFapaiAni)) 
		{
			x=x+(13-game.players[0].CardNum)*tileWidth;
		}	

		// From deal step 20 on, every tile shows as dealTileBack and nothing else is drawn. Below
		// step 20 the hand draws face up from the unshifted x.
		if ( game.m_bFapaiAni == true && game.m_nFapaiAni >= 20 )
		{
			for ( int j=0; j<game.players[0].CardNum; j++)
			{
				JoyDraw( canvas,  dealTileBack, x + tileWidth * j, y, null);
			}
			if ( game.players[0].bHand )
			{
				JoyDraw( canvas,  dealTileBack, 
						x + tileWidth * game.players[0].CardNum + changePix_X_1280(50-18, this.nWidth), y, null);
			}
			return;
		}
				
		// A winning hand of 13 or more with fan 86 on the result screen is centred on its own
		// width.
		if ( game.players[0].CardNum >= 13 && game.players[0].IsTileUsed[86] && game.players[0].bhu && game.gameState == 2 )
		{
			x = (this.nWidth - game.players[0].CardNum * tileWidth) / 2;
		}
		// While button 22 is shown, selected tiles are raised 15 scaled units and no mask is
		// drawn. Otherwise, disabled tiles get the disabledTileMask mask.
		if ( buttons.GetButton(22).Visibled )
		{
			for ( i=0; i<game.players[0].CardNum; i++ )
			{
				if ( game.players[0].m_bSelected[i] )
					DrawMj( canvas, game.players[0].Mj[i], (x + i * tileWidth), y - changePix_X(15), 0 );
				else
					DrawMj( canvas, game.players[0].Mj[i], x + i * tileWidth, y, 0 );
			}
		}
		else
		{
			for ( i=0; i<game.players[0].CardNum; i++ ) 
			{			
				DrawMj( canvas, game.players[0].Mj[i], x + i * tileWidth, y, 0 );
				
				if ( game.players[0].m_bEnabled[i] == false )
				{
					JoyDraw( canvas, disabledTileMask, x + i * tileWidth, y, null);
				}
			}
		}

		// x moves past the hand and the gap to the drawn tile's place. Melds instead start from cx
		// = 0 at the left edge.
		x = x + game.players[0].CardNum * tileWidth + changePix_X_1280(50-18, this.nWidth);

		i=0;

		for ( int k=0; k<game.players[0].gMjNum; k++ )
		{
			// In each meld the slot equal to gMjPos is drawn sideways and advances by
			// rightTileBack's width; the others are upright. kongX records where the second tile
			// starts so a fourth tile can cover it.
			cx = i;
			for ( int k1=0; k1<3; k1++ )
			{
				// 记下第四张杠牌的位置
				if ( k1 == 1 )
					kongX = cx;

				if ( game.players[0].gMjPos[k] == k1 )
				{
					DrawCCMj( canvas, game.players[0].gMj[k].mains[k1], cx, this.nHeight - rightTileBack.getHeight(), 2);
					cx = cx + rightTileBack.getWidth();
				}
				else
				{
					DrawCCMj( canvas,
						game.players[0].gMj[k].mains[k1],
						cx, changePix_Y(480, this.nHeight) - nCC_Height, 0);
					cx = cx + tileBitmap.getWidth();
				}
			}
			if ( game.players[0].gMj[k].count == 4 )
			{
				// Gang type 0 covers the second place with backBitmaps[0], 10 units higher; other
				// kong types show the fourth face there.
				if ( game.players[0].m_nGangType[k] == 0 )
				{
					JoyDraw( canvas, backBitmaps[0], kongX, changePix_Y(480, this.nHeight) - nCC_Height - changePix_Y(10, this.nHeight), null);
				}
				else
				{
					if ( game.players[0].gMjPos[k] == 1 )
					{
						DrawCCMj( canvas,
							game.players[0].gMj[k].mains[3], kongX,
							this.nHeight - nCC_Height - changePix_Y_1280(3, this.nHeight), 2 );						
					}
					else
					{
						DrawCCMj( canvas,
							game.players[0].gMj[k].mains[3], kongX,
							changePix_Y(480, this.nHeight) - nCC_Height - changePix_Y(10, this.nHeight), 0 );						
					}
				}
			}
			// Melds are 10 units apart.
			i=cx+changePix_X(10, this.nWidth);
		}

		// With the picker open the drawn tile is raised when slot CardNum is selected. Otherwise a
		// non-winner's drawn tile is masked like the hand, and a winner shows TempTile in its
		// place.
		if ( buttons.GetButton(22).Visibled )
		{
			if ( game.players[0].bHand )
			{
				if (game.players[ 0].m_bSelected[game.players[ 0].CardNum])
					DrawMj( canvas, game.players[0].HandMj, x, y - changePix_X(15), 0);						
				else
					DrawMj( canvas, game.players[0].HandMj, x, y, 0);						
			}
		}
		else if ( !game.players[0].bhu )
		{
			if ( game.players[ 0 ].bHand)
			{
				DrawMj( canvas, game.players[0].HandMj, x, y ,0 );						
					
				if ( game.players[0].m_bEnabled[ game.players[0].CardNum ] == false )
				{
					JoyDraw( canvas, disabledTileMask, x, y, null);
				}
				// When isFinished is set, a tileCount outside 0..6 is forced to 6.
				if ( game.isFinished )
				{
					if ( (game.tileCount >= 0) && (game.tileCount < 7 ) )
					{
						;
					}
					else
						game.tileCount = 6;
				}
			}
		}				
		else
		{
			DrawMj( canvas, game.players[0].TempTile, x, y, 0);						
		}
	}


	// 画左边玩家的牌
	public void DrawFlatPW(Canvas canvas) 
	{
		int y;
		int x, x1, x2;
		int y1;
		int tileStep; // 每张牌的垂直间距

		int k, k1;

		// Seat 2's column down the left edge: melds first from y 25 units, then the hand, then the
		// drawn or winning tile. Seat 1's column puts the hand first.
		y = changePix_Y(25, nHeight);
		tileStep = changePix_Y_1280(30, nHeight);
		x2 = Utils.changePix_X_1280(20);

		/********************************************************************************************************
				// 画出杠牌
		********************************************************************************************************/

		for (k=0; k<game.players[2].gMjNum; k++) 
		{
			// A four-tile group of gang type 0 is drawn like seat 1's: three faces with a back
			// over the middle.
			if ( game.players[2].gMj[k].count == 4 )
			{
				// 暗杠
				if ( game.players[2].m_nGangType[k] == 0 )
				{
					drawSmallMj( canvas, game.players[2].gMj[k].mains[0], x2, y, 2);
					drawSmallMj( canvas, game.players[2].gMj[k].mains[1], x2, y + tileStep, 2);
					drawSmallMj( canvas, game.players[2].gMj[k].mains[2], x2, y + tileStep * 2, 2);
					drawByScale( canvas, backBitmaps[1], x2, y + tileStep - changePix_Y_1280(15), 0.9f, false, 0 );

					y += (tileStep * 3 + Utils.changePix_Y(5));
					continue;
				}	
			}
			// y1 ends at the middle tile's y, including the extra 6 units when that tile is the
			// marked one; the fourth tile stacks 7 units above it.
			y1 = y; // 上次y的位置
			for (k1=0; k1<3; k1++) 
			{						
				if ( k1 == 1 )
					y1 = y;

				if ( game.players[2].gMjPos[k] == k1 )
				{
					if ( k1 > 0 )
						y += Utils.changePix_Y(6);
					if ( k1 == 1 )
						y1 = y;
						
					drawSmallMj( canvas,  game.players[2].gMj[k].mains[k1],
						x2, y, 0 );
					y += changePix_Y_1280(40, nHeight);
				}	
				else
				{
					drawSmallMj( canvas,  game.players[2].gMj[k].mains[k1],
						x2, y, 2 );
					y += tileStep;
				}
			}
			if ( game.players[2].gMj[k].count == 4 )
			{
				if ( game.players[2].gMjPos[k] == 1 )
					drawSmallMj( canvas,  game.players[2].gMj[k].mains[3],
							x2, y1 - Utils.changePix_Y(7), 0);
				else
					drawSmallMj( canvas,  game.players[2].gMj[k].mains[3],
							x2, y1 - Utils.changePix_Y(7), 2);
			}
			y += Utils.changePix_Y(5);
		}

				/********************************************************************************************************
					// 画出手牌
				********************************************************************************************************/

		x1 = 0;
		
		// There is an extra 20-unit indent unless gameState is 2.
		if (game.gameState == 2)
			x1+=0;
		else
			x1+=changePix_X_1280(20);

		x  = x1+Utils.changePix_X_1280(20);

		// 显示牌背
		if (game.gameState == 1 && revealTicks == 0)
		{
			// Backs step 21 units each. Faces step tileStep (30 units), after which y backs up two
			// steps and adds 5 units and a back height before the last tile.
			for (k=0; k<game.players[2].CardNum; k++)
			{
				drawByScale(canvas, handBitmaps[3], x, y, 0.8f, false, 0);
				
				y += Utils.changePix_Y_1280(21);
			}
			y += Utils.changePix_Y(5);
		}
		else
		{
			y += Utils.changePix_Y(5);
			for (k=0; k<game.players[2].CardNum; k++) 
			{		
				drawSmallMj(canvas, game.players[2].Mj[k], x, y, 2);
				y += tileStep;
			}
			y -= tileStep * 2;
			y += Utils.changePix_Y(5);
			
			y += rightTileBack.getHeight();
		}
		// A winner's humj is drawn 5 units lower; otherwise a drawn tile shows as a back.
		if ( game.players[2].bhu )
		{
				drawSmallMj(canvas, game.players[2].humj, x, y + Utils.changePix_Y(5), 2);
		}
		else if ( game.players[2].bHand )
		{
			drawByScale(canvas, handBitmaps[3], x, y, 0.8f, false, 0);
		}
	}

	public void DrawJuShou(Canvas canvas) 
	{
		if ( engine.isOnline == false )
			return;
		// Only players 0 to 2 have a marker. It is drawn only while both flags are set and
		// gameState is not 1.
		if (game.players[0].m_bDoubleScore && game.players[0].bWaitingAd && game.gameState != 1 )
		{
			JoyDraw(canvas, juShouBitmap, changePix_X(80 + 66), changePix_Y(350), null);
		}
		if (game.players[1].m_bDoubleScore && game.players[1].bWaitingAd && game.gameState != 1 )
		{
			JoyDraw(canvas, juShouBitmap, changePix_X(330 + 286), changePix_Y(88), null);
		}
		if (game.players[2].m_bDoubleScore && game.players[2].bWaitingAd && game.gameState != 1 )
		{
			JoyDraw(canvas, juShouBitmap, changePix_X(70 + 66), changePix_Y(88), null);
		}
	}

	public void DrawPlayCurrMj(Canvas canvas)
	{
		// Each seat's spot for its last played tile: seat 0 (370, 280), seat 1 (615, 150), seat 2
		// (130, 150), seat 3 (370, 88). Seat 2 uses x3 and y3, and seat 3 uses x2 and y2.
		int x0 = changePix_X(280 + 90, nWidth);
		int y0 = changePix_Y(230 + 50, nHeight);
		int x1 = changePix_X(455 + 160, nWidth);
		int y1 = changePix_Y(60 + 90, nHeight);
		int x2 = changePix_X(90 + 280, nWidth);
		int y2 = changePix_Y(38 + 50, nHeight);
		int x3 = changePix_X(0 + 130, nWidth);
		int y3 = changePix_Y(60 + 90, nHeight);

		for (int i = 0; i < 4; i++)
		{
			// A tile shows only while the engine sets bDrawPlay for that seat.
			if (game.players[i].bDrawPlay == false)
				continue;

			switch(i)
			{
			case 0:
				DrawMj(canvas,
					game.players[0].PlayedMj, x0, y0, 0);
				break;
			case 1:
				DrawMj(canvas,
					game.players[1].PlayedMj, x1, y1, 0);
				break;
			case 2:
				DrawMj(canvas,
					game.players[2].PlayedMj, x3, y3, 0);
				break;
			case 3:
				DrawMj(canvas,
					game.players[3].PlayedMj, x2, y2, 0);
				break;
				
			default:
				break;
			}
			
		}
	}

	//画谈话框
	public void DrawTalk(Canvas canvas)
	{
		// Online only: the open talk list's panel and its four lines, the side buttons, then up to
		// three bubbles.
		if (engine.isOnline == false)
			return;

		//假如处于发送话语按钮的情况下
		if (sideButtons.GetButton(1).Visibled)
		{
			// The panel is loaded the first time the list opens.
			if (talkPanelBitmap == null)
				talkPanelBitmap = From1280(getResources(), 2131100156);//解码
			
			JoyDraw(canvas, talkPanelBitmap, Utils.changePix_X(235+20), Utils.changePix_Y(106+7), null);
		}
		sideButtons.Draw(canvas);
		
		int x, y, idx;

		Paint mPaint = new Paint();
		mPaint.setColor(Color.rgb(255,244, 216));
		mPaint.setTextSize(Utils.changePix_Y(18));
		mPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));
		mPaint.setTextAlign(Paint.Align.LEFT);
		
		if ( sideButtons.GetButton(1).Visibled )
		{
			// Each line is drawn 3 units right of and 23 units below its button's corner.
			for ( idx=1 ; idx<=4; idx++ )
			{
				canvas.drawText(talkstr[idx-1], sideButtons.GetButton(idx).left + Utils.changePix_X(3), sideButtons.GetButton(idx).top + Utils.changePix_Y(23), mPaint);
			}
		}

		mPaint.setColor(Color.rgb(143, 92, 32));
		
		// A bubble shows while its nshuohuatime entry is positive and its bitmap was loaded: index
		// 0 at (0, 252), 1 at (422, 55), 2 at (88, 55) in design units.
		if ( engine.nshuohuatime[0] >  0 && centerTalkBubble != null) 
		{
			x = Utils.changePix_X(0) ;
			y = Utils.changePix_Y(178 + 74);
			JoyDraw( canvas, centerTalkBubble, x, y, null);
			canvas.drawText(engine.shuohuastr[0], x+Utils.changePix_X(8), y+Utils.changePix_Y(28), mPaint);
		}
		if ( engine.nshuohuatime[1] >  0 && rightTalkBubble != null) 
		{
			x = Utils.changePix_X(200 + 222) ;
			y = Utils.changePix_Y(55);
			JoyDraw( canvas, rightTalkBubble, x, y, null);
			canvas.drawText(engine.shuohuastr[1], x+Utils.changePix_X(8), y+Utils.changePix_Y(38), mPaint);
		}
		if ( engine.nshuohuatime[2] >  0 && leftTalkBubble != null)
		{
			x = Utils.changePix_X(88+0);
			y = Utils.changePix_Y(55);
			JoyDraw( canvas, leftTalkBubble, x, y, null);
			canvas.drawText(engine.shuohuastr[2], x+Utils.changePix_X(8), y+Utils.changePix_Y(38), mPaint);
		}
	}

	/************************************************************************
	画指示器和门风图标
	************************************************************************/
	public void DrawText(Canvas canvas)
	{
		// Of these 22 design points, entries 13, 15 and 19 place the wind icons of seats 0, 1 and
		// 2.
		int[][] j_z_pos = new int[22][2];

 	j_z_pos[0][0] = 622;
 	j_z_pos[0][1] = 366;
 	j_z_pos[1][0] = 658;
 	j_z_pos[1][1] = 371;
 	j_z_pos[2][0] = 600;
 	j_z_pos[2][1] = 49;
 	j_z_pos[3][0] = 636;
 	j_z_pos[3][1] = 54;
 	j_z_pos[4][0] = 728;
 	j_z_pos[4][1] = 220;
 	j_z_pos[5][0] = 764;
 	j_z_pos[5][1] = 225;
 	j_z_pos[6][0] = 0;
 	j_z_pos[6][1] = 220;
 	j_z_pos[7][0] = 36;
 	j_z_pos[7][1] = 225;
 	j_z_pos[8][0] = 719;
 	j_z_pos[8][1] = 254;
 	j_z_pos[9][0] = 725;
 	j_z_pos[9][1] = 281;
	j_z_pos[10][0] = 752;
 	j_z_pos[10][1] = 275;
	j_z_pos[11][0] = 719;
 	j_z_pos[11][1] = 254;
	j_z_pos[12][0] = 544;
 	j_z_pos[12][1] = 361;
	j_z_pos[13][0] = 98;
 	j_z_pos[13][1] = 338;
	j_z_pos[14][0] = 730;
 	j_z_pos[14][1] = 68;
	j_z_pos[15][0] = 628;
 	j_z_pos[15][1] = 0;
	j_z_pos[16][0] = 580;
	j_z_pos[16][1] = 75;
	j_z_pos[17][0] = 624;
 	j_z_pos[17][1] = 76;
	j_z_pos[18][0] = 0;
 	j_z_pos[18][1] = 75;
	j_z_pos[19][0] = 152;
 	j_z_pos[19][1] = 0;
	j_z_pos[20][0] = 0;
 	j_z_pos[20][1] = 248;
	j_z_pos[21][0] = 43;
 	j_z_pos[21][1] = 280;

		// 變坐標
	int idx;
	// Every point is converted in place from 800x480 design units to pixels: 622 on a width of
	// 1280 becomes 995.
	for (idx = 0; idx < 22; idx++) 
	{
		for (int i = 0; i < 2; i++) 
		{	// [i][0]表示x坐標 [i][1]表示y坐標
			if (i == 0) 
			{ // 變x坐標
				j_z_pos[idx][i] = changePix_X(j_z_pos[idx][i], this.nWidth);
			} else 
			{ // 變y坐標
				j_z_pos[idx][i] = changePix_Y(j_z_pos[idx][i], this.nHeight);
			}
		}
	}

		// The cursor image is drawn at (410, 15) design units on every frame.
		JoyDraw( canvas, cursorBitmap, nAllLeft+Utils.changePix_X(410), nAllTop+Utils.changePix_Y(15), null);

		// m_nMenFeng runs 1..4 and maps to windIcons[0..3]. The icon is drawn only when both
		// winds are in range.
		if (game.players[0].m_nQuanFeng >= 1 && game.players[0].m_nQuanFeng <= 4 
			&& game.players[0].m_nMenFeng >= 1 && game.players[0].m_nMenFeng <= 4) {
				JoyDraw(canvas, windIcons[game.players[0].m_nMenFeng - 1],
						j_z_pos[13][0] ,j_z_pos[13][1], null);
		}

		if ( game.players[1].m_nQuanFeng >= 1 && game.players[1].m_nQuanFeng <= 4 
			&& game.players[1].m_nMenFeng >= 1 && game.players[1].m_nMenFeng <= 4) {
				JoyDraw(canvas, windIcons[game.players[1].m_nMenFeng - 1],
						j_z_pos[15][0] ,j_z_pos[15][1], null);
		}

		if (game.players[2].m_nQuanFeng >= 1 && game.players[2].m_nQuanFeng <= 4 
			&& game.players[2].m_nMenFeng >= 1 && game.players[2].m_nMenFeng <= 4
			) 
		{
			JoyDraw(canvas, windIcons[game.players[2].m_nMenFeng - 1],
				j_z_pos[19][0] ,j_z_pos[19][1],	
				null);
		}
	}

	public void DrawTing(Canvas canvas) {}


    /**
     * The test compares the application's screen size, not nWidth or nHeight.
     */
    public Bitmap From1280(Resources r, int id)
    {                
		// Only an exact 1280x720 screen uses decodeBgResource. Every other size uses
		// decode1280.
		if ((MelsaliaApplication.getInstance().screenWidth==1280) 
		        &&(MelsaliaApplication.getInstance().screenHeight==720))
		        return  Utils.decodeBgResource(r, id);
	
		return Utils.decode1280(r, id);
	}



    /**
     * Maps a touch to a hand slot 0..CardNum-1, to CardNum for the drawn tile, or to -1. The
     * geometry matches ChooseMj, but there is no turn or button check and PlayedMj is left alone.
     */
    public int GetChoose(int x, int y)
    {
        int tileWidth = this.tileFaces[0].getWidth();
        int left = (this.nWidth - tileWidth * 13 - tileWidth - this.changePix_X_1280(34, this.nWidth)) / 2;
        int start = tileWidth * (13 - this.game.players[0].CardNum) + left;
        int bottomMargin = this.changePix_Y_1280(123, this.nHeight);
        int top = this.nHeight - bottomMargin;
        if (x < start)
        {
            return -1;
        }
        else if (x <= start + this.mjwidth * this.game.players[0].CardNum)
        {
            int index = (x - start) / this.mjwidth;
            // A disabled slot returns -1 even for a tap on the row.
            if (!this.game.players[0].m_bEnabled[index])
            {
                return -1;
            }
            else if (index >= 0 && index < this.game.players[0].CardNum)
            {
                return y >= top && y <= top + this.mjheight ? index : -1;
            }
            else
            {
                int handLeft = start + this.game.players[0].CardNum * tileWidth + this.changePix_X_1280(34, this.nWidth);
                return !this.game.players[0].bHand || x < handLeft || x > handLeft + tileWidth || !this.game.players[0].m_bEnabled[this.game.players[0].CardNum] || y < top || y > top + this.mjheight ? -1 : this.game.players[0].CardNum;
            }
        }
        else
        {
            int handLeft = start + this.game.players[0].CardNum * tileWidth + this.changePix_X_1280(34, this.nWidth);
            return !this.game.players[0].bHand || x < handLeft || x > handLeft + tileWidth || !this.game.players[0].m_bEnabled[this.game.players[0].CardNum] || y < top || y > top + this.mjheight ? -1 : this.game.players[0].CardNum;
        }
    }

    /**
     * Parses charBuffer into game. Each count out of range stops the parse with a bug report,
     * leaving the later seats, the button flags and the table state as they were.
     */
    public void GetGameInfo()
    {
        this.engine.getgameinfo(this.charBuffer);
        this.game.gameState = this.charBuffer[0];
        // Button 5 is hidden on every refresh; onDraw and DrawScore decide when it comes back.
        this.buttons.GetButton(5).Visibled = false;
        // GetGameScore runs first, so IsTileUsed is current when the seat loop below tests fan 86.
        this.GetGameScore();
        int pos = 1;
        // Header: [0] state, [1..72] wall, then flags up to char 83. The fixed start of 100 below
        // skips chars 84..99.
        for (int n = 0; n < 72; ++n)
        {
            this.game.wallTiles[n] = this.charBuffer[pos++];
        }

        if (this.charBuffer[pos++] == 1)
        {
            this.game.mustDiscard = true;
        }
        else
        {
            this.game.mustDiscard = false;
        }

        this.game.m_nMiniFan = this.charBuffer[pos++];
        if (this.charBuffer[pos++] == 1)
        {
            this.game.g_bUseCaiShen = true;
        }
        else
        {
            this.game.g_bUseCaiShen = false;
        }

        this.game.m_CaiShen.second = this.charBuffer[pos++];
        this.game.m_CaiShen.first = this.charBuffer[pos++];
        // nDefenTimer 9 starts the score float: 20 frames offline, 30 online.
        if ((this.game.nDefenTimer = this.charBuffer[pos++]) == 9)
        {
            this.defenAnimFrame = 20;
            if (this.engine.isOnline)
            {
                this.defenAnimFrame = 30;
            }
        }

        if (this.charBuffer[pos++] == 1)
        {
            this.game.m_bAllowTan = true;
        }
        else
        {
            this.game.m_bAllowTan = false;
        }

        // the network game overrides the previous value; the slot is always consumed
        if (this.engine.isOnline)
        {
            if (this.charBuffer[pos] == 1)
            {
                this.game.m_bAllowTan = true;
            }
            else
            {
                this.game.m_bAllowTan = false;
            }
        }
        ++pos;

        if (this.charBuffer[pos++] == 1)
        {
            this.game.m_bAllowFeiChi = true;
        }
        else
        {
            this.game.m_bAllowFeiChi = false;
        }

        if (this.charBuffer[pos++] == 1)
        {
            this.game.m_bFapaiAni = true;
        }
        else
        {
            this.game.m_bFapaiAni = false;
        }

        this.game.m_nFapaiAni = this.charBuffer[pos];

        // per-player data starts at a fixed offset
        pos = 100;
        for (int seat = 0; seat < 4; ++seat)
        {
            PlayerState player = this.game.players[seat];
            // Per seat: up to 14 rank/suit pairs, bHand and the drawn tile, then up to 5 melds of
            // 26 chars each. Tiles come rank first, then suit.
            if ((player.CardNum = this.charBuffer[pos++]) > 14)
            {
                player.CardNum = 0;
                this.errorCode = 21;
                this.Reportbug();
                return;
            }

            for (int n = 0; n < player.CardNum; ++n)
            {
                CharPair tile = player.Mj[n];
                tile.first = this.charBuffer[pos++];
                tile.second = this.charBuffer[pos++];
            }

            if (this.charBuffer[pos++] == 1)
            {
                player.bHand = true;
            }
            else
            {
                player.bHand = false;
            }

            player.HandMj.first = this.charBuffer[pos++];
            player.HandMj.second = this.charBuffer[pos++];
            if ((player.gMjNum = this.charBuffer[pos++]) > 5)
            {
                player.gMjNum = 0;
                this.errorCode = 22;
                this.Reportbug();
                return;
            }

            for (int g = 0; g < player.gMjNum; ++g)
            {
                EntryBuffer group = player.gMj[g];
                group.groupType = this.charBuffer[pos++];
                group.count = this.charBuffer[pos++];

                for (int t = 0; t < 4; ++t)
                {
                    group.mains[t].first = this.charBuffer[pos++];
                    group.mains[t].second = this.charBuffer[pos++];
                    group.labels[t] = this.charBuffer[pos++];
                    group.linkedTiles[t].first = this.charBuffer[pos++];
                    group.linkedTiles[t].second = this.charBuffer[pos++];
                }

                player.m_nGangType[g] = this.charBuffer[pos++];
                player.gMjPos[g] = this.charBuffer[pos++];
                player.gMjMing[g].first = this.charBuffer[pos++];
                player.gMjMing[g].second = this.charBuffer[pos++];
                // GetRelativeSeat combines this seat with gMjPos before setGangPos stores the
                // result with gMjMing for meld g.
                player.setGangPos(PlayerState.GetRelativeSeat(seat, (char) player.gMjPos[g]), player.gMjMing[g], g);
            }

            // Discards are capped at 52, the size of rightDiscardX and rightDiscardY.
            if ((player.GivedMjNum = this.charBuffer[pos++]) > 52)
            {
                player.GivedMjNum = 0;
                this.errorCode = 23;
                this.Reportbug();
                return;
            }

            for (int n = 0; n < player.GivedMjNum; ++n)
            {
                CharPair given = player.GivedMj[n];
                given.first = this.charBuffer[pos++];
                given.second = this.charBuffer[pos++];
            }

            if (this.charBuffer[pos++] == 1)
            {
                player.bDrawPlay = true;
            }
            else
            {
                player.bDrawPlay = false;
            }

            player.PlayedMj.first = this.charBuffer[pos++];
            player.PlayedMj.second = this.charBuffer[pos++];
            // A seat with bDrawPlay set makes its PlayedMj the reserveTiles that chow options are
            // built around; when several seats have it set, the last one wins.
            if (player.bDrawPlay)
            {
                this.game.reserveTiles.second = player.PlayedMj.second;
                this.game.reserveTiles.first = player.PlayedMj.first;
            }

            player.action = this.charBuffer[pos++];
            if (this.charBuffer[pos++] == 1)
            {
                player.bting = true;
            }
            else
            {
                player.bting = false;
            }

            if (this.charBuffer[pos++] == 1)
            {
                player.bRoundOver = true;
            }
            else
            {
                player.bRoundOver = false;
            }

            if (this.charBuffer[pos++] == 1)
            {
                player.bGangDone = true;
            }
            else
            {
                player.bGangDone = false;
            }

            // m_bEnabled takes CardNum + 1 flags, the last one for the drawn tile.
            for (int n = 0; n <= player.CardNum; ++n)
            {
                if (this.charBuffer[pos++] == 1)
                {
                    player.m_bEnabled[n] = true;
                }
                else
                {
                    player.m_bEnabled[n] = false;
                }
            }

            if (this.charBuffer[pos++] == 1)
            {
                player.bhu = true;
            }
            else
            {
                player.bhu = false;
            }

            // The winning tile goes into both TempTile and humj.
            char huValue = this.charBuffer[pos++];
            player.TempTile.first = huValue;
            char huSuit = this.charBuffer[pos++];
            player.TempTile.second = huSuit;
            player.humj.first = huValue;
            player.humj.second = huSuit;
            // Up to 5 m_MaxGetMj groups of 22 chars each: the meld layout without its four
            // trailing fields.
            if ((player.curIndex = this.charBuffer[pos++]) > 5)
            {
                player.curIndex = 0;
                this.errorCode = 24;
                this.Reportbug();
                return;
            }

            for (int g = 0; g < player.curIndex; ++g)
            {
                EntryBuffer group = player.m_MaxGetMj[g];
                group.groupType = this.charBuffer[pos++];
                group.count = this.charBuffer[pos++];

                for (int t = 0; t < 4; ++t)
                {
                    group.mains[t].first = this.charBuffer[pos++];
                    group.mains[t].second = this.charBuffer[pos++];
                    group.labels[t] = this.charBuffer[pos++];
                    group.linkedTiles[t].first = this.charBuffer[pos++];
                    group.linkedTiles[t].second = this.charBuffer[pos++];
                }
            }

            // Up to 20 flower tiles follow, then the round wind, seat wind, honour fans and flower
            // fans.
            if ((player.m_nBuhua = this.charBuffer[pos++]) > 20)
            {
                player.m_nBuhua = 0;
                this.errorCode = 25;
                this.Reportbug();
                return;
            }

            for (int n = 0; n < player.m_nBuhua; ++n)
            {
                CharPair flower = player.ExtraMjs[n];
                flower.first = this.charBuffer[pos++];
                flower.second = this.charBuffer[pos++];
            }

            player.m_nQuanFeng = this.charBuffer[pos++];
            player.m_nMenFeng = this.charBuffer[pos++];
            player.m_nZiFan = this.charBuffer[pos++];
            player.m_nHuaFan = this.charBuffer[pos++];
            // On the result screen a winner without fan 86 has TempTile passed to addHuaMj; with
            // fan 86 the winning tile is zeroed, so DrawScore skips it.
            if (player.bhu && this.game.gameState == 2)
            {
                if (!player.IsTileUsed[86])
                {
                    player.addHuaMj(player.TempTile);
                }
                else
                {
                    player.TempTile.first = 0;
                    player.TempTile.second = 0;
                    player.humj.first = 0;
                    player.humj.second = 0;
                }
            }
        }

        // Buttons 0..7 each take a visible flag and an enabled flag, 16 chars in all.
        for (int n = 0; n <= 7; ++n)
        {
            if (this.charBuffer[pos++] == 1)
            {
                this.buttons.GetButton(n).Visibled = true;
            }
            else
            {
                this.buttons.GetButton(n).Visibled = false;
            }

            if (this.charBuffer[pos++] == 1)
            {
                this.buttons.GetButton(n).Enabled = true;
            }
            else
            {
                this.buttons.GetButton(n).Enabled = false;
            }
        }

        // Button 4 is forced hidden. When button 3 shows, buttons 0, 1, 2, 6 and 7 show only if
        // enabled and pack leftwards from 680 in 75-unit steps; with 2 and 6 enabled, 3 sits at
        // 680, 2 at 605 and 6 at 530.
        this.buttons.GetButton(4).Visibled = false;
        int slot = 1;
        if (this.buttons.GetButton(3).Visibled)
        {
            this.buttons.GetButton(6).Visibled = this.buttons.GetButton(6).Enabled;
            this.buttons.GetButton(0).Visibled = this.buttons.GetButton(0).Enabled;
            this.buttons.GetButton(1).Visibled = this.buttons.GetButton(1).Enabled;
            this.buttons.GetButton(7).Visibled = this.buttons.GetButton(7).Enabled;
            this.buttons.GetButton(2).Visibled = this.buttons.GetButton(2).Enabled;
            this.buttons.SetButtonPos(3, this.changePix_X(680), this.changePix_Y(300));
            if (this.buttons.GetButton(2).Visibled)
            {
                this.buttons.SetButtonPos(2, this.changePix_X(605), this.changePix_Y(300));
                slot = 2;
            }

            if (this.buttons.GetButton(1).Visibled)
            {
                this.buttons.SetButtonPos(1, this.changePix_X(680 - slot * 75), this.changePix_Y(300));
                ++slot;
            }

            if (this.buttons.GetButton(0).Visibled)
            {
                this.buttons.SetButtonPos(0, this.changePix_X(680 - slot * 75), this.changePix_Y(300));
                ++slot;
            }

            if (this.buttons.GetButton(6).Visibled)
            {
                this.buttons.SetButtonPos(6, this.changePix_X(680 - slot * 75), this.changePix_Y(300));
                ++slot;
            }

            if (this.buttons.GetButton(7).Visibled)
            {
                this.buttons.SetButtonPos(7, this.changePix_X(680 - slot * 75), this.changePix_Y(300));
            }
        }

        // With CaiShen in use and tan not allowed, every hand tile equal to m_CaiShen, and a
        // matching drawn tile, is disabled here, overriding the engine's flags.
        if (this.game.g_bUseCaiShen && !this.game.m_bAllowTan)
        {
            int n = 0;
            int handIndex;
            while (n < this.game.players[0].CardNum)
            {
                if (this.game.players[0].Mj[n].second == this.game.m_CaiShen.second && this.game.players[0].Mj[n].first == this.game.m_CaiShen.first)
                {
                    this.game.players[0].m_bEnabled[n] = false;
                }

                ++n;
            }

            handIndex = this.game.players[0].CardNum;
            if (this.game.players[0].bHand && this.game.players[0].HandMj.second == this.game.m_CaiShen.second && this.game.players[0].HandMj.first == this.game.m_CaiShen.first)
            {
                this.game.players[0].m_bEnabled[handIndex] = false;
            }
        }

        // Trailing table state: wall index, waitingForAction, turnSeat, two dice points,
        // dicePhase, tileCount, isFinished and finishInfo.
        this.game.CurrMjIndex = this.charBuffer[pos++];
        if (this.charBuffer[pos++] == 1)
        {
            this.game.waitingForAction = true;
        }
        else
        {
            this.game.waitingForAction = false;
        }

        this.game.turnSeat = this.charBuffer[pos++];
        this.game.sezipoint[0] = this.charBuffer[pos++];
        this.game.sezipoint[1] = this.charBuffer[pos++];
        this.game.dicePhase = this.charBuffer[pos++];
        this.game.tileCount = this.charBuffer[pos++];
        if (this.charBuffer[pos++] == 1)
        {
            this.game.isFinished = true;
        }
        else
        {
            this.game.isFinished = false;
        }

        this.game.finishInfo = this.charBuffer[pos++];

        // The chow option buttons are recomputed on every refresh.
        this.buttons.GetButton(13).Visibled = false;
        this.buttons.GetButton(14).Visibled = false;
        this.buttons.GetButton(15).Visibled = false;
        // Options are offered only while bGangDone and button 3 show and button 6 is hidden.
        if (this.game.players[0].bGangDone && this.buttons.GetButton(3).Visibled && !this.buttons.GetButton(6).Visibled)
        {
            int caiShenCount = 0;

            for (int n = 0; n < this.game.players[0].CardNum; ++n)
            {
                if (this.game.players[0].Mj[n].second == this.game.m_CaiShen.second && this.game.players[0].Mj[n].first == this.game.m_CaiShen.first)
                {
                    ++caiShenCount;
                }
            }

            // a missing neighbour tile may be replaced by a CaiShen when FeiChi is allowed
            char tileValue = this.game.reserveTiles.first;
            // An option needs both neighbours in hand, or with FeiChi enough CaiShen tiles for the
            // missing ones. With r = 5 and one CaiShen, holding 3 but not 4 still enables button
            // 13. The rank bounds are r >= 3, 2..8 and <= 7.
            if (tileValue >= 3 && (this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first - 2) >= 1 && this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first - 1) >= 1 || this.game.m_bAllowFeiChi && (this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first - 2) == 0 ? 1 : 0)
                    + (this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first - 1) == 0 ? 1 : 0) <= caiShenCount))
            {
                this.buttons.GetButton(13).Visibled = true;
            }

            if (tileValue >= 2 && tileValue <= 8 && (this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first - 1) >= 1 && this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first + 1) >= 1 || this.game.m_bAllowFeiChi && (this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first - 1) == 0 ? 1 : 0)
                    + (this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first + 1) == 0 ? 1 : 0) <= caiShenCount))
            {
                this.buttons.GetButton(14).Visibled = true;
            }

            if (tileValue <= 7 && (this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first + 1) >= 1 && this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first + 2) >= 1 || this.game.m_bAllowFeiChi && (this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first + 1) == 0 ? 1 : 0)
                    + (this.game.players[0].TheMjCount(this.game.reserveTiles.second, this.game.reserveTiles.first + 2) == 0 ? 1 : 0) <= caiShenCount))
            {
                this.buttons.GetButton(15).Visibled = true;
            }

            int chiSlot = 1;
            // Visible options are laid out from x 552 leftwards in 120-unit steps, matching the
            // previews in onDraw.
            for (int buttonIndex = 13; buttonIndex <= 15; ++buttonIndex)
            {
                if (this.buttons.GetButton(buttonIndex).Visibled)
                {
                    this.buttons.SetButtonPos(buttonIndex, this.changePix_X(672 - chiSlot * 120), this.changePix_Y(292));
                    ++chiSlot;
                }
            }
        }

        if (this.engine.isOnline)
        {
            this.GetNetGameInfo();
        }

        this.engine.needRedraw = true;
        int soundCount = 0;

        // Drains the engine's sound list, at most 20 entries per refresh; a count of 0 ends the
        // loop.
        while (soundCount < 20 && this.PlaySoundList() != 0)
        {
            ++soundCount;
        }

        // engine.behume runs once per wall count on player 0's turn with a drawn tile, and a
        // non-negative result posts message 111 with the fan count.
        if (this.game.turnSeat == 0 && this.game.players[0].bHand && this.lastCCCount[0] != this.GetCCCount())
        {
            this.lastCCCount[0] = this.GetCCCount();
            int nValue = this.engine.behume();
            if (nValue >= 0)
            {
                String content = "番数(" + Integer.toString(nValue) + ")不足5番，不能胡牌";
                Message msg = Message.obtain();
                msg.what = 111;
                msg.obj = content;
                this.engine.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Per seat 105 ints: currscore, fan, score, nDefen, 88 flags for fans 1..88, 7 flags for
     * IsPlayerSelected 0..6, then 6 skipped values.
     */
    public void GetGameScore()
    {
        this.engine.getgamepalyerscore(this.scoreBuffer);
        int pos = 0;

        for(int seat = 0; seat < 4; ++seat) {
            this.game.players[seat].currscore = this.scoreBuffer[pos++];
            this.game.players[seat].fan = this.scoreBuffer[pos++];
            this.game.players[seat].score = this.scoreBuffer[pos++];
            this.game.players[seat].nDefen = this.scoreBuffer[pos++];

            for(int fanIndex = 1; fanIndex <= 88; ++fanIndex) {
                if (this.scoreBuffer[pos++] == 1) {
                    this.game.players[seat].IsTileUsed[fanIndex] = true;
                } else {
                    this.game.players[seat].IsTileUsed[fanIndex] = false;
                }
            }

            for(int n = 0; n <= 6; ++n) {
                if (this.scoreBuffer[pos++] == 1) {
                    this.game.players[seat].IsPlayerSelected[n] = true;
                } else {
                    this.game.players[seat].IsPlayerSelected[n] = false;
                }
            }

            // the next six values of each player are not used
            pos += 6;

            // Fan adjustments: fan 48 or fan 22 clears fan 88; 22 and 48 together become fan 13;
            // 22 with 63 drops 22.
            if (this.game.players[seat].IsTileUsed[48]) {
                this.game.players[seat].IsTileUsed[88] = false;
            }

            if (this.game.players[seat].IsTileUsed[22]) {
                this.game.players[seat].IsTileUsed[88] = false;
            }

            if (this.game.players[seat].IsTileUsed[22] && this.game.players[seat].IsTileUsed[48]) {
                this.game.players[seat].IsTileUsed[13] = true;
                this.game.players[seat].IsTileUsed[22] = false;
                this.game.players[seat].IsTileUsed[48] = false;
            }

            if (this.game.players[seat].IsTileUsed[22] && this.game.players[seat].IsTileUsed[63]) {
                this.game.players[seat].IsTileUsed[22] = false;
            }
        }

    }

	/**
	 * Reads three flags per seat starting at index 3: m_bDoubleScore, bWaitingAd, and a flag that
	 * sets seatIds to 6 or 0. That seatIds value picks the avatar image.
	 */
	public void GetNetGameInfo() {
		char[] info = new char[1000];
		engine.netgetgameinfo(info);

		for (int playerIdx = 0, flagPos = 3; playerIdx < 4; playerIdx++, flagPos += 3) {
			PlayerState player = game.players[playerIdx];
			if (info[flagPos] == 1) 
				player.m_bDoubleScore = true;
			else
				player.m_bDoubleScore = false;
			if (info[flagPos+1] == 1)
				player.bWaitingAd = true;
			else
				player.bWaitingAd = false;
			if (info[flagPos+2] == 1) 
				engine.seatIds[playerIdx] = 6;
			else
				engine.seatIds[playerIdx] = 0;
		}
	}

	/**
	 * Recycles the buttons and the loaded bitmaps. JoyDraw and drawByScale skip recycled bitmaps,
	 * so later frames draw nothing from them.
	 */
	public void destroyBitmap(){
		
		if (buttons != null) {
            buttons.destroy();
        }
        if (sideButtons != null) {
            sideButtons.destroy();
        }
        Utils.recycle(cursorBitmap);
        Utils.recycle(drawnHandPanel);
        Utils.recycle(juShouBitmap);
        Utils.recycle(disabledTileMask);
        Utils.recycle(arrowBitmap);
        Utils.recycle(backgroundBitmap);
        Utils.recycle(cornerImage);
        Utils.recycle(defenDigits);
        Utils.recycle(resultPanel);
        Utils.recycle(resultSlot);
        Utils.recycle(resultFrame);
        Utils.recycle(dealTileBack);
        Utils.recycle(itemPanelBitmap);
        Utils.recycle(itemBgBitmap);
        Utils.recycle(scoreBitmap);
        Utils.recycle(hintBitmap);
        Utils.recycle(talkPanelBitmap);
        Utils.recycle(rightTalkBubble);
        Utils.recycle(leftTalkBubble);
        Utils.recycle(centerTalkBubble);
        Utils.recycle(tileFaces);
        Utils.recycle(handBitmaps);
        Utils.recycle(actionBitmaps);
        Utils.recycle(centerBanners);
        Utils.recycle(avatarBitmaps);
        Utils.recycle(backBitmaps);
        Utils.recycle(windIcons);
        Utils.recycle(numberBitmaps);
        Utils.recycle(tileBitmap);
        Utils.recycle(rightTileBack);
        Utils.recycle(bgBitmap);
	}

	public void InitButton(){
		// The call order fixes each button's index for GetButton. GetButton(3) in OnTimer is the
		// fourth button added, and it is the same resource in both branches. Only indices 0, 1, 2
		// and 6 depend on language.
		buttons = new BitButtonArray();
		
		if(engine.language == 2) {
			buttons.NewButton1280(getResources(), 2131099834, "");
			buttons.NewButton1280(getResources(), 2131099828, "");
			buttons.NewButton1280(getResources(), 2131099831, "");
			buttons.NewButton1280(getResources(), 2131099682, "");
			buttons.NewButton1280(getResources(), 2131099679, "");
			buttons.NewButton1280(getResources(), 2131099751, "");
			buttons.NewButton1280(getResources(), 2131099825, "");
		} else {
			buttons.NewButton1280(getResources(), 2131099734, "");
			buttons.NewButton1280(getResources(), 2131099689, "");
			buttons.NewButton1280(getResources(), 2131099697, "");
			buttons.NewButton1280(getResources(), 2131099682, "");
			buttons.NewButton1280(getResources(), 2131099679, "");
			buttons.NewButton1280(getResources(), 2131099751, "");
			buttons.NewButton1280(getResources(), 2131099676, "");
		}
		buttons.NewButton1280(getResources(), 2131099753, "");
		buttons.NewButton1280(getResources(), 2131099692, "");
		buttons.NewButton1280(getResources(), 2131100144, "");
		buttons.NewButton1280(getResources(), 2131100142, "");
		buttons.NewButton1280(getResources(), 2131099776, "");
		buttons.NewButton1280(getResources(), 2131099991, "");
		buttons.NewButton1280(getResources(), 2131099780, "");
		buttons.NewButton1280(getResources(), 2131099780, "");
		buttons.NewButton1280(getResources(), 2131099780, "");
		buttons.NewButton1280(getResources(), 2131100129, "");
		buttons.NewButton1280(getResources(), 2131100169, "");
		buttons.NewButton1280(getResources(), 2131099714, "");
		buttons.NewButton1280(getResources(), 2131099960, "");
		buttons.NewButton1280(getResources(), 2131099962, "");
		buttons.NewButton1280(getResources(), 2131099964, "");
		buttons.NewButton1280(getResources(), 2131099711, "");
		buttons.NewButton1280(getResources(), 2131099716, "");
		
		
		// Side button 0 toggles the talk list, and buttons 1..4 share one image, one per talkstr
		// line.
		sideButtons = new BitButtonArray();
		sideButtons.NewButton1280(getResources(), 2131099867, "");
		sideButtons.NewButton1280(getResources(), 2131100172, "");
		sideButtons.NewButton1280(getResources(), 2131100172, "");
		sideButtons.NewButton1280(getResources(), 2131100172, "");
		sideButtons.NewButton1280(getResources(), 2131100172, "");
	}

	public void InitLast(){
		// -1 never equals GetCCCount, which is never below 0, so the next check in GetGameInfo
		// fires once its other conditions hold.
		for(int i=0;i<4;i++)
			 lastCCCount[i] = -1;
	}

	/**
	 * An argument of 1 picks one avatar image and any other value the other.
	 */
	public Bitmap InitRole(int i){
		Bitmap bitmap ;
		if(i==1)
			 bitmap = From1280(getResources(), 2131099660);
		else
			 bitmap = From1280(getResources(), 2131099659);
		return bitmap;
	}
	
	/**
	 * Rotates about the bitmap's centre and places its unrotated top-left at (left, top): at 90
	 * degrees a 40x60 image keeps its centre at (left + 20, top + 30).
	 */
	public void drawRotateBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float rotateAngle){
		if(canvas == null || bitmap == null || bitmap.isRecycled())
			return;
		Matrix matrix = new Matrix();
		int halfWidth=bitmap.getWidth()/2;
		int halfHeight=bitmap.getHeight()/2;
		matrix.postTranslate(-halfWidth, -halfHeight);//把图片中心平移到(0,0)
		matrix.postRotate(rotateAngle);//按指定角度旋转
		matrix.postTranslate(halfWidth + left,halfHeight + top);//再平移到目标位置
		canvas.drawBitmap(bitmap, matrix,null);
	}

	/**
	 * For rotated draws the pivot is half the original size, so a 0.5-scale 80x100 face turned 90
	 * degrees spins about (x + 40, y + 50), not its own centre at (x + 20, y + 25).
	 */
	public void drawByScale(Canvas canvas, Bitmap b, float x, float y, float scale, boolean isBlend, float rotateAngle) {
		if(canvas == null || b == null || b.isRecycled())
			return;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// A scaled copy is made on every call and recycled at the end. At scale 1 the platform may
		// hand back the caller's own bitmap, which is then left alone.
		Bitmap bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		Matrix placeMatrix = new Matrix();
		int left = b.getWidth()/2;
		int top = b.getHeight()/2;
		placeMatrix.postTranslate(-left, -top);
		placeMatrix.postRotate(rotateAngle);
		placeMatrix.postTranslate(left+x,top+y);
		// isBlend draws the scaled copy at alpha 120; an angle of 0 skips the matrix and draws at
		// (x, y).
		if (isBlend) {
			Paint paint = new Paint();
			paint.setAlpha(120);
			if(rotateAngle == 0)
				canvas.drawBitmap(bitmap, x, y, paint);
			else
				canvas.drawBitmap(bitmap, placeMatrix, paint);
		}else {
			if(rotateAngle == 0)
				canvas.drawBitmap(bitmap, x, y, null);
			else
				canvas.drawBitmap(bitmap, placeMatrix, null);
		}
		if (bitmap != b)
			bitmap.recycle();
	}


	public void drawSezi(Canvas canvas)
	{
		int state = game.gameState;
		// diceAdArmed is armed while the game state is not 3 (the dice). The first call that sees
		// state 3 clears it, so needShowAd and bshowingad are set only once per switch to it.
		if (state != 3) {
			diceAdArmed = true;
		} else {
			if (diceAdArmed) {
				diceAdArmed = false;
				needShowAd = true;
				engine.bshowingad = true;
			}

			// dicePhase 0 and dicePhase 1 each play sound 20 once. Button 5 clears both flags for
			// the next hand.
			if (engine.soundOn) {
				if ((state = game.dicePhase) == 0 && !diceSoundPlayedSeat0) {
					diceSoundPlayedSeat0 = true;
					if(!initializing && MelsaliaApplication.getInstance().soundPool != null)
						MelsaliaApplication.getInstance().soundPool.play(20);
				} else if (state == 1 && !diceSoundPlayedSeat1) {
					diceSoundPlayedSeat1 = true;
					if(!initializing && MelsaliaApplication.getInstance().soundPool != null)
						MelsaliaApplication.getInstance().soundPool.play(20);
				}
			}

			// From here the roll is driven by game.currentPlayer, not by dicePhase.
			state = game.currentPlayer;

			if (game.gameState == 3 && state >= 0) {
				// From here state no longer holds a state; it is reused as the horizontal
				// offset for the dice.
				state = Utils.changePix_X(120);
				int[] rollX = new int[10];
				int[] rollY = new int[10];

				// Screens 480 wide or narrower use raw pixel tables, and wider ones scale an
				// 800x480 path.
				if (engine.screenWidth <= 480) {
					rollX[0] =50; rollY[0]=33;
					rollX[1] =60; rollY[1]=44;
					rollX[2] =76; rollY[2]=63;
					rollX[3] =90; rollY[3]=75;
					rollX[4] =115; rollY[4]=108;
					rollX[5] =128; rollY[5]=125;
					rollX[6] =145; rollY[6]=142;
					rollX[7] =159; rollY[7]=156;
					rollX[8] =178; rollY[8]=163;
					rollX[9] =194; rollY[9]=171;
				} else {
					rollX[0] =Utils.changePix_X(92); rollY[0]=Utils.changePix_Y(59);
					rollX[1] =Utils.changePix_X(114); rollY[1]=Utils.changePix_Y(76);
					rollX[2] =Utils.changePix_X(126); rollY[2]=Utils.changePix_Y(94);
					rollX[3] =Utils.changePix_X(141); rollY[3]=Utils.changePix_Y(130);
					rollX[4] =Utils.changePix_X(186); rollY[4]=Utils.changePix_Y(174);
					rollX[5] =Utils.changePix_X(212); rollY[5]=Utils.changePix_Y(202);
					rollX[6] =Utils.changePix_X(233); rollY[6]=Utils.changePix_Y(220);
					rollX[7] =Utils.changePix_X(258); rollY[7]=Utils.changePix_Y(238);
					rollX[8] =Utils.changePix_X(287); rollY[8]=Utils.changePix_Y(254);
					rollX[9] =Utils.changePix_X(325); rollY[9]=Utils.changePix_Y(255);
				}

				Bitmap bitmap;
				int value = game.currentPlayer;
				// Values 0 to 9 index both diceRollFrames and the coordinate tables, so those arrays
				// need at least 10 entries. Values 10 to 14 draw the two dice instead, and 15 or
				// more draws nothing.
				if(value < 10){
					bitmap = diceRollFrames[value];
					JoyDraw(canvas, bitmap, rollX[value], rollY[value], null);
				}
				else if (value >= 10 && value < 15){
					value = game.sezipoint[0];
					// Die values 1 to 6 map to diceBitmaps 0 to 5. Anything outside that range is
					// skipped rather than indexed.
					if(value <= 6 && value >= 1){
						bitmap = diceBitmaps[value-1];
						// The two dice sit 120 + 218 and 120 + 215 units across, at y 221 and y
						// 278.
						JoyDraw(canvas, bitmap, state + Utils.changePix_X(218), Utils.changePix_Y(221), null);
					}
					value = game.sezipoint[1];
					if(value <= 6 && value >= 1){
						bitmap = diceBitmaps[value-1];
						JoyDraw(canvas, bitmap, state + Utils.changePix_X(215), Utils.changePix_Y(278), null);
					}
				}
			}
		}
	}
	
	/**
	 * isY picks the 480-high or 800-wide design base against this view's size.
	 */
	public int getCurrentScreenPix(int pix, boolean isY){
		if(isY){
			return changePix_Y(pix, nHeight);
		}else 
			return changePix_X(pix, nWidth);
	}

	
	/**
	 * Alpha 120 draws the bitmap at about 47 percent opacity.
	 */
	public void JoyDrawBlend(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
		if (canvas == null || bitmap == null || bitmap.isRecycled())
			return;
		Paint alphaPaint = new Paint();
		alphaPaint.setAlpha(120);
		canvas.drawBitmap(bitmap, x, y, alphaPaint);
	}

	/**
	 * Returns without drawing when the canvas or the bitmap is null or the bitmap is recycled, so
	 * bitmaps that are loaded on first use can be passed before they exist.
	 */
	public void JoyDraw(Canvas canvas,  Bitmap bitmap, float left, float top, Paint paint) {
		if(canvas == null || bitmap == null || bitmap.isRecycled())
			return;
		canvas.drawBitmap(bitmap, left, top, null);
	}

	/**
	 * Renders one frame on the calling thread. If lockCanvas returns null, onDraw returns at once
	 * and nothing is posted; onDraw runs inside a lock on the holder.
	 */
	public void myDraw() {
		Canvas canvas = null;
		try {
			canvas = getHolder().lockCanvas(null);
			synchronized (getHolder()) {
				onDraw(canvas);
			}
		} finally {
			if (canvas != null) {
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
	}

	public int PlaySoundList() {
		char[] soundList = new char[10];
		int count = engine.getsoundlist(soundList);
		if (!initializing && MelsaliaApplication.getInstance().soundPool != null) {
			int seat = 0;
			if(count == 1) {
				// soundList[1] is used as an index into seatIds, so it must be 0 to 3. Sound only
				// plays when the engine reports exactly one entry; the count is returned either
				// way.
				if(engine.seatIds[soundList[1]] < 6)
					seat = 0;
				else
					seat = 1;
				int type = soundList[0];	// 音频类型
				// Type 18 is voiced speech: zhenrenyuyin picks the clip from soundList[2] and [3].
				// When soundList[1] is non-zero, engine.behuother checks the fan minimum and a
				// non-negative result posts message 111.
				if(type == 18) {
					int value1 = soundList[2];
					int value2 = soundList[3];
					if(seat != 0) {
						zhenrenyuyin(value1, value2, true);
					}else {
						zhenrenyuyin(value1, value2, false);
					}
					if (soundList[1] != '\0') {
						int score = engine.behuother();
						if (score >= 0) {
							String s = "番数(" + Integer.toString(score) + ")不足5番，不能胡牌";
							Message msg = Message.obtain();
							msg.what = 111;
							msg.obj = s;
							engine.handler.sendMessage(msg);
						}
					}
					
				} else {
					// Other types map to fixed sound ids, with 1 and 2 sharing one, and each is
					// gated by soundOn; 17 and unlisted types are silent.
					switch (type) {
						case 0:
							if(engine.soundOn) {
								MelsaliaApplication.getInstance().soundPool.play(67);
							}
							break;
						case 3:
							if(engine.soundOn) {
								MelsaliaApplication.getInstance().soundPool.play(73);
							}
							break;
						case 4:
							if(engine.soundOn) {
								MelsaliaApplication.getInstance().soundPool.play(70);
							}
							break;
						case 5:
							if(engine.soundOn) {
								MelsaliaApplication.getInstance().soundPool.play(72);
							}
							break;
						case 6:
							if(engine.soundOn) {
								MelsaliaApplication.getInstance().soundPool.play(68);
							}
							break;
						case 19:
							if(engine.soundOn) {
								MelsaliaApplication.getInstance().soundPool.play(71);
							}
							break;
						case 17:
							break;
						case 1:
						case 2:
							if(engine.soundOn) {
								MelsaliaApplication.getInstance().soundPool.play(69);
							}
							break;
					}
				}
			}
		}
		return count;

	}
	
	/**
	 * Kinds 0..2 play id j + 32, kind 3 plays j + 59 and kind 4 plays 71: kind 1 with j = 5 plays
	 * 37. Other kinds are silent.
	 */
	public void zhenrenyuyin(int i, int j, boolean bZhaiGuan){
		if(!initializing && MelsaliaApplication.getInstance().soundPool != null){
			int id = 0;
			if(engine.soundOn){
				switch(i){
					case 0:
					case 1:
					case 2:
						id = j + 32;
						MelsaliaApplication.getInstance().soundPool.play(id);
						break;
					case 3:
						id = j + 59;
						MelsaliaApplication.getInstance().soundPool.play(id);
						break;
					case 4:
						id = 71;
						MelsaliaApplication.getInstance().soundPool.play(id);
						break;
				}
			}
		}
	}
	
	public void Reportbug() {
		if (engine.reportAllowed) {
			// The flag is cleared before the thread starts, so repeated calls start no further
			// report thread until reportAllowed is set again.
			engine.reportAllowed = false;
			new Thread(reportTask).start();
		}
	}

	public void OnTimer(){
		// animTickCount counts ticks modulo 2, so defenAnimFrame drops by one every 40 ms at the 20
		// ms tick rate.
		if(++animTickCount >= 2) {
			animTickCount = 0;
			if(defenAnimFrame > 0)
			{
				defenAnimFrame--;
				engine.needRedraw = true;
			}
		}
        
        if(engine.isOnline)
        {
            // When onnettimer returns 2, actions[0..3] from getplayeraction become each seat's
            // action before GetGameInfo reparses.
            int netState = engine.onnettimer();
            if(netState == 2)
            {
			    char[] actions = new char[10];
			    engine.getplayeraction(actions);
			    for (int i = 0; i < 4; i++) {
			        game.players[i].action = actions[i];
			    }
			    GetGameInfo();
			    engine.needRedraw = true;
            }

			// In a network game, netTickCount wraps every 10 ticks (200 ms) and netPeriodCount every 5 of those,
			// so engine.ontime() runs once per 50 ticks, about once a second. The other ticks
			// return early and never reach the local countdown below.
			netTickCount++;
			if(netTickCount < 10)
				return;
			netTickCount = 0;
			netPeriodCount++;
			if(netPeriodCount >= 5){
				netPeriodCount = 0;
				
				// When the countdown reaches 0 in play, player 0's pending choice resolves itself.
				// With button 3 showing, a type-1 code-0 message goes out. On a forced discard the
				// drawn tile is played, or, if it is disabled, the last enabled hand tile, or the
				// drawn tile when none is enabled.
				displayNumber = engine.ontime();
				if(displayNumber == 0 && game.gameState == 1){
					if(game.turnSeat == 0){
						if(buttons.GetButton(3).Visibled){
							char[] msg = new char[129];
							for (int k = 0; k < 129; k++) {
								msg[k] = 0;
							}
							msg[0] = '\001';
							msg[3] = 0;
							engine.sendmsg(msg);
							GetGameInfo();
						}
						else if(game.mustDiscard){
							PlayerState player = game.players[0];
							if(!player.m_bEnabled[player.CardNum]){	
								int n = 0;
								for (int m = 0; m < player.CardNum; m++) {
									if(player.m_bEnabled[m]){
										player.PlayedMj.first = player.Mj[m].first;
										player.PlayedMj.second = player.Mj[m].second; 
										n = 1;
									}
								}
								if(n == 0){
									player.PlayedMj.first = player.HandMj.first;
									player.PlayedMj.second = player.HandMj.second;
								}
							} else{
								player.PlayedMj.first = player.HandMj.first;
								player.PlayedMj.second = player.HandMj.second;
							}
							char[] msg = new char[129];
							for (int k = 0; k < 129; k++) {
								msg[k] = 0;
							}
							msg[0] = '\002';
							msg[3] = (char) MjToChar(game.players[0].PlayedMj);
							engine.sendmsg(msg);
							GetGameInfo();
						}
					}
					else if(buttons.GetButton(3).Visibled){
						char[] msg = new char[129];
						for (int k = 0; k < 129; k++) {
							msg[k] = 0;
						}
						msg[0] = '\001';
						msg[3] = 0;
						engine.sendmsg(msg);
						GetGameInfo();
					}
				}
				engine.needRedraw = true;
			}
			return;
		}
		
        if(revealTicks > 0)
        {
        	revealTicks--;
            // engine.needRedraw is set only on the tick that brings revealTicks down to exactly 0.
            if(revealTicks == 0)
            	engine.needRedraw = true;
        }
        // engine.ontimer's result: 1 only refreshes, 2 copies actions then refreshes, 3 refreshes
        // then copies actions; other values do nothing.
        int gameState = engine.ontimer();
        
        switch (gameState) {
		case 1:
			GetGameInfo();
			break;

		case 2:
			char[] actionArr = new char[10];
			engine.getplayeraction(actionArr);
			for (int i = 0; i < 4; i++) {
				game.players[i].action = actionArr[i];
			}
			GetGameInfo();
			engine.needRedraw = true;
			break;
			
		case 3:
			GetGameInfo();
            Log.v("1234",Integer.toString(game.tileCount));
            
            char[] actionArr1 = new char[10];
			engine.getplayeraction(actionArr1);
            for (int i = 0; i < 4; i++) {
            	game.players[i].action = actionArr1[i];
            }
			engine.needRedraw = true;
			break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Only asks for a redraw; nWidth and nHeight keep the sizes taken in the constructor.
		engine.needRedraw = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new draw thread and timer are made each time the surface appears, because
		// surfaceDestroyed ends both; the first timer run is immediate.
		drawThread = new GameDrawThread(getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
		timer = new Timer();
		timer.schedule(new GameViewTimerTask(this), 0L, 20L);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the timer, signals the draw thread and waits for it, retrying the join when
		// interrupted, so drawing has stopped before the surface goes.
		timer.cancel();
		drawThread.setFlag(false);
	
		boolean flag = true;
		while (flag)
			try {
				drawThread.join();
				flag = false;
			} catch (InterruptedException e) {
			}
		if (!engine.isOnline) {
			// Offline the game is saved. The deal-animation flag is read before save, and if it
			// was set, the state is reparsed afterwards.
			boolean m_bFapaiAni = game.m_bFapaiAni;
			engine.save();
			if(m_bFapaiAni){
				Log.v("123", "fapai reload");
				GetGameInfo();
			}
				
		}
	}

	@Override
    public final void onDetachedFromWindow() {
        // The superclass destroys the surface and its draw thread first; then the engine's view
        // link is released and the bitmaps recycled.
        super.onDetachedFromWindow();
        engine.bShowBanner = false;
        engine.releaseGameView();
        destroyBitmap();
        MelsaliaApplication.getInstance().destroySound();
    }
}
