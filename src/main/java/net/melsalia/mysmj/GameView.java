package net.melsalia.mysmj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.callbacks.CharPair;
import app.callbacks.ConnectReportTask;
import app.callbacks.GameDrawThread;
import app.callbacks.GameViewInitTask;
import app.callbacks.IntPair;
import app.callbacks.PlayerState;
import com.melsalia.utils.Utils;
import java.util.Timer;
import layout.LayoutHelper;

/**
 * Surface view that draws the table. Seat constants PS..PN (0..3) index game.players, and
 * players[PS] is the hand the local user selects and drags.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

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
    public Bitmap bgBitmap;
    public Bitmap rightTileBack;
    public Bitmap[] avatarBitmaps;
    public Bitmap[] actionBitmaps;
    public Bitmap buttonBgImage;
    public Bitmap flowerBitmap;
    public Bitmap buttonImage;
    public Bitmap frameBitmap;
    public Bitmap[] numberBitmaps;
    public Bitmap cursorBitmap;
    public Bitmap bgImage;
    public Bitmap arrowBitmap;
    public Bitmap[] bonusTiles;
    public Bitmap cornerImage;
    public Bitmap defenDigits;
    public Bitmap juShouBitmap;
    public Bitmap[] actionBitmaps2;
    public Timer timer;
    public IntPair[] actionPositions;
    public IntPair[] defenPositions;
    public Bitmap[] charImages;
    public Bitmap[] tileBitmaps;
    public GameDrawThread drawThread;
    public BitButtonArray mainButtons;
    public BitButton okButton;
    public BitButton cancelButton;
    public BitButton backButton;
    public BitButton menuButton;
    public BitButtonArray extraButtons;
    public Bitmap backgroundBitmap;
    public Bitmap tableBitmap;
    public Bitmap[] tileBitmaps2;
    public Bitmap[] backBitmaps;
    public Bitmap[] handBitmaps;
    public Bitmap tileBitmap;
    public boolean reseating = false;
    /**
     * These arrays have length BUHUA, which equals the seat count 4, so seats PS..PN (0..3) each
     * get one slot.
     */
    public final boolean[] buhuaDone = new boolean[BUHUA];
    public final int[] buhuaCounts = new int[BUHUA];
    public final int[] lastCCCount = new int[BUHUA];
    public boolean canPass = true;
    public Bitmap sideBannerBitmap = null;
    public Bitmap scoreBitmap = null;
    public Bitmap hintBitmap = null;
    public boolean itemArmed = false;
    public Bitmap talkPanelBitmap = null;
    public Bitmap ownerBannerBitmap = null;
    public Bitmap endBitmap = null;
    public Bitmap centerTalkBubble = null;
    public int mjwidth = 45;
    public int mjheight = 71;
    public int nWidth = 480;
    public int nHeight = 320;
    public int nAllLeft = 0;
    public int nAllTop = 0;
    public int hintCount = 0;
    public final int fanLimit;
    public int currentRound;
    public boolean dealerFlag;
    public final GameViewInitTask gameLoop;
    public final ConnectReportTask inputController;
    public int errorCode;
    public int roundStage;
    public int dealerIndex;
    public int displayNumber;
    public int waitCounter;
    public int defenAnimFrame;
    public final int animationDelay;
    public final int topOffset;
    public boolean paused;
    public boolean showResult;
    public boolean gameOver;
    public boolean soundOn;
    public boolean autoPlay;
    public boolean showTalk;
    public boolean dragging;
    public final Context context;
    public final GameEngine engine;
    public final Game game;
    public final char[] charBuffer;
    public final int[] scoreBuffer;
    public final int[] seatScores;
    public final int[] seatCounts;
    public String[] RoleName;
    public String[] FanName;
    public String[] HunFanName;
    public String[] talkstr;

    public void CopyMj(CharPair dst, CharPair src) {
        dst.first = src.first;
        dst.second = src.second;
    }

    // 绘制一张牌，k 为方向：0 正向，1 旋转 270 度，2 旋转 90 度
    public void DrawCCMj(Canvas canvas, CharPair tile, int i, int j, int k) {

        // A tile whose pair is (0,0) is an empty slot and draws nothing.
        if (tile.second != 0 || tile.first != 0) {
            Bitmap bitmap = null;
            int j1 = tile.second;
            // 按花色换算位图下标
            int bitmapIdx;
            if (j1 == 0) {
                bitmapIdx = 0;
            } else if (j1 == 1) {
                bitmapIdx = 9;
            } else if (j1 == 2) {
                bitmapIdx = 0;
            } else if (j1 == 3) {
                bitmapIdx = 10;
            } else if (j1 == 4) {
                bitmapIdx = 17;
            } else {
                bitmapIdx = 0;
            }

            int l = tile.first;
            // Index is suit base + rank - 1. For example, suit 1 rank 5 gives 9 + 4 = 13, and suit
            // 4 rank 1 gives 17.
            bitmapIdx = bitmapIdx + l - 1;
            // For suit 4, ranks 13 and 14 both map to 29, and rank 15 or higher maps to 30, so the
            // index stays within 17..30.
            if (j1 == 4) {
                if (bitmapIdx >= 31) {
                    bitmapIdx = 30;
                } else if (bitmapIdx >= 29) {
                    bitmapIdx = 29;
                }
            }

            boolean mjselected = false;

            PlayerState pPlayer = game.players[PS];
            // SelectIndex in [0, CardNum) points into Mj, and SelectIndex == CardNum means the
            // separately held HandMj. The match is by value, so every tile with the same face gets
            // highlighted.
            if (pPlayer.SelectIndex >= 0 && pPlayer.SelectIndex < pPlayer.CardNum) {
                CharPair mj = pPlayer.Mj[pPlayer.SelectIndex];
                if (mj.first == l && mj.second == j1) {
                    mjselected = true;
                }
            } else if (pPlayer.SelectIndex == pPlayer.CardNum) {
                CharPair mj = pPlayer.HandMj;
                if (mj.first == l && mj.second == j1) {
                    mjselected = true;
                }
            }

            // tileBitmaps2 must hold at least 32 bitmaps. With any k other than 0, 1 or 2, nothing
            // is drawn.
            if (bitmapIdx >= 0 && bitmapIdx < 32) {
                float zoomScale = 0.573F;
                // Sideways tiles are scaled smaller: 0.45 for indices 17..30 and 0.55 for the
                // rest. Upright tiles use 0.573.
                if (k == 1 || k == 2) {
                    float zoomScale2;
                    if (bitmapIdx < 17 || bitmapIdx > 30) {
                        zoomScale2 = 0.55F;
                    } else {
                        zoomScale2 = 0.45F;
                    }
                    zoomScale = zoomScale2;
                }

                int drawX = i;
                int drawY = j;

                switch (k) {
                    // Draw the tile back first and the face over it. The selected tile's back is
                    // blended instead of drawn plainly.
                    case 0:
                        bitmap = tileBitmap;
                        if (mjselected) {
                            JoyDrawBlend(canvas, bitmap, drawX, drawY, null);
                        } else {
                            JoyDraw(canvas, bitmap, drawX, drawY, null);
                        }
                        bitmap = tileBitmaps2[bitmapIdx];
                        drawX = i;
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
                        if (bitmapIdx >= 17 && bitmapIdx <= 30) {
                            bitmap = tileBitmaps2[bitmapIdx];
                            drawX = i + changePix_X_1280(20, nWidth);
                            drawY = j - changePix_Y_1280(57, nHeight);
                            drawByScale(canvas, bitmap, drawX, drawY, zoomScale, mjselected, 270F);
                        } else {
                            bitmap = tileBitmaps2[bitmapIdx];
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
                            bitmap = tileBitmaps2[bitmapIdx];
                            drawX = i - changePix_X_1280(47);
                            drawY = j - changePix_Y_1280(10, nHeight);
                            drawByScale(canvas, bitmap, drawX, drawY, zoomScale, mjselected, 90F);
                        } else {
                            bitmap = tileBitmaps2[bitmapIdx];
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
     * Draws a sign cell followed by up to six digits from a 12-cell strip. Cell 0 is the plus
     * sign, cell 1 the minus sign, and digit d is cell d + 2.
     */
    public void DrawDefen(Canvas canvas, int number, int x, int num_width0, int k) {

        Paint paint = new Paint();

        Bitmap bitmap;

        // 数字图横排 12 格；负数时左移一格，显示第二格的符号
        int alignWidth = defenDigits.getWidth() / 12;
        int x2 = x;

        // For a negative number the strip is shifted left by one cell, so the clip at x shows cell
        // 1 (minus) instead of cell 0.
        if (number < 0) {
            x2 -= alignWidth;
            number = -number;
        }

        canvas.save();
        bitmap = defenDigits;
        canvas.clipRect(x, num_width0, LayoutHelper.offsetByPart(bitmap, 12, x), num_width0 + bitmap.getHeight());
        JoyDraw(canvas, bitmap, x2, num_width0, paint);
        canvas.restore();

        // Digits start one cell to the right of the sign.
        int x3 = LayoutHelper.offsetByPart(defenDigits, 12, x);
        int num[] = new int[10];
        for (int m = 0; m < 10; m++) {
            num[m] = 0;
        }

        // Values of 1,000,000 or more show only the sign.
        if (number >= 1000000) {
            return;
        }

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

        for (int m = 5; m >= 0; m--) {
            if (num[m] >= 0 && num[m] <= 9) {
                // Leading zeros are skipped, but zeros inside the number are kept, and the units
                // digit is always drawn. So 0 shows as "0", and 40213 shows as 4,0,2,1,3.
                if (buweishu > 0 || num[m] > 0 || m == 0) {
                    canvas.save();
                    bitmap = defenDigits;
                    int x4 = x3 + buweishu * (bitmap.getWidth() / 12);
                    canvas.clipRect(x4, num_width0, LayoutHelper.offsetByPart(bitmap, 12, x4), num_width0 + bitmap.getHeight());
                    // Shift the strip left by (d + 2) cells so that cell d lands inside the
                    // one-cell clip at x4.
                    JoyDraw(canvas, bitmap, x4 - (num[m] + 2) * (bitmap.getWidth() / 12), num_width0, paint);
                    canvas.restore();
                    buweishu++;
                }
            }
        }
    }

    // 绘制桌子中间的卡
    public void DrawFlatCC(Canvas canvas, char c[]) {

        // c holds 72 wall stacks, 18 per side: 2 means two tiles, 1 means one tile, and any other
        // value means empty.
        int iTop;
        // Centre the 18 horizontal stacks. For example, nWidth 480 with 20-px backs gives a left
        // edge of (480 - 360) / 2 = 60.
        int i2FlatCCLeft = (nWidth - backBitmaps[0].getWidth() * 18) / 2;
        for (int j = 0; j < 18; j++) {
            if (c[j + 36] == 2) {
                // Draw the lower tile before the upper one, which sits 5 px higher, so the upper
                // tile overlaps it.
                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], j, i2FlatCCLeft), nAllTop + animationDelay + 62, null);
                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], j, i2FlatCCLeft), nAllTop + animationDelay + 57, null);
            } else if (c[j + 36] == 1) {
                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], j, i2FlatCCLeft), nAllTop + animationDelay + 62, null);
            }
        }

        // The bottom wall reads c[17] down to c[0] from left to right.
        for (int k = 0; k < 18; k++) {
            if (c[17 - k] == 2) {
                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], k, i2FlatCCLeft), nAllTop + animationDelay + 300, null);
                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], k, i2FlatCCLeft), nAllTop + animationDelay + 295, null);
            } else if (c[17 - k] == 1) {

                JoyDraw(canvas, backBitmaps[0], LayoutHelper.offsetByTiles(backBitmaps[0], k, i2FlatCCLeft), nAllTop + animationDelay + 300, null);
            }
        }

        int buttoom;
        iTop = nAllTop + 50;
        buttoom = iTop + animationDelay;
        // The left wall reads c[35] down to c[18] from top to bottom, and the right wall reads
        // c[54..71]. Stacks are 15 px apart, and the upper tile of a stack sits 8 px higher.
        for (int i1 = 0; i1 < 18; i1++) {
            if (c[35 - i1] == 2) {
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 142, buttoom + i1 * 15, null);
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 142, buttoom + i1 * 15 - 8, null);
            } else if (c[35 - i1] == 1) {
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 142, buttoom + i1 * 15, null);
            }
        }
        for (int l = 0; l < 18; l++) {
            if (c[l + 54] == 2) {
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 620, buttoom + l * 15, null);
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 620, buttoom + l * 15 - 8, null);
            } else if (c[l + 54] == 1) {
                JoyDraw(canvas, backBitmaps[1], nAllLeft + 620, buttoom + l * 15, null);
            }
        }
    }

    /**
     * Draws the blank tile face from tileBitmaps2[31] first, then the face for this tile at the
     * same point. The suit-to-index mapping is the same as in DrawCCMj.
     */
    public void DrawMj(Canvas canvas, CharPair mCharPair, int x, int y, int mode) {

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

            if (bitmapIdx >= 0 && bitmapIdx < 32) {
                bitmap = tileBitmaps2[31];
                JoyDraw(canvas, bitmap, x, y, null);
                bitmap = tileBitmaps2[bitmapIdx];
                JoyDraw(canvas, bitmap, x, y, null);
            }
        }
    }

    public void DrawNum(Canvas canvas, int number, int x, int num_width0) {

        // Values from 0 to 999999 use the digit bitmaps. Anything else, including negatives, falls
        // back to plain text.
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
                if (buweishu <= 0 && num[l] <= 0 && l != 0) {
                    continue;
                }
                numBitmap = numberBitmaps[num[l]];
                // Each digit advances by one digit-bitmap width, and leading zeros do not take up
                // a slot.
                int x2 = LayoutHelper.offsetByTiles(numberBitmaps[0], buweishu, x);
                JoyDraw(canvas, numBitmap, x2, num_width0, null);
                buweishu++;
            }

        } else {
            Paint paint = new Paint();
            paint.setTextSize(Utils.changePix_X_1280(30));
            paint.setAntiAlias(true);
            paint.setColor(Color.rgb(252, 220, 68));
            // This overrides the previous colour. -1 is 0xFFFFFFFF, which is opaque white.
            paint.setColor(-1);
            canvas.drawText(Integer.toString(number), x, Utils.changePix_Y(14) + num_width0, paint);
        }
    }

    // 拖动时绘制被选中的手牌
    public void DrawPSSelect(Canvas canvas) {
        // Draws only the tile being dragged, raised mjheight above the hand row.
        int upPosY = nHeight - tileBitmaps2[PS].getHeight();
        // Centres 13 tiles, plus one slot for the drawn tile, plus a gap of changePix_X_1280(34).
        int upSelectMarginLeft = (nWidth - tileBitmaps2[PS].getWidth() * 13 - tileBitmaps2[PS].getWidth() - changePix_X_1280(34, nWidth)) / 2;
        // Shift right by the (13 - CardNum) missing tiles, so a shorter hand stays aligned with
        // the drawn-tile slot.
        int upSelectXPos = LayoutHelper.offsetByTiles(tileBitmaps2[PS], 13 - game.players[0].CardNum, upSelectMarginLeft);

        for (int i1 = 0; i1 < game.players[PS].CardNum; i1++) {
            if (dragging && game.players[PS].SelectIndex == i1) {
                // The step here is mjwidth (45 by default), not the bitmap width used for the
                // starting offset.
                DrawMj(canvas, game.players[PS].Mj[i1], upSelectXPos + i1 * mjwidth, upPosY - mjheight, 0);
            }
        }

        // The drawn tile sits after all CardNum hand tiles plus the same gap. SelectIndex ==
        // CardNum selects it, but only while bHand is set.
        upSelectXPos = LayoutHelper.offsetByTiles(tileBitmaps2[PS], game.players[PS].CardNum, upSelectXPos) + changePix_X_1280(34, nWidth);
        if (game.players[PS].bHand && dragging && game.players[PS].SelectIndex == game.players[PS].CardNum) {
            DrawMj(canvas, game.players[PS].HandMj, upSelectXPos, upPosY - mjheight, 0);
        }
    }
}
