package net.melsalia.mysmj;

import layout.LayoutHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.callbacks.CharPair;
import com.melsalia.utils.Utils;
import java.util.Timer;

/**
 * Surface view for the table, drawn in onDraw. Positions are scaled from design coordinates
 * through changePix_X/Y or changePix_X_1280/Y_1280. Each frame also sets button visibility and
 * posts handler messages.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    public final Game game;
    public final GameEngine engine;
    public Bitmap backgroundBitmap;
    public Bitmap tileBitmap;
    public Bitmap arrowBitmap;
    public Bitmap[] numberBitmaps;
    public Bitmap[] actionBitmaps2;
    public BitButtonArray buttons;
    public Timer timer;
    public final char[] charBuffer;
    public boolean reseating = false;
    public final boolean[] buhuaDone = new boolean[4];
    public boolean canPass = true;
    public Bitmap itemPanelBitmap = null;
    public Bitmap scoreBitmap = null;
    public Bitmap hintBitmap = null;
    public boolean itemArmed = false;
    public int nWidth = 480;
    public int nHeight = 320;
    public int nAllLeft = 0;
    public int nAllTop = 0;
    public boolean loadingResources;
    public int displayNumber;
    public boolean autoPlay;

    @Override
    public void onDraw(Canvas c) {
        // With no canvas there is nothing to draw, and none of the per-frame button or handler
        // updates happen either.
        if (c == null) return;
        // Both offsets are reset on every frame, so every position below that adds them is
        // currently unshifted.
        this.nAllLeft = 0;
        this.nAllTop = 0;
        c.drawColor(Color.BLACK);
        // Reseating is checked before loading, so it wins when both flags are set. Either state
        // shows only the splash and a message, then returns before any table bitmap is used.
        if (this.reseating) {
            if (MelsaliaApplication.getInstance().splashBitmap != null) {
                JoyDraw(c, MelsaliaApplication.getInstance().splashBitmap, 0.0F, 0.0F, null);
            }
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            paint.setTextSize((float) Utils.changePix_Y(22));
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, 1));
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText("\u6b63\u5728\u91cd\u65b0\u5206\u914d\u5ea7\u4f4d\uff0c\u8bf7\u7a0d\u540e...", (float) Utils.changePix_X(400), (float) Utils.changePix_Y(430), paint);
            return;
        } else if (this.loadingResources) {
            if (MelsaliaApplication.getInstance().splashBitmap != null) {
                JoyDraw(c, MelsaliaApplication.getInstance().splashBitmap, 0.0F, 0.0F, null);
            }
            Paint paint2 = new Paint();
            paint2.setColor(Color.GRAY);
            paint2.setTextSize((float) Utils.changePix_Y(22));
            paint2.setAntiAlias(true);
            paint2.setTypeface(Typeface.create(Typeface.SANS_SERIF, 1));
            paint2.setTextAlign(Paint.Align.CENTER);
            c.drawText("\u6b63\u5728\u52a0\u8f7d\u8d44\u6e90\u6587\u4ef6\uff0c\u8bf7\u7a0d\u540e...", (float) (this.nAllLeft + Utils.changePix_X(400)), (float) (this.nAllTop + Utils.changePix_Y(430)), paint2);
            return;
        }

        // Reached only after loading is done, so backgroundBitmap must be set by now.
        JoyDraw(c, this.backgroundBitmap, (float) LayoutHelper.centerOffset(this.backgroundBitmap, this.nWidth, 2), (float) ((this.nHeight - this.backgroundBitmap.getHeight()) / 2), null);
        // Tiles left in the wall
        int remainCount = 83 - this.game.CurrMjIndex;
        // Clamps to zero once CurrMjIndex passes 83. For example, an index of 90 would give -7 and
        // shows 0.
        if (remainCount < 0) remainCount = 0;
        Paint countPaint = new Paint();
        countPaint.setColor(Color.WHITE);
        countPaint.setTextSize((float) changePix_X_1280(30));
        countPaint.setAntiAlias(true);
        countPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, 1));
        countPaint.setColor(Color.rgb(49, 174, 168));
        if (this.game.dealerSeat == 3) {
            // Seat 3 always shows the full count of 84. The dealing animation below can still
            // override it.
            remainCount = 84;
        }
        if (this.game.m_bFapaiAni) {
            // While dealing, count down from the full wall by the tiles already handed out
            int shown = 84;
            for (int i = 0; i < 3; i++) {
                // Only players 0 to 2 are subtracted. With 13 tiles each, no flowers, and one
                // bHand set, that is 84 - 39 - 1 = 44.
                shown -= this.game.players[i].CardNum + this.game.players[i].m_nBuhua;
                if (this.game.players[i].bHand) shown--;
            }
            remainCount = shown;
        }
        String countText = String.valueOf(remainCount) + "\u5f35";
        c.drawText(countText, (float) (Utils.changePix_X(345) + this.nAllLeft), (float) (Utils.changePix_Y(50) + this.nAllTop), countPaint);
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
        if (this.engine.isInGame && this.game.dealerSeat == 1) {
            if (this.game.waitingForAction) {
                // Every banner is centred using the size of image 1, so all frames land in the
                // same place. A drawCount outside 0..3 draws no banner, but the number below is
                // still drawn.
                JoyDraw(c, this.actionBitmaps2[4], (float) LayoutHelper.centerOffset(this.actionBitmaps2[1], this.nWidth, 2), (float) ((this.nHeight - this.actionBitmaps2[1].getHeight()) / 2), null);
            } else if (this.game.drawCount >= 0 && this.game.drawCount < 4) {
                JoyDraw(c, this.actionBitmaps2[this.game.drawCount], (float) LayoutHelper.centerOffset(this.actionBitmaps2[1], this.nWidth, 2), (float) ((this.nHeight - this.actionBitmaps2[1].getHeight()) / 2), null);
            }
            DrawNum(c, this.displayNumber, LayoutHelper.centerOffset(this.numberBitmaps[0], this.nWidth, 2), ((this.nHeight - this.actionBitmaps2[1].getHeight()) / 2) + Utils.changePix_Y(27));
        }
        // Button 11 is hidden on every frame and shown again only by the rules below, so it never
        // keeps last frame's state.
        this.buttons.GetButton(11).Visibled = false;
        if (this.engine.isInGame) {
            boolean hasActiveAction = false;
            for (int i2 = 0; i2 < 4; i2++) {
                if (this.game.players[i2].action > 0) hasActiveAction = true;
            }
            // Button 5 is hidden while any seat has a pending action (action > 0) or passing is
            // not allowed. Button 11 then follows button 5's visibility.
            if (hasActiveAction || !this.canPass) this.buttons.GetButton(5).Visibled = false;
            if (this.buttons.GetButton(5).Visibled) {
                this.buttons.GetButton(11).Visibled = true;
            }
            // On seats 0 and 2 with nothing pending, both buttons are forced visible. Button 5
            // still stays hidden while player 0's hand is locked.
            if ((this.game.dealerSeat == 0 || this.game.dealerSeat == 2) && !hasActiveAction && this.canPass) {
                this.buttons.GetButton(11).Visibled = true;
                if (!this.game.players[0].handLocked) {
                    this.buttons.GetButton(5).Visibled = true;
                }
            }
            if (!this.autoPlay && !hasActiveAction && this.canPass) {
                // Under manual play with nothing pending, button 5 is centred horizontally. Button
                // 11 is placed 50 design units to the left of buttonOffset's result for button 5.
                this.buttons.SetButtonPos(5, (this.nWidth - this.buttons.GetButton(5).GetWidth()) / 2, changePix_Y_1280(600));
                this.buttons.SetButtonPos(11, (LayoutHelper.buttonOffset(this.buttons, 5, (this.nWidth - this.buttons.GetButton(5).GetWidth()) / 2)) - changePix_X_1280(50), changePix_Y_1280(600));
            } else {
                this.buttons.SetButtonPos(5, changePix_X_1280(960), changePix_Y_1280(400));
                this.buttons.SetButtonPos(11, changePix_X_1280(700), changePix_Y_1280(400));
            }
        } else {
            this.buttons.SetButtonPos(5, changePix_X_1280(960), changePix_Y_1280(400));
        }
        if (this.buttons.GetButton(22).Visibled) {
            if (this.hintBitmap == null) {
                this.hintBitmap = From1280(getResources(), R.drawable.jiazaiziyuan);
            }
            JoyDraw(c, this.hintBitmap, (float) LayoutHelper.centerOffset(this.hintBitmap, this.engine.screenWidth, 2), (float) changePix_Y(260), null);
        }
        if (this.game.drawCount == 0 && !this.buttons.GetButton(3).Visibled) {
            this.buttons.GetButton(18).Enabled = true;
        } else {
            this.buttons.GetButton(18).Enabled = false;
        }
        this.buttons.GetButton(18).Enabled = false;
        this.buttons.GetButton(18).Visibled = false;
        DrawJuShou(c);
        DrawPSSelect(c);
        this.buttons.GetButton(19).Visibled = this.itemArmed;
        this.buttons.GetButton(20).Visibled = this.itemArmed;
        this.buttons.GetButton(21).Visibled = this.itemArmed;
        this.buttons.Draw(c);
        // Show the three tiles of each visible chow option; tiles not in hand get the overlay
        int tileSlot = 1;
        // Button 13 shows first-2..first, button 14 shows first-1..first+1, and button 15 (the
        // last branch) shows first..first+2. Tile codes are shifted as chars within the same suit
        // (second).
        for (int itemButton = 13; itemButton <= 15; itemButton++) {
            if (this.buttons.GetButton(itemButton).Visibled) {
                CharPair tile = new CharPair();
                int drawX;
                if (itemButton == 13) {
                    tile.second = this.game.reserveTiles.second;
                    tile.first = (char) (this.game.reserveTiles.first - 2);
                    drawX = 685 - (tileSlot * 120);
                    DrawCCMj(c, tile, changePix_X(drawX), changePix_Y(302), 0);
                    // The overlay marks a tile only when m_bAllowFeiChi is set, player 0 holds
                    // none of it, and it is not the reserve tile itself. So the reserve tile's own
                    // slot is never marked.
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, (float) changePix_X(drawX), (float) changePix_Y(302), null);
                    }
                    tile.first = (char) (this.game.reserveTiles.first - 1);
                    DrawCCMj(c, tile, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), null);
                    }
                    tile.first = this.game.reserveTiles.first;
                    DrawCCMj(c, tile, LayoutHelper.widthOffset(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, LayoutHelper.widthOffset(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), null);
                    }
                } else if (itemButton != 14) {
                    tile.second = this.game.reserveTiles.second;
                    tile.first = this.game.reserveTiles.first;
                    drawX = 685 - (tileSlot * 120);
                    DrawCCMj(c, tile, changePix_X(drawX), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, (float) changePix_X(drawX), (float) changePix_Y(302), null);
                    }
                    tile.first = (char) (this.game.reserveTiles.first + 1);
                    DrawCCMj(c, tile, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), null);
                    }
                    tile.first = (char) (this.game.reserveTiles.first + 2);
                    DrawCCMj(c, tile, LayoutHelper.widthOffset(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, LayoutHelper.widthOffset(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), null);
                    }
                } else {
                    tile.second = this.game.reserveTiles.second;
                    tile.first = (char) (this.game.reserveTiles.first - 1);
                    drawX = 685 - (tileSlot * 120);
                    DrawCCMj(c, tile, changePix_X(drawX), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, (float) changePix_X(drawX), (float) changePix_Y(302), null);
                    }
                    tile.first = this.game.reserveTiles.first;
                    DrawCCMj(c, tile, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, changePix_X(drawX) + this.tileBitmap.getWidth(), changePix_Y(302), null);
                    }
                    tile.first = (char) (this.game.reserveTiles.first + 1);
                    DrawCCMj(c, tile, LayoutHelper.widthOffset(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), 0);
                    if (this.game.m_bAllowFeiChi && this.game.players[0].TheMjCount(tile.second, tile.first) == 0 && (tile.second != this.game.reserveTiles.second || tile.first != this.game.reserveTiles.first)) {
                        JoyDraw(c, this.arrowBitmap, LayoutHelper.widthOffset(this.tileBitmap, 2, changePix_X(drawX)), changePix_Y(302), null);
                    }
                }
                tileSlot++;
            }
        }
        if (this.itemArmed) {
            // Both bitmaps are loaded on the first armed frame and reused afterwards.
            if (this.itemPanelBitmap == null) {
                this.itemPanelBitmap = From1280(getResources(), R.drawable.dj);
            }
            if (this.scoreBitmap == null) {
                this.scoreBitmap = From1280(getResources(), R.drawable.logobg);
            }
            // The bounds are inclusive, so a partial last row and column still cover the screen
            // edge. A 100-pixel tile on a 1280-wide screen gives columns 0..12, which covers 1300
            // pixels.
            for (int j = 0; j <= this.engine.screenWidth / this.scoreBitmap.getWidth(); j++) {
                for (int k = 0; k <= this.engine.screenHeight / this.scoreBitmap.getHeight(); k++) {
                    JoyDraw(c, this.scoreBitmap, this.scoreBitmap.getWidth() * j, this.scoreBitmap.getHeight() * k, null);
                }
            }
            JoyDraw(c, this.itemPanelBitmap, (float) Utils.changePix_X(170), (float) Utils.changePix_Y(120), null);
            countPaint.setColor(Color.BLACK);
            countPaint.setTextSize((float) Utils.changePix_Y(20));
            countPaint.setTextAlign(Paint.Align.CENTER);
            c.drawText(Integer.toString(this.engine.nItemCount), (float) Utils.changePix_X(267), (float) Utils.changePix_Y(368), countPaint);
            countPaint.setColor(Color.WHITE);
            c.drawText("\u5ba2\u670d\uff1asupport@mail.example", (float) Utils.changePix_X(530), (float) Utils.changePix_Y(155), countPaint);
            // These three buttons are drawn again after the panel, because buttons.Draw ran
            // earlier and the panel covers it.
            for (int itemButton2 = 19; itemButton2 <= 21; itemButton2++) {
                this.buttons.GetButton(itemButton2).Draw(c);
            }
        }
        DrawTalk(c);
        // These messages are posted on every frame that gets this far. The early-returning states
        // never post them.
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

}
