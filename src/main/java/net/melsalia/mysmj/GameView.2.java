package net.melsalia.mysmj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;
import app.callbacks.PlayerState;
import ui.LayoutHelper;
import util.StrUtil;

import java.util.Timer;

/*
游戏中心类
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	public Bitmap[] backBitmaps;
	public Bitmap tileBitmap;
	public final Game game;
	public final GameEngine engine;

	public Bitmap frameBitmap;
	public Bitmap buttonBgImage;
	public Bitmap buttonImage;
	public Bitmap flowerBitmap;
	public Timer timer;
	public BitButtonArray buttons;
	public BitButtonArray sideButtons;
	public BitButton button;
	public int nWidth = 480;
	public Bitmap[] tileBitmaps;
	public Bitmap[] avatarBitmaps;
	public Bitmap arrowBitmap;
	public boolean scoreShown, needShowAd;
	public boolean canPass = true;
	public Bitmap scoreBitmap = null;
	public final int[] values;
	public String[] FanName;
	public String[] HunFanName;

	public void DrawScore(Canvas canvas) {// 打和麻将结算牌面
		scoreShown = false;
		buttons.GetButton(16).Visibled = false;
		buttons.GetButton(17).Visibled = false;
		if (engine.isInGame == false) {
			this.buttons.GetButton(5).Visibled = false;
		} else {
			sideButtons.GetButton(0).Visibled = true;
		}
		int i;
		boolean flag = false;
		// A pending action from any player blocks both the delayed ad and the score screen.
		for (i = 0; i < 4; ++i) {
			if (game.players[i].action>0)
				flag = true;
		}
		int iHuIndex = -1;
		// If several players have bhu set, the last one is taken as the winner.
		for (i = 0; i < 4; ++i){
			if (game.players[i].bhu) {
				iHuIndex = i;
			}
		}
		// An ad is requested only when dealerSeat is 2. With no winner it is requested at once;
		// with a winner it waits until no action is pending. Clearing needShowAd limits it to one
		// request.
		if (game.dealerSeat == 2) {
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
		// Nothing is drawn while any action is pending, when canPass is false, or when dealerSeat
		// is not 2.
		if (game.dealerSeat != 2 || canPass == false || flag)
			return;
		if (!game.players[0].ready) {
			sideButtons.GetButton(0).Visibled = false;
		}
		// Off-game, an ad in progress hides button 5 and skips drawing. In-game, a ready local
		// player skips drawing.
		if (engine.isInGame == false) {
			buttons.GetButton(5).Visibled = true;
			if (engine.bshowingad) {
				buttons.GetButton(5).Visibled = false;
				return;
			}
		} else if (game.players[0].ready) {
			return;
		}
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setTextSize(Utils.changePix_X_1280(30));
		p.setAntiAlias(true);
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		p.setTypeface(font);

		// The background is loaded once and then reused.
		if (scoreBitmap == null)
			scoreBitmap = Utils.From1280Strech(getResources(), R.drawable.b_sb0);

		// The loops run to the quotient inclusive, so a partial tile covers the remainder. For
		// example, 1280 / 300 = 4 gives columns 0..4, which is 1500 px.
		for (int i1 = 0; i1 <= engine.screenWidth / scoreBitmap.getWidth(); i1++) {
			for (int i2 = 0; i2 <= engine.screenHeight / scoreBitmap.getHeight(); i2++) {
				JoyDraw(canvas, scoreBitmap, i1 * scoreBitmap.getWidth(), i2
						* scoreBitmap.getHeight(), null);
			}

		}
		scoreShown = true;
		// For a drawn hand, only the button background is shown, and scoreShown stays true.
		if (iHuIndex == -1) { // 流局
			JoyDraw(canvas, buttonBgImage,
					LayoutHelper.centerOffset(buttonBgImage, nWidth, 2),
					Utils.changePix_Y_1280(150), null);
			return;
		}
		// 以上流局分析
		int x, y = 0;
		x = LayoutHelper.centerOffset(flowerBitmap, nWidth, 2);
		y = changePix_Y_1280(0);
		JoyDraw(canvas, flowerBitmap, x, y + changePix_Y_1280(20), null);
		// Three frames are spaced by the button width plus 7. The middle one uses buttonImage.
		JoyDraw(canvas, frameBitmap, x, y + changePix_Y_1280(225), null);
		JoyDraw(
				canvas,
				buttonImage,
				x + buttonImage.getWidth() + changePix_X_1280(7),
				y + changePix_Y_1280(225), null);
		JoyDraw(
				canvas,
				frameBitmap,
				x
						+ (buttonImage.getWidth() + changePix_X_1280(7))
						* 2,
				y + changePix_Y_1280(225), null);
		int m;
		int xx;
		int yy;
		int mm;
		String tempname;
		p.setColor(Color.rgb(235, 189, 10));
		p.setColor(Color.WHITE);
		// Only three seats are shown. Column (m+1)%3 puts seat 0 in the middle, seat 1 on the
		// right and seat 2 on the left.
		for (m = 0; m <= 2; m++) {
			xx = x + (buttonImage.getWidth() + changePix_X_1280(7))
					* ((m + 1) % 3);
			yy = y + changePix_Y_1280(230);
			// Every avatar is centred in a 264-wide area using the width of avatarBitmaps[0].
			JoyDraw(canvas, avatarBitmaps[m], xx
					+ (changePix_X_1280(264) - avatarBitmaps[0].getWidth())
					/ 2, yy, null);

			yy = y + changePix_Y_1280(230) + changePix_Y_1280(120);
			if (m == 0) {
				tempname = "我";
			} else {
				if (m == 1) {
					tempname = "[下家]";
				} else {
					tempname = "[上家]";
				}
				if (engine.isInGame) {
					tempname += engine.nickNames[m];
				}
			}

			p.setTextSize(changePix_X_1280(24));
			p.setColor(Color.rgb(254, 255, 196));
			mm = getTextWidth(p, tempname);
			canvas.drawText(tempname, xx + (frameBitmap.getWidth() - mm) / 2,
					yy, p);
			if (game.players[m].currscore > 0) {
				p.setColor(Color.rgb(255, 219, 177));
			} else {
				p.setColor(Color.rgb(230, 252, 255));
			}
			p.setTextSize(changePix_X_1280(36));
			tempname = Integer.toString(game.players[m].currscore);
			// The score width is estimated as text size times character count rather than
			// measured. For example, "-12" at 36 gives 108.
			mm = changePix_X_1280(36) * tempname.length();
			canvas.drawText(tempname, xx + (frameBitmap.getWidth() - mm) / 2, y
					+ changePix_Y_1280(230) + changePix_Y_1280(160), p);
		}

		changePix_Y(156);
		PlayerState player = game.players[iHuIndex];
		x = LayoutHelper.centerOffset(flowerBitmap, nWidth, 2);
		xx = x + changePix_X_1280(20);
		yy = y + changePix_X_1280(135);
		if (!player.IsTileUsed[86]) {
			x = LayoutHelper.centerOffset(flowerBitmap, nWidth, 2);
			DrawCCMj(canvas, player.TempTile, x + changePix_X_1280(790),
					yy, 0);
		}

		// A curIndex of 0 draws the melds, the concealed tiles and then TempTile. Otherwise the
		// m_MaxGetMj groups are drawn.
		if (player.curIndex == 0) {
			for (int i3 = 0; i3 < player.gMjNum; i3++) {
				if (player.gMj[i3].count <= 3) {
					for (int k = 0; k < player.gMj[i3].count; k++) {// 明杠，暗杠
						DrawCCMj(canvas, player.gMj[i3].primarySlots[k], xx, yy, 0);
						xx += tileBitmap.getWidth();
					}
				} else {
					for (int k = 0; k < 3; k++) {
						DrawCCMj(canvas, player.gMj[i3].primarySlots[k], xx, yy, 0);
						xx += tileBitmap.getWidth();
					}
					// The fourth kong tile is stacked over the middle tile of the three, raised by
					// 12.
					DrawCCMj(canvas, player.gMj[i3].primarySlots[3], xx
							- tileBitmap.getWidth() * 2, yy
							- changePix_Y(12), 0);
				}

				xx += changePix_X(3);
			}

			for (int i2 = 0; i2 < player.CardNum; i2++) {
				DrawCCMj(canvas, player.Mj[i2], xx, yy, 0);
				xx += tileBitmap.getWidth();
			}
			xx += changePix_X(10);
			if (!player.IsTileUsed[86]) {
				DrawCCMj(canvas, player.TempTile, xx, yy, 0);
			}

		} else {
			for (int i3 = 0; i3 < player.gMjNum; i3++) {
				if (player.gMj[i3].count <= 3) {
					for (int k = 0; k < player.gMj[i3].count; k++) {// 明杠，暗杠
						DrawCCMj(canvas, player.gMj[i3].primarySlots[k], xx, yy, 0);
						xx += tileBitmap.getWidth();
					}
				} else {
					for (int k = 0; k < 3; k++) {
						DrawCCMj(canvas, player.gMj[i3].primarySlots[k], xx, yy, 0);
						xx += tileBitmap.getWidth();
					}
					// A gang type of 0 shows the stacked tile face down.
					if (player.m_nGangType[i3] == 0) {// 暗杠
						JoyDraw(canvas, backBitmaps[0], xx
								- tileBitmap.getWidth() * 2, yy
								- changePix_Y(12), null);
					} else {
						DrawCCMj(canvas, player.gMj[i3].primarySlots[3], xx
								- tileBitmap.getWidth() * 2, yy
								- changePix_Y(12), 0);
					}

				}

				xx += changePix_X(3);
			}

			for (int i2 = 0; i2 < player.curIndex; i2++) {
				if (player.m_MaxGetMj[i2].count <= 3) {
					for (int k = 0; k < player.m_MaxGetMj[i2].count; k++) {
						// A label of 1 overlays the arrow on that tile.
						if (player.m_MaxGetMj[i2].labels[k] == 1) {
							DrawCCMj(canvas,
									player.m_MaxGetMj[i2].primarySlots[k], xx, yy, 0);
							JoyDraw(canvas, arrowBitmap, xx, yy, null);
						} else {
							DrawCCMj(canvas,
									player.m_MaxGetMj[i2].primarySlots[k], xx, yy, 0);
						}
						xx += tileBitmap.getWidth();
					}
				} else {
					for (int k = 0; k < player.m_MaxGetMj[i2].count; k++) {
						if (player.m_MaxGetMj[i2].labels[k] == 1) {
							DrawCCMj(canvas,
									player.m_MaxGetMj[i2].primarySlots[k], xx, yy, 0);
							JoyDraw(canvas, arrowBitmap, xx, yy, null);
						} else {
							DrawCCMj(canvas,
									player.m_MaxGetMj[i2].primarySlots[k], xx, yy, 0);
						}
						xx += tileBitmap.getWidth();
					}
					if (player.m_MaxGetMj[i2].labels[3] == 1) {// 填引牌箭状标志
						DrawCCMj(canvas,
								player.m_MaxGetMj[i2].primarySlots[3], xx
										- tileBitmap.getWidth() * 2,
								yy - changePix_Y(12), 0);
						JoyDraw(canvas, arrowBitmap, xx - tileBitmap.getWidth()
								* 2, yy - changePix_Y(12), null);

					} else {
						DrawCCMj(canvas,
								player.m_MaxGetMj[i2].primarySlots[3], xx
										- tileBitmap.getWidth() * 2,
								yy - changePix_Y(12), 0);
					}

				}

				xx += changePix_X(3);
			}
		}
		// This must run before the fan loop so that index 81 gets listed with m_nHuaFan as its
		// value.
		if (player.m_nHuaFan > 0)
			player.IsTileUsed[81] = true;

		String tempstrFan = "";
		changePix_Y(196);
		int fanNum = 0;
		// Indexes 1..88 inclusive are read, so IsTileUsed and FanName need at least 89 entries.
		// Unlisted indexes count 1 fan.
		for (int i3 = 1; i3 <= 88; i3++) {
			if (player.IsTileUsed[i3]) {
				switch (i3) {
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
				// Seat wind 1 counts 2 fan and the others count 1. This rewrites the shared
				// FanName[61] label; a wind outside 1..3 keeps the previous label.
				case 61: {
					if (player.m_nMenFeng == 1) {
						fanNum = 2;
					} else {
						fanNum = 1;
					}
					if (engine.paySlot == 2) {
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
						FanName[i3] + ":" + Integer.toString(fanNum) + " ");
			}
		}

		// IsPlayerSelected needs at least 7 entries. Index 0 counts 6, indexes 1-2 count 4, and
		// indexes 3-6 count 2.
		for (int i2 = 0; i2 <= 6; i2++) {
			if (player.IsPlayerSelected[i2] == true) {
				if (i2 == 0)
					fanNum = 6;
				else if (i2 < 3)
					fanNum = 4;
				else
					fanNum = 2;

				tempstrFan = StrUtil.concat(tempstrFan, HunFanName[i2] + ":"
						+ Integer.toString(fanNum));
			}
		}
		// A total above 10 prints 爆 instead of the number.
		if (game.players[iHuIndex].fan > 10)
			tempstrFan = StrUtil.concat(tempstrFan, "  總計:爆");
		else
			tempstrFan = tempstrFan + "  總計:"
					+ Integer.toString(game.players[iHuIndex].fan) + "番";
		// The save and restore keep the translate from shifting later drawing.
		canvas.save();
		TextPaint tp = new TextPaint();
		tp.setTextSize(changePix_X_1280(30));
		tp.setTypeface(font);
		tp.setColor(Color.WHITE);
		StaticLayout layout;
		// The wrap width leaves 20 on each side, which matches the translate offset of 20.
		layout = new StaticLayout(tempstrFan, tp, flowerBitmap.getWidth()
				- changePix_X_1280(40), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
				true);
		x = LayoutHelper.centerOffset(flowerBitmap, nWidth, 2);
		canvas.translate(x + changePix_X_1280(20), y + changePix_Y_1280(23));

		layout.draw(canvas);
		canvas.restore();

	}

}
