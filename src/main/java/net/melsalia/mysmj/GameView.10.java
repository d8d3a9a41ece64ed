package net.melsalia.mysmj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.callbacks.CharPair;
import app.callbacks.ConnectReportTask;
import app.callbacks.GameDrawThread;
import app.callbacks.GameViewTimerTask;
import app.callbacks.PlayerState;
import com.melsalia.utils.Utils;
import java.util.Timer;

public class GameView extends SurfaceView implements SurfaceHolder.Callback{
	public int nWidth = 480;
	public int nHeight = 320;
	public final Game game;
	public final GameEngine engine;
	public BitButtonArray buttons;
	public BitButtonArray sideButtons;
	public BitButton button;

	public Bitmap cursorBitmap;
	public Bitmap buttonBgImage;
	public Bitmap juShouBitmap;
	public Bitmap bgImage;
	public Bitmap arrowBitmap;
	public Bitmap backgroundBitmap;
	public Bitmap cornerImage;
	public Bitmap defenDigits;
	public Bitmap flowerBitmap;
	public Bitmap buttonImage;
	public Bitmap frameBitmap;
	public Bitmap tileBitmap;
	public Bitmap rightTileBack;
	public Bitmap bgBitmap;
	public Bitmap bannerBitmap = null;
	public Bitmap overlayBitmap = null;
	public Bitmap scoreBitmap = null;
	public Bitmap hintBitmap = null;
	public Bitmap talkPanelBitmap = null;
	public Bitmap ownerBannerBitmap = null;
	public Bitmap endBitmap = null;
	public Bitmap centerTalkBubble = null;
	
	public Bitmap[] charImages;
	public Bitmap[] avatarBitmaps;
	public Bitmap[] backBitmaps;
	public Bitmap[] tileBitmaps;
	public Bitmap[] handBitmaps;
	public Bitmap[] actionBitmaps;
	public Bitmap[] actionBitmaps2;
	public Bitmap[] tileBitmaps2;
	public Bitmap[] numberBitmaps;
	public Bitmap[] bonusTiles;

	public GameDrawThread drawThread;
	public Timer timer;
	
	public boolean actionFlagV0;

	public boolean actionFlagX0;
	
	public boolean actionFlagY0;
	
	public boolean dealerFlag;
	
	public int currentRound;
	
	public boolean actionFlagW0;	//骰子标记

	public int defenAnimFrame;

	public int dealerIndex;
	public final ConnectReportTask inputController;
	public int flagQ0;
	public int flagN0;

	public int displayNumber;
	public final char[] charBuffer;
	public final int[] cardCounts;
	public final int[] lastCCCount = new int[4];
	public void GetNetGameInfo() {
		char[] info = new char[1000];
		engine.netgetgameinfo(info);

		// Each player has three flag chars starting at index 3. Player 0 reads 3 to 5 and player 3
		// reads 12 to 14. Only the value 1 sets a flag; any other value clears it.
		for (int playerIdx = 0, i2 = 3; playerIdx < 4; playerIdx++, i2 += 3) {
			PlayerState player = game.players[playerIdx];
			if (info[i2] == 1) 
				player.bDoubleScore = true;
			else
				player.bDoubleScore = false;
			if (info[i2+1] == 1)
				player.bWaitingAd = true;
			else
				player.bWaitingAd = false;
			// Seat id 6 is the value PlaySoundList compares against: below 6 picks the first voice
			// set.
			if (info[i2+2] == 1) 
				engine.seatIds[playerIdx] = 6;
			else
				engine.seatIds[playerIdx] = 0;
		}
	}

	public void destroyBitmap(){
		
		if (buttons != null) {
            buttons.destroy();
        }
        if (sideButtons != null) {
            sideButtons.destroy();
        }
        Utils.recycle(cursorBitmap);
        Utils.recycle(buttonBgImage);
        Utils.recycle(juShouBitmap);
        Utils.recycle(bgImage);
        Utils.recycle(arrowBitmap);
        Utils.recycle(backgroundBitmap);
        Utils.recycle(cornerImage);
        Utils.recycle(defenDigits);
        Utils.recycle(flowerBitmap);
        Utils.recycle(buttonImage);
        Utils.recycle(frameBitmap);
        Utils.recycle(bannerBitmap);
        Utils.recycle(overlayBitmap);
        Utils.recycle(scoreBitmap);
        Utils.recycle(hintBitmap);
        Utils.recycle(talkPanelBitmap);
        Utils.recycle(ownerBannerBitmap);
        Utils.recycle(endBitmap);
        Utils.recycle(centerTalkBubble);
        Utils.recycle(tileBitmaps2);
        Utils.recycle(handBitmaps);
        Utils.recycle(actionBitmaps);
        Utils.recycle(actionBitmaps2);
        Utils.recycle(avatarBitmaps);
        Utils.recycle(backBitmaps);
        Utils.recycle(bonusTiles);
        Utils.recycle(numberBitmaps);
        Utils.recycle(tileBitmap);
        Utils.recycle(rightTileBack);
        Utils.recycle(bgBitmap);
	}

	public void InitButton(){
		// The call order fixes each button's index for GetButton. GetButton(3) in OnTimer is the
		// fourth button added, and it is the same resource in both branches. Only indices 0, 1, 2
		// and 6 depend on paySlot.
		buttons = new BitButtonArray();
		
		if(engine.paySlot == 2) {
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
		
		
		sideButtons = new BitButtonArray();
		sideButtons.NewButton1280(getResources(), 2131099867, "");
		sideButtons.NewButton1280(getResources(), 2131100172, "");
		sideButtons.NewButton1280(getResources(), 2131100172, "");
		sideButtons.NewButton1280(getResources(), 2131100172, "");
		sideButtons.NewButton1280(getResources(), 2131100172, "");
	}

	public void InitLast(){
		for(int i=0;i<4;i++)
			 lastCCCount[i] = -1;
	}

	public Bitmap InitRole(int i){
		Bitmap bitmap ;
		if(i==1)
			 bitmap = From1280(getResources(), 2131099660);
		else
			 bitmap = From1280(getResources(), 2131099659);
		return bitmap;
	}
	
	public void drawRotateBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float rotateAngle){
		if(canvas == null || bitmap == null || bitmap.isRecycled())
			return;
		Matrix matrix = new Matrix();
		// Rotation is about the bitmap centre. For a 100x60 bitmap, translate by (-50,-30),
		// rotate, then translate by (50+left, 30+top), so an unrotated draw puts the top-left
		// corner at (left, top).
		int _left=bitmap.getWidth()/2;
		int _top=bitmap.getHeight()/2;
		matrix.postTranslate(-_left, -_top);//把图片中心平移到(0,0)
		matrix.postRotate(rotateAngle);//按指定角度旋转
		matrix.postTranslate(_left + left,_top + top);//再平移到目标位置
		canvas.drawBitmap(bitmap, matrix,null);
	}

	public void drawByScale(Canvas canvas, Bitmap b, float x, float y, float scale, boolean isBlend, float rotateAngle) {
		if(canvas == null || b == null || b.isRecycled())
			return;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// A scaled copy is made on every call and recycled at the end, so the caller's bitmap is
		// never modified.
		Bitmap bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		Matrix matrix2 = new Matrix();
		int left = b.getWidth()/2;
		int top = b.getHeight()/2;
		matrix2.postTranslate(-left, -top);
		matrix2.postRotate(rotateAngle);
		matrix2.postTranslate(left+x,top+y);
		if (isBlend) {
			Paint paint = new Paint();
			// Alpha 120 of 255 draws at roughly 47% opacity.
			paint.setAlpha(120);
			if(rotateAngle == 0)
				canvas.drawBitmap(bitmap, x, y, paint);
			else
				canvas.drawBitmap(bitmap, matrix2, paint);
		}else {
			if(rotateAngle == 0)
				canvas.drawBitmap(bitmap, x, y, null);
			else
				canvas.drawBitmap(bitmap, matrix2, null);
		}
		bitmap.recycle();
	}


	public void drawSezi(Canvas canvas)
	{
		int dealerSeat = game.dealerSeat;
		GameEngine gameEngine = engine;
		// actionFlagW0 is armed while the dealer seat is not 3. The first call that sees seat 3
		// clears it, so actionFlagV0 and bshowingad are set only once per switch to seat 3.
		if (dealerSeat != 3) {
			actionFlagW0 = true;
		} else {
			if (actionFlagW0) {
				actionFlagW0 = false;
				actionFlagV0 = true;
				gameEngine.bshowingad = true;
			}

			if (gameEngine.isConnected) {
				if ((dealerSeat = game.lastDiscardSeat) == 0 && !actionFlagX0) {
					actionFlagX0 = true;
					if(!dealerFlag && MelsaliaApplication.getInstance().soundPool != null)
						MelsaliaApplication.getInstance().soundPool.play(20);
				} else if (dealerSeat == 1 && !actionFlagY0) {
					actionFlagY0 = true;
					if(!dealerFlag && MelsaliaApplication.getInstance().soundPool != null)
						MelsaliaApplication.getInstance().soundPool.play(20);
				}
			}

			dealerSeat = game.currentPlayer;

			if (dealerSeat == 1 && gameEngine.isConnected)
			{
			}

			if (game.dealerSeat == 3 && dealerSeat >= 0) {
				// From here dealerSeat no longer holds a seat; it is reused as the horizontal
				// offset for the dice.
				dealerSeat = Utils.changePix_X(120);
				int[] a1 = new int[10];
				int[] a2 = new int[10];

				// Screens up to 480 wide use the coordinates as raw pixels. Wider screens pass
				// them through changePix_X and changePix_Y.
				if (gameEngine.screenWidth <= 480) {
					a1[0] =50; a2[0]=33;
					a1[1] =60; a2[1]=44;
					a1[2] =76; a2[2]=63;
					a1[3] =90; a2[3]=75;
					a1[4] =115; a2[4]=108;
					a1[5] =128; a2[5]=125;
					a1[6] =145; a2[6]=142;
					a1[7] =159; a2[7]=156;
					a1[8] =178; a2[8]=163;
					a1[9] =194; a2[9]=171;
				} else {
					a1[0] =Utils.changePix_X(92); a2[0]=Utils.changePix_Y(59);
					a1[1] =Utils.changePix_X(114); a2[1]=Utils.changePix_Y(76);
					a1[2] =Utils.changePix_X(126); a2[2]=Utils.changePix_Y(94);
					a1[3] =Utils.changePix_X(141); a2[3]=Utils.changePix_Y(130);
					a1[4] =Utils.changePix_X(186); a2[4]=Utils.changePix_Y(174);
					a1[5] =Utils.changePix_X(212); a2[5]=Utils.changePix_Y(202);
					a1[6] =Utils.changePix_X(233); a2[6]=Utils.changePix_Y(220);
					a1[7] =Utils.changePix_X(258); a2[7]=Utils.changePix_Y(238);
					a1[8] =Utils.changePix_X(287); a2[8]=Utils.changePix_Y(254);
					a1[9] =Utils.changePix_X(325); a2[9]=Utils.changePix_Y(255);
				}

				Bitmap bitmap;
				int dd = game.currentPlayer;
				// Values 0 to 9 index both charImages and the coordinate tables, so those arrays
				// need at least 10 entries. Values 10 to 14 draw the two dice instead, and 15 or
				// more draws nothing.
				if(dd < 10){
					bitmap = charImages[dd];
					JoyDraw(canvas, bitmap, a1[dd], a2[dd], null);
				}
				else if (dd >= 10 && dd < 15){
					dd = game.sezipoint[0];
					// Die values 1 to 6 map to tileBitmaps 0 to 5. Anything outside that range is
					// skipped rather than indexed.
					if(dd <= 6 && dd >= 1){
						bitmap = tileBitmaps[dd-1];
						JoyDraw(canvas, bitmap, dealerSeat + Utils.changePix_X(218), Utils.changePix_Y(221), null);
					}
					dd = game.sezipoint[1];
					if(dd <= 6 && dd >= 1){
						bitmap = tileBitmaps[dd-1];
						JoyDraw(canvas, bitmap, dealerSeat + Utils.changePix_X(215), Utils.changePix_Y(278), null);
					}
				}
			}
		}
	}
	
	public int getCurrentScreenPix(int pix, boolean isY){
		if(isY){
			return changePix_Y(pix, nHeight);
		}else 
			return changePix_X(pix, nWidth);
	}

	
	public void JoyDrawBlend(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
		if (canvas == null || bitmap == null || bitmap.isRecycled())
			return;
		Paint paint2 = new Paint();
		paint2.setAlpha(120);
		canvas.drawBitmap(bitmap, x, y, paint2);
	}

	public void JoyDraw(Canvas canvas,  Bitmap bitmap, float left, float top, Paint paint) {
		if(canvas == null || bitmap == null || bitmap.isRecycled())
			return;
		canvas.drawBitmap(bitmap, left, top, null);
	}

	public void myDraw() {
		Canvas canvas = null;
		try {
			// lockCanvas can return null when the surface is not ready. The draw helpers return
			// early on a null canvas, and the canvas is posted only when one was obtained.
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
		char[] asoundlist = new char[10];
		int scrWidth = engine.getsoundlist(asoundlist);
		if (!dealerFlag && MelsaliaApplication.getInstance().soundPool != null) {
			int seat = 0;
			if(scrWidth == 1) {
				// asoundlist[1] is used as an index into seatIds, so it must be 0 to 3. Sound only
				// plays when the engine reports exactly one entry; the count is returned either
				// way.
				if(engine.seatIds[asoundlist[1]] < 6)
					seat = 0;
				else
					seat = 1;
				int type = asoundlist[0];	// 音频类型
				if(type == 18) {
					int value1 = asoundlist[2];
					int value2 = asoundlist[3];
					if(seat != 0) {
						zhenrenyuyin(value1, value2, true);
					}else {
						zhenrenyuyin(value1, value2, false);
					}
					// A nonzero seat char triggers the score check. A negative score from
					// behuother sends nothing. Otherwise the handler gets message 111 saying the
					// fan count is under 5 and the hand cannot win.
					if (asoundlist[1] != '\0') {
						int score = engine.behuother();
						if (score >= 0) {
							String s = "番数(" + Integer.toString(score) + ")不足5番，不能胡牌";
							Message msg = Message.obtain();
							msg.what = 111;
							msg.obj = (Object) s;
							engine.handler.sendMessage(msg);
						}
					}
					
				} else {
					switch (type) {
						case 0:
							if(engine.isConnected) {
								MelsaliaApplication.getInstance().soundPool.play(67);
							}
							break;
						case 3:
							if(engine.isConnected) {
								MelsaliaApplication.getInstance().soundPool.play(73);
							}
							break;
						case 4:
							if(engine.isConnected) {
								MelsaliaApplication.getInstance().soundPool.play(70);
							}
							break;
						case 5:
							if(engine.isConnected) {
								MelsaliaApplication.getInstance().soundPool.play(72);
							}
							break;
						case 6:
							if(engine.isConnected) {
								MelsaliaApplication.getInstance().soundPool.play(68);
							}
							break;
						case 19:
							if(engine.isConnected) {
								MelsaliaApplication.getInstance().soundPool.play(71);
							}
							break;
						case 17:
							break;
						case 1:
						case 2:
							if(engine.isConnected) {
								MelsaliaApplication.getInstance().soundPool.play(69);
							}
							break;
					}
				}
			}
		}
		return scrWidth;

	}
	
	public void zhenrenyuyin(int i, int j, boolean bZhaiGuan){
		if(!dealerFlag && MelsaliaApplication.getInstance().soundPool != null){
			int id = 0;
			if(engine.isConnected){
				// Voice ids come from an offset. For i of 0 to 2 and j = 5 the id is 37; for i = 3
				// and j = 5 it is 64. i = 4 always plays 71, and other values play nothing.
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
		if (engine.isAdEnabled) {
			// The flag is cleared before the thread starts, so repeated calls start no further
			// report thread until isAdEnabled is set again.
			engine.isAdEnabled = false;
			new Thread(inputController).start();
		}
	}

	public void OnTimer(){
		// dealerIndex counts ticks modulo 2, so defenAnimFrame drops by one every 40 ms at the 20
		// ms tick rate.
		if(++dealerIndex >= 2) {
			dealerIndex = 0;
			if(defenAnimFrame > 0)
			{
				defenAnimFrame--;
				engine.isEnabled = true;
			}
		}
        
        if(engine.isInGame)
        {
            int netState = engine.onnettimer();
            if(netState == 2)
            {
			    char[] abyte1 = new char[10];
			    engine.getplayeraction(abyte1);
			    for (int i1 = 0; i1 < 4; i1++) {
			        game.players[i1].action = abyte1[i1];
			    }
			    GetGameInfo();
			    engine.isEnabled = true;
            }

			// In a network game, flagQ0 wraps every 10 ticks (200 ms) and flagN0 every 5 of those,
			// so engine.ontime() runs once per 50 ticks, about once a second. The other ticks
			// return early and never reach the local countdown below.
			flagQ0++;
			if(flagQ0 < 10)
				return;
			flagQ0 = 0;
			flagN0++;
			if(flagN0 >= 5){
				flagN0 = 0;
				
				displayNumber = engine.ontime();
				if(displayNumber == 0 && game.dealerSeat == 1){
					if(game.drawCount == 0){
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
						else if(game.isPaused){
							PlayerState player = game.players[0];
							// Slot CardNum is the tile past the first CardNum. If it is not
							// enabled, the loop overwrites PlayedMj on every enabled match, so the
							// last enabled tile wins. HandMj is the fallback when no tile is
							// enabled, and also when slot CardNum is enabled.
							if(!player.m_bEnabled[player.CardNum]){	
								int n = 0;
								for (int m = 0; m < player.CardNum; m++) {
									if(player.m_bEnabled[m]){
										CharPair charpair = player.PlayedMj;
										CharPair charpair1 = player.Mj[m];
										charpair.first = charpair1.first;
										charpair.second = charpair1.second; 
										n = 1;
									}
								}
								if(n == 0){
									CharPair charpair2 = player.PlayedMj;
									CharPair charpair4 = player.HandMj;
									charpair2.first = charpair4.first;
									charpair2.second = charpair4.second;
								}
							} else{
								CharPair charpair3 = player.PlayedMj;
								CharPair charpair5 = player.HandMj;
								charpair3.first = charpair5.first;
								charpair3.second = charpair5.second;
							}
							char[] msg = new char[129];
							for (int k = 0; k < 129; k++) {
								msg[k] = 0;
							}
							// Type 2 carries the chosen tile in slot 3. Type 1 above sends 0
							// there. GetGameInfo is called right after each send so the view
							// reflects the new state.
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
				engine.isEnabled = true;
			}
			return;
		}
		
        if(currentRound > 0)
        {
        	currentRound--;
            // engine.isEnabled is set only on the tick that brings currentRound down to exactly 0.
            if(currentRound == 0)
            	engine.isEnabled = true;
        }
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
			engine.isEnabled = true;
			break;
			
		case 3:
			GetGameInfo();
            Log.v("1234",Integer.toString(game.tileCount));
            
            char[] actionArr1 = new char[10];
			engine.getplayeraction(actionArr1);
            for (int i = 0; i < 4; i++) {
            	game.players[i].action = actionArr1[i];
            }
			engine.isEnabled = true;
			break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder j1, int k1, int l1, int i2) {
		engine.isEnabled = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		drawThread = new GameDrawThread(getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
		timer = new Timer();
		// Ticks every 20 ms, so OnTimer runs about 50 times per second on the timer thread, not
		// the UI thread.
		timer.schedule(new GameViewTimerTask(this), 0L, 20L);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// Cancel the timer and stop the draw thread before saving, so no tick or frame touches the
		// engine while it is being saved. The join is retried until it succeeds, because an
		// interrupt must not let saving start while the draw thread is still running.
		timer.cancel();
		drawThread.setFlag(false);
	
		boolean flag = true;
		while (flag)
			try {
				drawThread.join();
				flag = false;
			} catch (InterruptedException interruptedexception) {
			}
		if (!engine.isInGame) {
			// The flag is read before engine.save(), so the reload decision uses the value from
			// before saving.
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
        engine.bShowBanner = false;
        // Release the engine's view link and recycle bitmaps before the superclass detaches.
        engine.releaseGameView();
        destroyBitmap();
        MelsaliaApplication.getInstance().destroySound();
        super.onDetachedFromWindow();
    }
}
