package net.melsalia.mysmj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;
import app.callbacks.CharPair;
import app.callbacks.EntryBuffer;
import app.callbacks.IntPair;

/**
 * 游戏视图，负责牌桌各区域的绘制
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    // 图片资源
    public Bitmap[] handBitmaps;

    public IntPair[] defenPositions;   // 分数动画位置
    public Bitmap bgBitmap;      // 右侧玩家牌图（宽度用于布局）
    public Bitmap tileBitmap;      // 本家出牌图
    public Bitmap[] tileBitmaps;
    public Bitmap rightTileBack;      // 左侧玩家出牌图
    public Bitmap[] backBitmaps;
    public Bitmap[] actionBitmaps;   // 动作提示图集
    public Bitmap[] avatarBitmaps;
    public IntPair[] actionPositions;
    public Bitmap cornerImage;

    // 布局偏移
    public final int baseX;
    public final int animationDelay;
    // 当前窗口宽高（用于动态布局计算）
    public int nWidth = 480;
    public int nHeight = 320;
    public final int[] cardCounts;
    public final int[] cardFlags;
    public int defenAnimFrame;
    public final GameEngine engine;
    public final Game game;
    public int currentRound;

    /**
     * 绘制各玩家的动作提示图及分数变化动画
     */
    public void DrawFlatAction(Canvas canvas) {
        int playerIndex;
        int actionType;
        int x;
        int y;
        // Action codes 1 and 6 share actionBitmaps[0], and 7–9 use indices 5–7. Any other value, 0
        // included, draws nothing, so actionBitmaps needs 8 entries and actionPositions 4.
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
        // Only players 0–2 get score animations, and a zero nDefen is skipped.
        if (this.defenAnimFrame > 0) {
            for (playerIndex = 0; playerIndex < 3; ++playerIndex) {
                actionType = this.game.players[playerIndex].nDefen;
                if (actionType == 0) continue;
                x = Utils.changePix_X(this.defenPositions[playerIndex].first);
                y = Utils.changePix_Y(this.defenPositions[playerIndex].second);
                // The rise is (50 − frame) × 2 design units: 40 at frame 30 and 80 at frame 10.
                y = y - (50 - this.defenAnimFrame) * Utils.changePix_Y(2);   // 随动画帧上移
                // Alpha is 255 at frame 30 and drops 8 per frame below that, so frame 10 gives 95
                // and frame 1 gives 23.
                int alpha = 255 - 8 * (30 - this.defenAnimFrame);
                this.DrawDefen(canvas, actionType, x, y, alpha);
            }
        }
    }

    /**
     * 绘制玩家头像和积分
     */
    public void DrawFlatAvatar(Canvas canvas) {
        int avatar_y_left;
        int avatar_x_left = changePix_X(0, nWidth);         // 玩家0头像x
        avatar_y_left = changePix_Y(337, nHeight);         // 玩家0头像y
        int avatar_x_top = changePix_X(654, nWidth);        // 玩家1头像x
        int avatar_y_top = changePix_Y(0, nHeight);        // 玩家1头像y

        int avatar_btn_x1 = changePix_X(542, nWidth);      // 未使用
        int avatar_btn_y1 = changePix_Y(0, nHeight);       // 未使用

        int avatar_x_right = changePix_X(103, nWidth);     // 玩家2头像x
        int avatar_y_right = changePix_Y(0, nHeight);      // 玩家2头像y

        int avatar_btn_x2 = changePix_X(55, nWidth);       // 未使用
        int avatar_btn_y2 = changePix_Y(339, nHeight);     // 未使用

        int avatar_btn_x_top = changePix_X(628, nWidth);   // 玩家1昵称x（右对齐）
        int avatar_btn_y_top = changePix_Y(-5, nHeight);     // 玩家1昵称y

        int avatar_btn_x3 = changePix_X(600, nWidth);      // 未使用
        int avatar_btn_y3 = changePix_Y(0, nHeight);       // 未使用

        int avatar_txt_x_right = changePix_X(177, nWidth); // 玩家2昵称x
        int avatar_txt_y_right = changePix_Y(-5, nHeight);   // 玩家2昵称y

        int avatar_nick_x_left = changePix_X(55, nWidth);  // 玩家0分数角标x
        int avatar_nick_y_left = changePix_Y(364, nHeight); // 玩家0分数角标y

        int avatar_nick_x_top = changePix_X(566, nWidth);  // 玩家1分数角标x
        int avatar_nick_y_top = changePix_Y(30, nHeight);  // 玩家1分数角标y

        int avatar_nick_x_top2 = changePix_X(600, nWidth); // 未使用
        int avatar_nick_y_top2 = changePix_Y(25, nHeight); // 未使用

        int avatar_nick_x_right = changePix_X(157, nWidth); // 玩家2分数角标x
        int avatar_nick_y_right = changePix_Y(30, nHeight); // 玩家2分数角标y


        // Outside a game, all three seats are drawn with fixed avatars 0–2 and no nicknames. In a
        // game, only seats with bDoubleScore set are drawn, and seatIds picks the avatar: 0 gives
        // the first image, anything else the second.
        if (!engine.isInGame) {


            JoyDraw(canvas, avatarBitmaps[0], avatar_x_left, avatar_y_left, null);   // 绘制玩家0头像
            JoyDraw(canvas, avatarBitmaps[1], avatar_x_top, avatar_y_top, null);     // 绘制玩家1头像
            JoyDraw(canvas, avatarBitmaps[2], avatar_x_right, avatar_y_right, null); // 绘制玩家2头像


            Paint nick_pic;
            nick_pic = new Paint();                             // 创建画笔（此分支未用于绘制）
            nick_pic.setColor(Color.WHITE);                     // 设置文字颜色为白色
            nick_pic.setTextSize(Utils.changePix_Y(22));         // 设置文字大小
            nick_pic.setAntiAlias(true);                        // 开启抗锯齿

            JoyDraw(canvas, cornerImage, avatar_nick_x_left, avatar_nick_y_left, null); // 绘制玩家0角标
            JoyDraw(canvas, cornerImage, avatar_nick_x_top, avatar_nick_y_top, null); // 绘制玩家1角标
            JoyDraw(canvas, cornerImage, avatar_nick_x_right, avatar_nick_y_right, null); // 绘制玩家2角标


            // The score is drawn 25 units right and 5 down from the corner image's top-left.
            DrawNum(canvas, game.players[0].score, Utils.changePix_X(25) + avatar_nick_x_left, Utils.changePix_Y(5) + avatar_nick_y_left);
            DrawNum(canvas, game.players[1].score, Utils.changePix_X(25) + avatar_nick_x_top, Utils.changePix_Y(5) + avatar_nick_y_top);
            DrawNum(canvas, game.players[2].score, Utils.changePix_X(25) + avatar_nick_x_right, Utils.changePix_Y(5) + avatar_nick_y_right);
        } else {


            Paint nick_name_pic;
            nick_name_pic = new Paint();                        // 创建昵称绘制画笔
            nick_name_pic.setTextSize(this.changePix_Y(18));     // 设置文字大小
            nick_name_pic.setAntiAlias(true);                    // 开启抗锯齿
            nick_name_pic.setColor(Color.WHITE);                 // 设置文字颜色
            // Player 0 never gets a nickname drawn in either branch.
            if (game.players[0].bDoubleScore) { // 玩家0标志为真时绘制
                int seat = engine.seatIds[0];               // 为0时用第一张头像图，否则用第二张
                if (seat == 0)
                    JoyDraw(canvas, avatarBitmaps[0], avatar_x_left, avatar_y_left, null);   // 绘制玩家0头像
                else
                    JoyDraw(canvas, avatarBitmaps[1], avatar_x_left, avatar_y_left, null);   // 绘制玩家0头像


                JoyDraw(canvas, cornerImage, avatar_nick_x_left, avatar_nick_y_left, null); // 绘制玩家0角标
                DrawNum(canvas, game.players[0].score, Utils.changePix_X(25) + avatar_nick_x_left, Utils.changePix_Y(5) + avatar_nick_y_left);

                // engine.myscore is updated only here, so it changes only in a game while player
                // 0's bDoubleScore is set.
                engine.myscore = game.players[0].score;                       // 更新当前玩家分数
            }
            if (game.players[1].bDoubleScore) {                     // 玩家1标志为真时绘制
                int seat = engine.seatIds[1];                            // 为0时用第一张头像图，否则用第二张

                if (seat == 0)
                    JoyDraw(canvas, avatarBitmaps[0], avatar_x_top, avatar_y_top, null);   // 绘制玩家1头像
                else
                    JoyDraw(canvas, avatarBitmaps[1], avatar_x_top, avatar_y_top, null);

                // The Paint is shared, so resetting it to LEFT afterwards keeps player 2's
                // nickname left-aligned at its own x.
                nick_name_pic.setTextAlign(Paint.Align.RIGHT);             // 设置文字右对齐
                canvas.drawText(engine.nickNames[1], avatar_btn_x_top, Utils.changePix_Y(20) + avatar_btn_y_top, nick_name_pic); // 绘制玩家1昵称
                nick_name_pic.setTextAlign(Paint.Align.LEFT);              // 重置文字对齐为左对齐

                JoyDraw(canvas, cornerImage, avatar_nick_x_top, avatar_nick_y_top, null); // 绘制玩家1角标
                DrawNum(canvas, game.players[1].score, Utils.changePix_X(25) + avatar_nick_x_top, Utils.changePix_Y(5) + avatar_nick_y_top);
            }
            if (game.players[2].bDoubleScore) {                     // 玩家2标志为真时绘制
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

        int offset = this.baseX;                             // 起始基础偏移x
        int y = changePix_Y(88 - 5, nHeight); // 计算出牌区域初始y坐标
        x = changePix_X(523 + offset, nWidth);               // 计算出牌区域初始x坐标
        int _tmpx = changePix_X(523 + offset, nWidth);       // 未使用
        int lastHeight = this.tileBitmap.getWidth();         // 获取出牌图宽度（左移间距）
        int tileHeight = this.tileBitmap.getHeight();        // 获取出牌图高度（行间距）
        int tempX;
        int tileIndex;
        int _base = 11;
        // At index 11, 22, … y drops by a tile height less 10 units, so rows overlap. x is not
        // reset there, so a new row starts directly under the last tile of the row above.
        for (tileIndex = 0; tileIndex < this.game.players[0].GivedMjNum; tileIndex++) { // 遍历玩家0的每张出牌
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
        y = this.changePix_Y(30 + this.animationDelay, nHeight); // 初始y坐标
        int _tmpy = this.changePix_Y(30 + this.animationDelay, nHeight); // 保存列顶y坐标（换列重置用）

        x = this.changePix_X(115 + offset, nWidth);          // 左侧区域初始x坐标
        _tmpx = this.changePix_X(115 + offset, nWidth);      // 未使用

        lastHeight = this.changePix_X(40, nWidth);           // 未使用
        tileHeight = this.changePix_Y(40, nHeight);          // 未使用

        lastHeight = this.rightTileBack.getWidth();          // 未使用
        int rightTileHeight = this.rightTileBack.getHeight(); // 竖排出牌高度（行间距）
        _base = 8;


        // A new column moves right by one rightTileBack width. Tiles in a column overlap by 24
        // units (1280-based).
        for (tileIndex = 0; tileIndex < this.game.players[2].GivedMjNum; ++tileIndex) {
            if (tileIndex == _base) {
                _base = _base + 9;                               // 更新下一列换行阈值
                x = x + this.rightTileBack.getWidth();          // 更新x坐标（向右换列）
                y = _tmpy;                                      // 重置y坐标（从列顶开始）
            } else if (tileIndex != 0) {
                y = y + rightTileHeight - this.changePix_Y_1280(24, nHeight); // 同列下一行
            }
            DrawCCMj(canvas, this.game.players[2].GivedMj[tileIndex], x, y, 2); // 绘制左侧出牌
        }

        // 玩家1（右侧）出牌，自下而上竖排；先记录坐标再倒序绘制
        lastHeight = offset + 630;                          // 初始x坐标
        tileHeight = offset + 630;
        _base = this.animationDelay + 195;                  // 初始y坐标
        tileIndex = this.animationDelay + 195;              // 保存初始y坐标（用于换列重置）
        // In this block lastHeight is the x, _base the running y and tileIndex the bottom y every
        // column restarts from. Column thresholds are 8, 17, 26, as on the left side.
        int columnLimit = 8;
        lastHeight = this.changePix_X(lastHeight);           // 转换为当前屏幕x坐标
        tileHeight = this.changePix_X(tileHeight);           // 未使用
        _base = this.changePix_Y(_base);                     // 转换为当前屏幕y坐标
        tileIndex = this.changePix_Y(tileIndex);
        // Each tile is placed rightTileHeight minus 24 units above the previous one, and a new
        // column moves left by a bgBitmap width. cardCounts and cardFlags must hold at least
        // GivedMjNum entries.
        for (tempX = 0; tempX < this.game.players[1].GivedMjNum; ++tempX) {
            if (tempX == columnLimit) {                         // 检测是否换列
                columnLimit = columnLimit + 9;                  // 更新下一列换行阈值
                lastHeight = lastHeight - this.bgBitmap.getWidth(); // 更新x坐标（向左换列）
                _base = tileIndex;                              // 重置y坐标（从列底开始）
            } else if (tempX != 0) {
                _base = _base - (rightTileHeight - this.changePix_Y_1280(24, nHeight)); // 同列下一张（向上偏移）
            }
            this.cardCounts[tempX] = lastHeight;                // 存储当前牌x坐标
            this.cardFlags[tempX] = _base;                    // 存储当前牌y坐标
        }
        // Drawing from the highest index down to 0 paints each lower tile over the upper tile it
        // overlaps. Drawing in index order would leave the upper tiles on top.
        for (tempX = this.game.players[1].GivedMjNum - 1; tempX >= 0; --tempX) {
            lastHeight = this.cardCounts[tempX];               // 获取存储的x坐标
            _base = this.cardFlags[tempX];                   // 获取存储的y坐标
            DrawCCMj(canvas, this.game.players[1].GivedMj[tempX], lastHeight, _base, 1); // 绘制右侧出牌
        }

        // 各玩家补花牌
        lastHeight = this.changePix_X(53);
        _base = this.changePix_Y(50);
        // Player 2's bonus tiles run down from design (53, 50), using the same overlap step as the
        // discard columns.
        for (tempX = 0; tempX < this.game.players[2].m_nBuhua; ++tempX) {
            DrawCCMj(canvas, this.game.players[2].ExtraMjs[tempX], lastHeight, _base, 2);
            _base = _base + (rightTileHeight - this.changePix_Y_1280(24, nHeight));
        }
        lastHeight = this.changePix_X(710);
        _base = this.changePix_Y(50);

        // Player 1's bonus tiles run down from design (710, 50).
        for (tempX = 0; tempX < this.game.players[1].m_nBuhua; ++tempX) {
            DrawCCMj(canvas, this.game.players[1].ExtraMjs[tempX], lastHeight, _base, 1);
            _base = _base + (rightTileHeight - this.changePix_Y_1280(24, nHeight));
        }

        lastHeight = this.changePix_X(192);
        _base = this.changePix_Y(330);
        // Player 0's bonus tiles run right from design (192, 330), a full tile width apart with no
        // overlap.
        for (tempX = 0; tempX < this.game.players[0].m_nBuhua; ++tempX) {
            DrawCCMj(canvas, this.game.players[0].ExtraMjs[tempX], lastHeight, _base, 0);
            lastHeight = lastHeight + tileBitmap.getWidth();
        }

    }

    /**
     * 绘制右侧玩家（玩家1）的手牌、胡牌及吃碰杠牌
     */
    public void DrawFlatPE(Canvas canvas) {
        // Here tempY holds an x coordinate and lastHeight a design y. From the hand loop on,
        // _tempx2 is the running y down the column.
        int tempY = engine.screenWidth -
                Utils.changePix_X_1280(35);                                 // 牌组起始x坐标
        int lastHeight = 65;                                                     // 起始y坐标（设计值）
        // Either condition moves the start left to 0.8 × bgBitmap width from the right edge and
        // raises the design y from 65 to 45.
        if ((game.dealerSeat == 2) || (currentRound != 0)) {                    // 起始位置随dealerSeat和currentRound变化
            tempY = (engine.screenWidth -
                    (int) (0.8F * this.bgBitmap.getWidth()));
            lastHeight = 45;
        }
        int tempX = tempY - Utils.changePix_X_1280(18);             // 手牌x坐标

        int _tmpy = changePix_Y(lastHeight, this.nHeight);             // 手牌起始y坐标
        int cardLength = changePix_Y_1280(30, this.nHeight);         // 竖排小牌间距
        int _tempy = changePix_Y(43, this.nHeight);                    // 未使用
        int tileH = changePix_Y(40, this.nHeight);                     // 未使用

        // When bhu is set, the hand moves down 20 units and the winning tile goes one cardLength
        // plus 5 units above the first hand tile. The extra back for bHand is drawn only when bhu
        // is false.
        if (game.players[1].bhu) {                                // 玩家1已胡：绘制胡的那张牌
            _tmpy = _tmpy + Utils.changePix_Y(20);                           // y坐标下移
            drawSmallMj(canvas, game.players[1].humj, tempX, (_tmpy - cardLength) - Utils.changePix_Y(5), 1);
        } else if (game.players[1].bHand) {                       // 否则bHand为真时多绘制一张牌背
            drawByScale(canvas,
                    this.handBitmaps[1], Utils.changePix_X_1280(4) + tempX, _tmpy - Utils.changePix_Y(21), 0.8f,
                    false, 0.0F);
        }
        int _tempy2;
        int _tempx2;
        // Backs step 21 units (1280-based) while faces step cardLength (30), so the same CardNum
        // gives columns of different length.
        if ((game.dealerSeat == 1) && (currentRound == 0)) {              // 以牌背绘制手牌
            for (_tempx2 = 0; _tempx2 < game.players[1].CardNum; _tempx2++)
                drawByScale(canvas, this.handBitmaps[1],
                        Utils.changePix_X_1280(4) + tempX,
                        _tmpy + (_tempx2 * changePix_Y_1280(21)), 0.8F, false, 0.0F);
            // This leaves the y where the melds begin. For 5 cards it is _tmpy + 4 × 21 + 26
            // units, scaled.
            _tempx2 = _tmpy + changePix_Y_1280(21) * (this.game.players[1].CardNum - 1);
            _tempx2 = _tempx2 + Utils.changePix_Y(26);
        } else {                                                            // 以牌面绘制手牌
            for (_tempx2 = 0; _tempx2 < this.game.players[1].CardNum; _tempx2++) {
                this.drawSmallMj(canvas, this.game.players[1].Mj[_tempx2], tempX,
                        _tmpy + _tempx2 * cardLength, 1);
            }
            // For faces the melds begin 27 units below the last tile's y.
            _tempx2 = _tmpy + (this.game.players[1].CardNum - 1) * cardLength;
            _tempx2 = _tempx2 + Utils.changePix_Y(22) + Utils.changePix_Y(5);
        }
        // 吃碰杠牌的x坐标
        tempX = engine.screenWidth;
        tempX = tempX - (int) (0.8F * this.bgBitmap.getWidth());
        tempX = tempX - Utils.changePix_X_1280(18);

        for (tempY = 0; tempY < this.game.players[1].gMjNum; ++tempY) {
            EntryBuffer entry = this.game.players[1].gMj[tempY];
            // A four-tile entry with gang type 0 shows three faces down the column, with
            // backBitmaps[1] at 0.9 scale laid over the middle one 15 units higher. The column
            // then advances three steps plus a 5-unit gap.
            if (entry.count == 4 && this.game.players[1].m_nGangType[tempY] == 0) {
                this.drawSmallMj(canvas, entry.primarySlots[0], tempX, _tempx2, 1);
                int midY = _tempx2 + cardLength;
                this.drawSmallMj(canvas, this.game.players[1].gMj[tempY].primarySlots[1], tempX, midY, 1);
                this.drawSmallMj(canvas, this.game.players[1].gMj[tempY].primarySlots[2], tempX, cardLength * 2 + _tempx2, 1);
                this.drawByScale(canvas, this.backBitmaps[1], tempX,
                        midY - this.changePix_Y_1280(15),
                        0.9F, false, 0.0F);
                _tempx2 = Utils.changePix_Y_1280(5) + (cardLength * 3 + _tempx2);
            } else {
                // kongY starts out holding an x value, but the tempY2 == 1 check below always
                // overwrites it before it is used. It ends as the y of the middle tile, including
                // the extra 6 units when the middle tile is the marked one.
                int kongY = tempX;                                      // 第4张牌的y基准（取第2张牌的位置）
                for (int tempY2 = 0; tempY2 < 3; tempY2++) {
                    if (tempY2 == 1) kongY = _tempx2;
                    // gMjPos marks the one slot of three drawn with direction 0. That tile is
                    // shifted right by 10 units and takes 40 units of height instead of
                    // cardLength, with 6 more units of gap before it when it is not the first
                    // slot.
                    if (this.game.players[1].gMjPos[tempY] == tempY2) {
                        if (tempY2 > 0) {
                            _tempx2 = _tempx2 + Utils.changePix_Y(6);
                        }
                        if (tempY2 == 1) kongY = _tempx2;
                        this.drawSmallMj(canvas, this.game.players[1].gMj[tempY].primarySlots[tempY2],
                                tempX + Utils.changePix_X_1280(10), _tempx2, 0);
                        _tempx2 = _tempx2 + this.changePix_Y_1280(40, this.nHeight);
                    } else {
                        this.drawSmallMj(canvas, this.game.players[1].gMj[tempY].primarySlots[tempY2],
                                tempX, _tempx2, 1);
                        _tempx2 += cardLength;
                    }
                }
                // The fourth tile sits 7 units above the middle tile and overlaps it. It takes the
                // sideways direction and offset only when gMjPos is 1.
                if (this.game.players[1].gMj[tempY].count == 4) {
                    EntryBuffer opEntry = this.game.players[1].gMj[tempY];
                    CharPair[] slots = opEntry.primarySlots;
                    if (this.game.players[1].gMjPos[tempY] == 1) {
                        this.drawSmallMj(canvas, slots[3], tempX + Utils.changePix_X_1280(10),
                                kongY - Utils.changePix_Y(7), 0);
                    } else {
                        this.drawSmallMj(canvas, slots[3], tempX,
                                kongY - Utils.changePix_Y(7), 1);
                    }
                }
                _tempx2 = _tempx2 + Utils.changePix_Y_1280(5);
            }
        }
    }
}
