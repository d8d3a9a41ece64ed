package net.melsalia.mysmj;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;
import java.util.Timer;

/**
 * 这个类当前在图像显示上使用SUFACYVIEW
 */

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	public String[] talkstr;

	
	public int nWidth = 480; // 该控件的实际宽度
	public int nHeight = 320; // 该控件的实际高度

	public Bitmap juShouBitmap;


	public Bitmap[] handBitmaps;

	public Bitmap cursorBitmap;
	public Bitmap bgImage; // 不可出的牌上的遮罩
	public Bitmap tileBitmap;
	public Bitmap rightTileBack;
	public Bitmap ownerBannerBitmap = null;

	public final Game game;
	public final GameEngine engine;

	public final char[] charBuffer;
	public BitButton button;	// 按钮
	public Bitmap talkPanelBitmap = null; //谈话面板
	public Bitmap endBitmap = null;
	public BitButtonArray sideButtons;
	public BitButtonArray buttons;
	public Bitmap backBitmaps[]; // 麻将背牌
	public Bitmap bannerBitmap; // 发牌动画时的牌背
	public Bitmap[] tileBitmaps;
	public Bitmap[] tileBitmaps2;
	public Bitmap[] bonusTiles; // 门风图标
	public Bitmap centerTalkBubble = null;

	public Timer timer;

	public int nAllTop = 0, nAllLeft = 0;

	public int currentRound;
	
	public int GetCCCount()
	{
		// The count is 83 minus CurrMjIndex, clamped so it is never negative. For example, an
		// index of 80 gives 3, and 90 gives 0.
		int a = 83 - game.CurrMjIndex;
		if ( a < 0 ) a = 0;
		return a;
	}

	// 画平麻自己
	public void DrawFlatPS(Canvas canvas)
	{
		int i;
		int gap = 0;
		int x, y; // 初始坐标
		int cx; // 杠牌的横坐标
		int nWidth;
		int nHeight;

		
		int nCC, nCC_Height;
		nCC = game.players[0].CardNum;
		nCC_Height = tileBitmap.getHeight();
		nWidth =  tileBitmaps2[0].getWidth();
		nHeight =  tileBitmaps2[0].getHeight();

		// This centres room for 13 tiles, one drawn tile and a scaled gap of 50-18. If the view is
		// 1280 wide, tiles are 60 wide and the gap scales to 32, x is (1280-780-60-32)/2 = 204.
		x = (this.nWidth - 13 * nWidth - nWidth - changePix_X_1280(50-18, this.nWidth)) / 2;
		y = this.nHeight - nHeight;
		
		if ( !(game.m_bFapaiAni)) 
		{
			// Outside the deal animation, the hand shifts right by one tile width per missing
			// tile. A 10-tile hand moves 3 widths, so its right end stays beside the drawn tile.
			x=x+(13-game.players[0].CardNum)*nWidth;
		}	

		// From animation frame 20 on, only tile backs are drawn. Returning here also skips melds
		// and the drawn tile.
		if ( game.m_bFapaiAni == true && game.m_nFapaiAni >= 20 )
		{
			for ( int j=0; j<game.players[0].CardNum; j++)
			{
				JoyDraw( canvas,  bannerBitmap, x + nWidth * j, y, null);
			}
			if ( game.players[0].bHand )
			{
				JoyDraw( canvas,  bannerBitmap, 
						x + nWidth * game.players[0].CardNum + changePix_X_1280(50-18, this.nWidth), y, null);
			}
			return;
		}
				
		// In this case the hand is re-centred on its own width, without the drawn-tile gap.
		if ( game.players[0].CardNum >= 13 && game.players[0].IsTileUsed[86] && game.players[0].bhu && game.dealerSeat == 2 )
		{
			x = (this.nWidth - game.players[0].CardNum * nWidth) / 2;
		}
		// While button 22 is shown, selected tiles are raised 15 scaled units and no mask is
		// drawn. Otherwise, disabled tiles get the bgImage mask.
		if ( buttons.GetButton(22).Visibled )
		{
			for ( i=0; i<game.players[0].CardNum; i++ )
			{
				if ( game.players[0].m_bSelected[i] )
					DrawMj( canvas, game.players[0].Mj[i], (x + i * nWidth), y - changePix_X(15), 0 );
				else
					DrawMj( canvas, game.players[0].Mj[i], x + i * nWidth, y, 0 );
			}
		}
		else
		{
			for ( i=0; i<game.players[0].CardNum; i++ ) 
			{			
				DrawMj( canvas, game.players[0].Mj[i], x + i * nWidth, y, 0 );
				
				if ( game.players[0].m_bEnabled[i] == false )
				{
					JoyDraw( canvas, bgImage, x + i * nWidth, y, null);
				}
			}
		}

		// x now points past the hand and gap, where the drawn tile goes later. Melds use their own
		// cursor starting at 0.
		x = x + game.players[0].CardNum * nWidth + changePix_X_1280(50-18, this.nWidth);

		i=0;

		for ( int k=0; k<game.players[0].gMjNum; k++ )
		{
			cx = i;
			for ( int k1=0; k1<3; k1++ )
			{
				// 记下第四张杠牌的位置
				if ( k1 == 1 )
					gap = cx;

				// The slot equal to gMjPos is drawn sideways with the rightTileBack size,
				// bottom-aligned. The other slots stand upright.
				if ( game.players[0].gMjPos[k] == k1 )
				{
					DrawCCMj( canvas, game.players[0].gMj[k].primarySlots[k1], cx, this.nHeight - rightTileBack.getHeight(), 2);
					cx = cx + rightTileBack.getWidth();
				}
				else
				{
					DrawCCMj( canvas,
						game.players[0].gMj[k].primarySlots[k1],
						cx, changePix_Y(480, this.nHeight) - nCC_Height, 0);
					cx = cx + tileBitmap.getWidth();
				}
			}
			// A four-tile meld stacks over the middle slot. It is face down when m_nGangType is 0,
			// and sideways when the middle slot is the rotated one.
			if ( game.players[0].gMj[k].count == 4 )
			{
				if ( game.players[0].m_nGangType[k] == 0 )
				{
					JoyDraw( canvas, backBitmaps[0], gap, changePix_Y(480, this.nHeight) - nCC_Height - changePix_Y(10, this.nHeight), null);
				}
				else
				{
					if ( game.players[0].gMjPos[k] == 1 )
					{
						DrawCCMj( canvas,
							game.players[0].gMj[k].primarySlots[3], gap,
							this.nHeight - nCC_Height - changePix_Y_1280(3, this.nHeight), 2 );						
					}
					else
					{
						DrawCCMj( canvas,
							game.players[0].gMj[k].primarySlots[3], gap,
							changePix_Y(480, this.nHeight) - nCC_Height - changePix_Y(10, this.nHeight), 0 );						
					}
				}
			}
			// The next meld starts 10 scaled units after this one.
			i=cx+changePix_X(10, this.nWidth);
		}

		if ( buttons.GetButton(22).Visibled )
		{
			if ( game.players[0].bHand )
			{
				// Index CardNum of m_bSelected and m_bEnabled belongs to the drawn tile, so these
				// arrays need CardNum+1 entries.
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
					JoyDraw( canvas, bgImage, x, y, null);
				}
				// Once the game is finished, any tileCount outside 0..6 is reset to 6.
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

		// The left player is players[2]. Melds go top to bottom, then the hand, with y carried
		// through.
		y = changePix_Y(25, nHeight);
		tileStep = changePix_Y_1280(30, nHeight);
		x2 = Utils.changePix_X_1280(20);

		/********************************************************************************************************
				// 画出杠牌
		********************************************************************************************************/

		for (k=0; k<game.players[2].gMjNum; k++) 
		{
			if ( game.players[2].gMj[k].count == 4 )
			{
				// 暗杠
				if ( game.players[2].m_nGangType[k] == 0 )
				{
					drawSmallMj( canvas, game.players[2].gMj[k].primarySlots[0], x2, y, 2);
					drawSmallMj( canvas, game.players[2].gMj[k].primarySlots[1], x2, y + tileStep, 2);
					drawSmallMj( canvas, game.players[2].gMj[k].primarySlots[2], x2, y + tileStep * 2, 2);
					drawByScale( canvas, backBitmaps[1], x2, y + tileStep - changePix_Y_1280(15), 0.9f, false, 0 );

					y += (tileStep * 3 + Utils.changePix_Y(5));
					continue;
				}	
			}
			y1 = y; // 上次y的位置
			for (k1=0; k1<3; k1++) 
			{						
				if ( k1 == 1 )
					y1 = y;

				if ( game.players[2].gMjPos[k] == k1 )
				{
					// A sideways tile gets 6 units of space before it when not first, and takes 40
					// units instead of tileStep.
					if ( k1 > 0 )
						y += Utils.changePix_Y(6);
					// y1 keeps the middle tile's position, so a fourth tile can stack there.
					if ( k1 == 1 )
						y1 = y;
						
					drawSmallMj( canvas,  game.players[2].gMj[k].primarySlots[k1],
						x2, y, 0 );
					y += changePix_Y_1280(40, nHeight);
				}	
				else
				{
					drawSmallMj( canvas,  game.players[2].gMj[k].primarySlots[k1],
						x2, y, 2 );
					y += tileStep;
				}
			}
			if ( game.players[2].gMj[k].count == 4 )
			{
				if ( game.players[2].gMjPos[k] == 1 )
					drawSmallMj( canvas,  game.players[2].gMj[k].primarySlots[3],
							x2, y1 - Utils.changePix_Y(7), 0);
				else
					drawSmallMj( canvas,  game.players[2].gMj[k].primarySlots[3],
							x2, y1 - Utils.changePix_Y(7), 2);
			}
			y += Utils.changePix_Y(5);
		}

				/********************************************************************************************************
					// 画出手牌
				********************************************************************************************************/

		x1 = 0;
		
		// There is an extra 20-unit indent unless dealerSeat is 2.
		if (game.dealerSeat == 2)
			x1+=0;
		else
			x1+=changePix_X_1280(20);

		x  = x1+Utils.changePix_X_1280(20);

		// 显示牌背
		if (game.dealerSeat == 1 && currentRound == 0)
		{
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
			// This steps back two tiles, then adds one rightTileBack height before the drawn or
			// winning tile.
			y -= tileStep * 2;
			y += Utils.changePix_Y(5);
			
			y += rightTileBack.getHeight();
		}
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
		if ( engine.isInGame == false )
			return;
		// Only players 0 to 2 have a marker. It is drawn only while both flags are set and
		// dealerSeat is not 1.
		if (game.players[0].bDoubleScore && game.players[0].bWaitingAd && game.dealerSeat != 1 )
		{
			JoyDraw(canvas, juShouBitmap, changePix_X(80 + 66), changePix_Y(350), null);
		}
		if (game.players[1].bDoubleScore && game.players[1].bWaitingAd && game.dealerSeat != 1 )
		{
			JoyDraw(canvas, juShouBitmap, changePix_X(330 + 286), changePix_Y(88), null);
		}
		if (game.players[2].bDoubleScore && game.players[2].bWaitingAd && game.dealerSeat != 1 )
		{
			JoyDraw(canvas, juShouBitmap, changePix_X(70 + 66), changePix_Y(88), null);
		}
	}

	public void DrawPlayCurrMj(Canvas canvas)
	{
		int x0 = changePix_X(280 + 90, nWidth);
		int y0 = changePix_Y(230 + 50, nHeight);
		int x1 = changePix_X(455 + 160, nWidth);
		int y1 = changePix_Y(60 + 90, nHeight);
		int x2 = changePix_X(90 + 280, nWidth);
		int y2 = changePix_Y(38 + 50, nHeight);
		int x3 = changePix_X(0 + 130, nWidth);
		int y3 = changePix_Y(60 + 90, nHeight);

		// players must hold 4 entries. Players 2 and 3 use the x3/y3 and x2/y2 positions
		// respectively, not positions matching their index.
		for (int i = 0; i < 4; i++)
		{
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
		if (engine.isInGame == false)
			return;

		//假如处于发送话语按钮的情况下
		if (sideButtons.GetButton(1).Visibled)
		{
			// The panel is decoded on first display and kept for later frames.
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
			// Side buttons 1 to 4 show talkstr[0..3], so talkstr needs at least 4 entries.
			for ( idx=1 ; idx<=4; idx++ )
			{
				canvas.drawText(talkstr[idx-1], sideButtons.GetButton(idx).left + Utils.changePix_X(3), sideButtons.GetButton(idx).top + Utils.changePix_Y(23), mPaint);
			}
		}

		// Speech bubbles after this point use the darker colour. The button text above used the
		// light one.
		mPaint.setColor(Color.rgb(143, 92, 32));
		
		if ( engine.nshuohuatime[0] >  0 && endBitmap != null) 
		{
			x = Utils.changePix_X(0) ;
			y = Utils.changePix_Y(178 + 74);
			JoyDraw( canvas, centerTalkBubble, x, y, null);
			canvas.drawText(engine.shuohuastr[0], x+Utils.changePix_X(8), y+Utils.changePix_Y(28), mPaint);
		}
		if ( engine.nshuohuatime[1] >  0 && ownerBannerBitmap != null) 
		{
			x = Utils.changePix_X(200 + 222) ;
			y = Utils.changePix_Y(55);
			JoyDraw( canvas, ownerBannerBitmap, x, y, null);
			canvas.drawText(engine.shuohuastr[1], x+Utils.changePix_X(8), y+Utils.changePix_Y(38), mPaint);
		}
		if ( engine.nshuohuatime[2] >  0 && endBitmap != null)
		{
			x = Utils.changePix_X(88+0);
			y = Utils.changePix_Y(55);
			JoyDraw( canvas, endBitmap, x, y, null);
			canvas.drawText(engine.shuohuastr[2], x+Utils.changePix_X(8), y+Utils.changePix_Y(38), mPaint);
		}
	}

	/************************************************************************
	画指示器和门风图标
	************************************************************************/
	public void DrawText(Canvas canvas)
	{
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
	// Each reference coordinate is scaled in place, x by width and y by height. This must run
	// before any position is read.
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

		JoyDraw( canvas, cursorBitmap, nAllLeft+Utils.changePix_X(410), nAllTop+Utils.changePix_Y(15), null);

		// m_nMenFeng runs 1..4 and maps to bonusTiles[0..3]. The icon is drawn only when both
		// winds are in range.
		if (game.players[0].m_nQuanFeng >= 1 && game.players[0].m_nQuanFeng <= 4 
			&& game.players[0].m_nMenFeng >= 1 && game.players[0].m_nMenFeng <= 4) {
				JoyDraw(canvas, bonusTiles[game.players[0].m_nMenFeng - 1],
						j_z_pos[13][0] ,j_z_pos[13][1], null);
		}

		if ( game.players[1].m_nQuanFeng >= 1 && game.players[1].m_nQuanFeng <= 4 
			&& game.players[1].m_nMenFeng >= 1 && game.players[1].m_nMenFeng <= 4) {
				JoyDraw(canvas, bonusTiles[game.players[1].m_nMenFeng - 1],
						j_z_pos[15][0] ,j_z_pos[15][1], null);
		}

		if (game.players[2].m_nQuanFeng >= 1 && game.players[2].m_nQuanFeng <= 4 
			&& game.players[2].m_nMenFeng >= 1 && game.players[2].m_nMenFeng <= 4
			) 
		{
			JoyDraw(canvas, bonusTiles[game.players[2].m_nMenFeng - 1],
				j_z_pos[19][0] ,j_z_pos[19][1],	
				null);
		}
	}

	public void DrawTing(Canvas canvas) {}


    public Bitmap From1280(Resources r, int id)
    {                
		// Only an exact 1280x720 screen uses decodeBgResource123. Every other size uses
		// decode1280.
		if ((MelsaliaApplication.getInstance().screenWidth==1280) 
		        &&(MelsaliaApplication.getInstance().screenHeight==720))
		        return  Utils.decodeBgResource123(r, id);
	
		return Utils.decode1280(r, id);
	}

}
