/*
 * Draws a room-selection screen on a SurfaceView and turns taps on its bitmap buttons into
 * GameEngine calls. The constructor runs a DdzNetRoomInitTask on its own thread, and showSplash
 * limits drawing and touch to the splash image until it is cleared. Surface callbacks start and
 * stop a DdzNetRoomDrawThread that is handed this view. Each frame reads GameEngine fields such as
 * rooms, score, counters and loading flags. It paints the background, buttons, labels, at most one
 * loading overlay and two prize panels. Button numbers are fixed by creation order in initBitmap
 * and tie drawing to onTouchEvent, which sends room and prize messages, opens or closes panels, or
 * disconnects.
 */
package net.melsalia.mysmj;

import helpers.LayoutHelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import app.callbacks.IntPair;
import app.callbacks.DdzNetRoomInitTask;
import app.callbacks.DdzNetRoomDrawThread;

import java.util.Random;

/**
 * Public fields are shared between the UI thread, which handles touches and surface callbacks, and
 * the threads this view starts. Visibility flags set in onTouchEvent show up in the next frame
 * drawn.
 */
public class DdzNetRoomView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Fourteen buttons, numbered by the order of the NewButton1280 calls in initBitmap. onDraw and
	 * onTouchEvent address them only by number, so reordering those calls changes what each tap
	 * does.
	 */
	public BitButtonArray ButtonArray;
	public Bitmap maleAvatar, femaleAvatar;
	public Bitmap bgBitmap, loadingBitmap;
	public Bitmap hintBitmap;
	public int score;
	public int ndensity;
	public Random random;
	public IntPair[] particles;

	public boolean broomwait = false;
	public DdzNetRoomDrawThread renderThread;
	public final GameEngine gameEngine;
	public Bitmap checkedIcon, uncheckedIcon, prizeIcon, progressBar;
	public Bitmap prizeBackground = null, clockBackground = null;

	public int nLeft = 0;
	public int nTop = 0;

	/**
	 * Draws maxnum as a row of digit bitmaps from left, placing each tile by the zero digit and
	 * the count already drawn. Values of 1,000,000 or more draw nothing. clockDigits must be
	 * loaded first, which onDraw does before its first call.
	 */
	public void DrawClockNum(Canvas canvas, int maxnum, int left, int top) {
		int nweishu = 0;

		int[] n = new int[10];
		for (int i = 0; i < 10; i++)
			n[i] = 0;
		int rest = maxnum;
		if (rest >= 1000000) {
			return;
		}
		nweishu = 0;
		// Splits the value into six decimal digits with the highest in n[5]. For example, 1050
		// gives n[3]=1, n[2]=0, n[1]=5 and n[0]=0, with zeros above.
		n[5] = rest / 100000;
		rest = rest - n[5] * 100000;
		n[4] = rest / 10000;
		rest = rest - n[4] * 10000;
		n[3] = rest / 1000;
		rest = rest - n[3] * 1000;
		n[2] = rest / 100;
		rest = rest - n[2] * 100;
		n[1] = rest / 10;
		rest = rest - n[1] * 10;
		n[0] = rest % 10;

		// draw digits from the highest, skipping leading zeros
		for (int i = 5; i >= 0; i--) {
			// A negative maxnum leaves negative digits, so every digit fails this range check and
			// nothing is drawn. For example, -15 gives n[1]=-1 and n[0]=-5.
			if (n[i] >= 0 && n[i] <= 9) {

				// Once a digit is drawn, nweishu > 0 keeps inner zeros, and i == 0 makes a value
				// of zero show as a single 0. For 1050, the digits 1, 0, 5 and 0 land on tiles 0
				// to 3.
				if (nweishu > 0 || n[i] > 0 || i == 0) {
					canvas.drawBitmap(clockDigits[n[i]], LayoutHelper.offsetByTiles(clockDigits[0], nweishu, left), top -Utils.changePix_Y(6), null);
					++nweishu;
				}
			}
		}

	}

	/**
	 * Indexed by digit value. The slots stay null until the login prize panel is first drawn, when
	 * onDraw loads all ten.
	 */
	public Bitmap[] clockDigits;

	/**
	 * Creates every bitmap and button this view draws. Each button must be created before
	 * GetButton, SetButtonPos or alignRight refer to its index. Buttons 8 to 13 start hidden and 0
	 * to 7 start visible.
	 */
	public void initBitmap() {
		random = new Random();
		particles = new IntPair[50];
		for (int i = 0; i < 50; i++) {
			particles[i] = new IntPair(0);
			// Point i gets an x between i and i+1 times changePix_X(16). For example, with
			// changePix_X(16)=16, i=3 falls in 48 to 63.
			particles[i].first = random.nextInt(Utils.changePix_X(16)) + i * Utils.changePix_X(16);
			// y is the sum of two random draws, so it runs from 0 to
			// changePix_Y(100)+changePix_Y(160)-2 and favours the middle over the ends.
			particles[i].second = random.nextInt(Utils.changePix_Y(100)) + random.nextInt(Utils.changePix_Y(160));
		}
		ButtonArray = new BitButtonArray();
		ButtonArray.NewButton1280(getResources(), R.drawable.btnlong0, "");// room button 0
		ButtonArray.NewButton1280(getResources(), R.drawable.btnlong0, "");// room button 1
		ButtonArray.NewButton1280(getResources(), R.drawable.btnlong0, "");// room button 2
		ButtonArray.NewButton1280(getResources(), R.drawable.btnlong0, "");// room button 3
		ButtonArray.NewButton1280(getResources(), R.drawable.btnlong0, "");// room button 4
		ButtonArray.NewButton1280(getResources(), R.drawable.btnlong0, "");// room button 5

		ButtonArray.NewButton1280(getResources(), R.drawable.hall_set, "");// return to hall button
		ButtonArray.NewButton1280(getResources(), R.drawable.imgdesk, "");// opens the reward panel
		ButtonArray.NewButton1280(getResources(), R.drawable.hall_set, "");// closes the reward panel
		ButtonArray.NewButton1280(getResources(), R.drawable.btnbg, "");
		ButtonArray.NewButton1280(getResources(), R.drawable.backhall, "");
		ButtonArray.NewButton1280(getResources(), 2131099718, "");// claims the login prize
		ButtonArray.NewButton1280(getResources(), R.drawable.hall_set, "");// closes the login prize panel
		ButtonArray.NewButton1280(getResources(), 2131100089, "");

		ButtonArray.GetButton(0).bitButtonDown = From1280(getResources(), R.drawable.btnlong0down);// room button 0
		ButtonArray.GetButton(1).bitButtonDown = From1280(getResources(), R.drawable.btnlong0down);// room button 1
		ButtonArray.GetButton(2).bitButtonDown = From1280(getResources(), R.drawable.btnlong0down);// room button 2
		ButtonArray.GetButton(3).bitButtonDown = From1280(getResources(), R.drawable.btnlong0down);// room button 3
		ButtonArray.GetButton(4).bitButtonDown = From1280(getResources(), R.drawable.btnlong0down);// room button 4
		ButtonArray.GetButton(5).bitButtonDown = From1280(getResources(), R.drawable.btnlong0down);// room button 5

		ButtonArray.GetButton(6).bitButtonDown = From1280(getResources(), R.drawable.hall_set_down);// return to hall button
		ButtonArray.GetButton(7).bitButtonDown = From1280(getResources(), 2131100086);
		ButtonArray.GetButton(8).bitButtonDown = From1280(getResources(), R.drawable.hall_set_down);
		ButtonArray.GetButton(9).bitButtonDown = From1280(getResources(), R.drawable.btnbg);
		ButtonArray.GetButton(10).bitButtonDown = From1280(getResources(), R.drawable.backhall);
		ButtonArray.GetButton(11).bitButtonDown = From1280(getResources(), R.drawable.btngetprize_down);
		ButtonArray.GetButton(12).bitButtonDown = From1280(getResources(), R.drawable.hall_set_down);
		ButtonArray.GetButton(13).bitButtonDown = From1280(getResources(), R.drawable.clock_down);

		ButtonArray.GetButton(8).Visibled = false;
		ButtonArray.GetButton(9).Visibled = false;
		ButtonArray.GetButton(10).Visibled = false;
		ButtonArray.GetButton(11).Visibled = false;
		ButtonArray.GetButton(12).Visibled = false;
		ButtonArray.GetButton(13).Visibled = false;

		bgBitmap = Utils.From1280Strech(getResources(), R.drawable.imgbg);
		loadingBitmap = From1280(getResources(), R.drawable.imgloading);
		hintBitmap = From1280(getResources(), R.drawable.hint);
		markBitmap = From1280(getResources(), R.drawable.mark);

		checkedIcon = From1280(getResources(), R.drawable.imgcheck);
		uncheckedIcon = From1280(getResources(), R.drawable.imguncheck);
		prizeIcon = From1280(getResources(), R.drawable.imggift);
		progressBar = From1280(getResources(), R.drawable.progress);

		maleAvatar = From1280(getResources(), R.drawable.imgman);
		femaleAvatar = From1280(getResources(), R.drawable.imgwoman);

		// panel backgrounds are loaded on first display
		prizeBackground = null;
		clockBackground = null;

		nLeft = 0;
		nTop = 0;

		ButtonArray.SetButtonPos(0, Utils.changePix_X(50), nTop + Utils.changePix_Y(138));
		ButtonArray.SetButtonPos(1, nLeft + Utils.changePix_X(300), nTop + Utils.changePix_Y(138));
		ButtonArray.SetButtonPos(2, nLeft + Utils.changePix_X(550), nTop + Utils.changePix_Y(138));
		ButtonArray.SetButtonPos(3, nLeft + Utils.changePix_X(50), nTop + Utils.changePix_Y(267));
		ButtonArray.SetButtonPos(4, nLeft + Utils.changePix_X(300), nTop + Utils.changePix_Y(267));
		ButtonArray.SetButtonPos(5, nLeft + Utils.changePix_X(550), nTop + Utils.changePix_Y(267));

		ButtonArray.SetButtonPos(6, nLeft + Utils.changePix_X(13), nTop + Utils.changePix_Y(400));
		ButtonArray.SetButtonPos(7, nLeft + Utils.changePix_X(614), nTop + Utils.changePix_Y(397));
		// Button 13 is placed in absolute scaled coordinates, without nLeft or nTop.
		ButtonArray.SetButtonPos(13, Utils.changePix_X(380), Utils.changePix_Y(410));

		ButtonArray.SetButtonPos(8, nLeft + Utils.changePix_X(720), nTop + Utils.changePix_Y(50));
		// Buttons 9 and 10 share one spot, and onDraw shows only one of them at a time.
		ButtonArray.SetButtonPos(9, nLeft + Utils.changePix_X(630), nTop + Utils.changePix_Y(195));
		ButtonArray.SetButtonPos(10, nLeft + Utils.changePix_X(630), nTop + Utils.changePix_Y(195));
		ButtonArray.SetButtonPos(11, nLeft + Utils.changePix_X(340), nTop + Utils.changePix_Y(380));
		// These three calls run last and override the earlier positions of buttons 6 and 8. Each
		// of 12, 6 and 8 gets its x from alignRight and y 0, so they share the top edge.
		ButtonArray.SetButtonPos(12, LayoutHelper.alignRight(ButtonArray, 12, MelsaliaApplication.getInstance().screenWidth), 0);
		ButtonArray.SetButtonPos(6, LayoutHelper.alignRight(ButtonArray, 6, MelsaliaApplication.getInstance().screenWidth), 0);
		ButtonArray.SetButtonPos(8, LayoutHelper.alignRight(ButtonArray, 8, MelsaliaApplication.getInstance().screenWidth), 0);
		clockDigits = new Bitmap[10];
		for (int i = 0; i < 10; i++)
			clockDigits[i] = null;
	}

	/**
	 * While this is true, onDraw paints only the splash bitmap, or nothing if that is null, and
	 * onTouchEvent ignores input. Nothing in this class clears it.
	 */
	public boolean showSplash = true;

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null)
			return;
		if (showSplash) {
			if (MelsaliaApplication.getInstance().splashBitmap != null) {
				canvas.drawBitmap(MelsaliaApplication.getInstance().splashBitmap, 0, 0, null);
			}
			return;
		}

		canvas.drawColor(Color.BLACK);// erase screen
		canvas.drawBitmap(bgBitmap, nLeft, nTop, null);
		// In this mode room buttons 0 to roomCount-1 are shown and the rest hidden, e.g. 4
		// shows buttons 0-3. It runs before ButtonArray.Draw, so the change shows in this frame.
		if (gameEngine.isAutoPlay) {
			for (int i = 0; i < 6; i++) {
				if (i >= 0 && i < gameEngine.roomCount) {
					ButtonArray.GetButton(i).Visibled = true;
				} else
					ButtonArray.GetButton(i).Visibled = false;
			}
		}
		ButtonArray.Draw(canvas);

		// score copies myscore every frame, while the text below reads myscore directly.
		score = gameEngine.myscore;
		Paint paint = new Paint();

		paint.setTextSize(Utils.changePix_X_1280(30));
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);

		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

		// x 116 places the name and score to the right of the avatar, which is drawn at x 10, y
		// 410.
		canvas.drawText(gameEngine.account, Utils.changePix_X(116), Utils.changePix_Y(438), paint);
		canvas.drawText(String.valueOf(gameEngine.myscore), Utils.changePix_X(116), Utils.changePix_Y(463), paint);

		// /////////////////////////////////////////文字区域显示///////////////////////

		paint.setTextAlign(Paint.Align.CENTER);
		String m = Integer.toString(gameEngine.roomId);
		// display room informations

		if (ButtonArray.GetButton(0).Visibled) {
			for (int i = 0; i < 6; i++) {
				if (ButtonArray.GetButton(i).Visibled) {
					paint.setColor(Color.BLACK);
					String no = Integer.toString(i + 1);
					canvas.drawText(gameEngine.roomNames[i], ButtonArray.GetButton(i).left + Utils.changePix_X(90), ButtonArray.GetButton(i).top
							+ Utils.changePix_Y_1280(45), paint);
					paint.setColor(Color.rgb(96, 13, 4));
					String onlineText = "在線" + Integer.toString(gameEngine.roomPlayerCounts[i]) + "人";
					canvas.drawText(onlineText, ButtonArray.GetButton(i).left + Utils.changePix_X(90),
							ButtonArray.GetButton(i).top + Utils.changePix_Y_1280(96), paint);

				}

			}
		}
		// Draw player avatar based on sex
		Bitmap playerAvatar = (gameEngine.mysex == 0) ? maleAvatar : femaleAvatar;
		// Any mysex value other than 0 selects femaleAvatar.
		canvas.drawBitmap(playerAvatar, Utils.changePix_X(10), Utils.changePix_Y(410), null);

		paint.setTextAlign(Paint.Align.LEFT);
		// At most one loading overlay is drawn, chosen by isAutoPlay, then roomInfoLoaded, then
		// isWaitingRoom.
		if (gameEngine.isAutoPlay == false) {
			int screenWidth = gameEngine.screenWidth;
			int screenHeight = gameEngine.screenHeight;
			int posX = LayoutHelper.centerOffset(loadingBitmap, screenWidth, 2);
			// Centres the overlay vertically. For example, a height of 720 and a 120-pixel bitmap
			// give posY 300, and the text then starts 50 and 66 scaled units inside it.
			int posY = (screenHeight - loadingBitmap.getHeight()) / 2;
			paint.setColor(Color.WHITE);
			canvas.drawBitmap(loadingBitmap, posX, posY, null);
			canvas.drawText("正在進入游戲房間...", posX + Utils.changePix_X(50), posY + Utils.changePix_Y(66), paint);
		} else {
			// When room info is loaded and no seat is being awaited, no overlay is drawn.
			if (gameEngine.roomInfoLoaded == false) {
				int screenWidth = gameEngine.screenWidth;
				int screenHeight = gameEngine.screenHeight;
				int posX = LayoutHelper.centerOffset(loadingBitmap, screenWidth, 2);
				int posY = (screenHeight - loadingBitmap.getHeight()) / 2;
				paint.setColor(Color.WHITE);
				canvas.drawBitmap(loadingBitmap, posX, posY, null);
				canvas.drawText("正在獲取房間信息...", posX + Utils.changePix_X(50), posY + Utils.changePix_Y(66), paint);
			} else if (gameEngine.isWaitingRoom == true) {
				int screenWidth = gameEngine.screenWidth;
				int screenHeight = gameEngine.screenHeight;
				int posX = LayoutHelper.centerOffset(loadingBitmap, screenWidth, 2);
				int posY = (screenHeight - loadingBitmap.getHeight()) / 2;
				paint.setColor(Color.WHITE);
				canvas.drawBitmap(loadingBitmap, posX, posY, null);
				canvas.drawText("正在為您配桌，請稍後...", posX + Utils.changePix_X(50), posY + Utils.changePix_Y(66), paint);
			}
		}
		// 每日免費金幣紅包

		if (ButtonArray.GetButton(8).Visibled)// show the daily game-count reward panel
		{
			// Loaded on the first frame the panel shows and kept until destroyBitmap.
			if (prizeBackground == null) {
				prizeBackground = Utils.From1280Strech(getResources(), R.drawable.imgthanks);
			}
			canvas.drawBitmap(prizeBackground, 0, 0, null);

			// Exactly one of buttons 9 and 10 is shown: 9 once today's count reaches GameRound,
			// otherwise 10. With GameRound 10, a count of 9 shows button 10 and a count of 10
			// shows button 9.
			if (gameEngine.nTadayGameCount >= gameEngine.GameRound) {
				ButtonArray.GetButton(9).Visibled = true;
				ButtonArray.GetButton(10).Visibled = false;
			} else {
				ButtonArray.GetButton(9).Visibled = false;
				ButtonArray.GetButton(10).Visibled = true;
			}
			ButtonArray.GetButton(8).Draw(canvas);
			ButtonArray.GetButton(9).Draw(canvas);
			ButtonArray.GetButton(10).Draw(canvas);

			String message = "今日打满" + Integer.toString(gameEngine.GameRound) + "局，获得" + Integer.toString(gameEngine.PrizeCount) + "金币赠送(" + Integer.toString(gameEngine.nTadayGameCount) + "/"
					+ Integer.toString(gameEngine.GameRound) + ")";
			paint.setColor(Color.WHITE);
			paint.setTextSize(Utils.changePix_Y(22));
			canvas.drawText(message, Utils.changePix_X(100), Utils.changePix_Y(210), paint);

			int npx = Utils.changePix_X(530);
			int npy = Utils.changePix_Y(195);
			canvas.drawBitmap(prizeIcon, npx, npy, null);
			int bandLen = 0;
			if (gameEngine.nTadayGameCount > 0) {
				// The division happens before the cast, so each game adds width/20 whole pixels
				// and the remainder is lost. For example, a 310-pixel bar gives 15 per game and
				// 105 after 7 games, and it jumps to the full 310 only at 20. The scale stays at
				// 20 games whatever GameRound is.
				float fx = (float) (progressBar.getWidth() / 20);
				if (gameEngine.nTadayGameCount >= 20) {
					bandLen = progressBar.getWidth();
				} else {
					bandLen = ((int) fx) * gameEngine.nTadayGameCount;
				}
				// The clip shows only the leftmost bandLen pixels of the bar, and save and restore
				// keep it from limiting later drawing. A count of 0 draws no bar.
				canvas.save();
				canvas.clipRect(npx, npy, bandLen + npx, progressBar.getHeight() + npy);
				canvas.drawBitmap(progressBar, npx, npy, null);
				canvas.restore();
			}

		} else {
			ButtonArray.GetButton(10).Visibled = false;
			ButtonArray.GetButton(9).Visibled = false;
		}
		if (ButtonArray.GetButton(12).Visibled)// show the login prize panel
		{
			// The background and all ten digits load together, so a null background also means the
			// digits are not loaded yet.
			if (clockBackground == null) {
				clockBackground = Utils.From1280Strech(getResources(), R.drawable.ui_clock);
				clockDigits[0] = From1280(getResources(), R.drawable.num_0);
				clockDigits[1] = From1280(getResources(), R.drawable.num_1);
				clockDigits[2] = From1280(getResources(), R.drawable.num_2);
				clockDigits[3] = From1280(getResources(), R.drawable.num_3);
				clockDigits[4] = From1280(getResources(), R.drawable.num_4);
				clockDigits[5] = From1280(getResources(), R.drawable.num_5);
				clockDigits[6] = From1280(getResources(), R.drawable.num_6);
				clockDigits[7] = From1280(getResources(), R.drawable.num_7);
				clockDigits[8] = From1280(getResources(), R.drawable.num_8);
				clockDigits[9] = From1280(getResources(), R.drawable.num_9);
			}
			canvas.drawBitmap(clockBackground, 0, 0, null);

			// Seven day columns start at x 60 and are 104 scaled units apart, so day 2 starts at
			// 268; nPrize needs at least seven entries. With logincount 3, days 0 and 1 get
			// checkedIcon and markBitmap, day 2 gets only checkedIcon, and days 3 to 6 get
			// uncheckedIcon.
			for (int i = 0; i < 7; i++) {
				int jinbishu = gameEngine.nPrize[i];
				int firstX = Utils.changePix_X(60);
				int dayOffset = i * Utils.changePix_X(104);
				DrawClockNum(canvas, jinbishu, firstX + dayOffset, Utils.changePix_Y(290));

				if (i < gameEngine.logincount) {
					canvas.drawBitmap(checkedIcon, Utils.changePix_X(60) + Utils.changePix_X(104) * i, Utils.changePix_Y(220), null);
					if (i == gameEngine.logincount - 1)
						continue;
					canvas.drawBitmap(markBitmap, Utils.changePix_X(55) + Utils.changePix_X(104) * i, Utils.changePix_Y(240), null);
				} else
					canvas.drawBitmap(uncheckedIcon, Utils.changePix_X(60) + Utils.changePix_X(104) * i, Utils.changePix_Y(220), null);
			}

			ButtonArray.GetButton(11).Draw(canvas);
			ButtonArray.GetButton(12).Draw(canvas);

		}

	}

	/**
	 * The init task runs on a plain thread, so the view can be attached before that task finishes.
	 * showSplash is set before the thread starts.
	 */
	public DdzNetRoomView(Context context, GameEngine gameEngine) {
		super(context);
		this.gameEngine = gameEngine;
		DdzNetRoomInitTask initTask = new DdzNetRoomInitTask(this);

		getHolder().addCallback(this);

		showSplash = true;
		new Thread(initTask).start();

	}

	/**
	 * Set after touches and surface size changes; nothing in this class clears it.
	 */
	public boolean bneedredraw = true;
	public Bitmap markBitmap;

	/**
	 * Compares the application's screen size, not this view's. Only an exact 1280x720 uses
	 * decodeBgResource, and every other size goes through decode1280.
	 */
	public Bitmap From1280(Resources res, int id) {
		if (MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720) {
			return Utils.decodeBgResource(res, id);
		} else {
			return Utils.decode1280(res, id);
		}
	}

	/**
	 * Recycles every bitmap this view holds, and the panel bitmaps only if they were loaded. The
	 * fields keep pointing at the recycled bitmaps, and drawing a recycled bitmap throws, so no
	 * frame may be drawn after this call.
	 */
	public void destroyBitmap() {
		// ButtonArray and clockDigits are null until the loading thread has run initBitmap.
		if (ButtonArray != null)
			ButtonArray.destroy();
		Utils.recycle(bgBitmap);
		Utils.recycle(loadingBitmap);
		Utils.recycle(hintBitmap);
		Utils.recycle(checkedIcon);
		Utils.recycle(uncheckedIcon);
		Utils.recycle(prizeIcon);
		Utils.recycle(progressBar);
		Utils.recycle(markBitmap);
		Utils.recycle(maleAvatar);
		Utils.recycle(femaleAvatar);

		if (prizeBackground != null)
			Utils.recycle(prizeBackground);
		if (clockBackground != null)
			Utils.recycle(clockBackground);
		for (int i = 0; clockDigits != null && i < clockDigits.length; i++) {
			if (clockDigits[i] != null)
				clockDigits[i].recycle();
		}

	}

	/**
	 * Marked final, so a subclass cannot skip releasing the bitmaps.
	 */
	@Override
	public final void onDetachedFromWindow()
	{
		TLog.e("GameView", "onDetachedFromWindow");
		// The surface and its draw thread go first, then the bitmaps.
		super.onDetachedFromWindow();
		destroyBitmap();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (showSplash)
			return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int res = ButtonArray.OnClick((int) event.getX(), (int) event.getY());
			if (res >= 0) {
				bneedredraw = true;
				return true;
			}

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			ButtonArray.OnMove((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			bneedredraw = true;
			int res = ButtonArray.OnMouseUp((int) event.getX(), (int) event.getY());



			// Each room tap sends two 129-char messages: 'k' with the room index in msg[1] (2 for
			// the third button), then 'p' with 19 and 1. Setting isWaitingRoom makes onDraw show
			// the seating overlay.
			if (res >= 0 && res <= 5) {
				// rooms are not selectable while a prize panel is open
				if (ButtonArray.GetButton(8).Visibled == true || ButtonArray.GetButton(11).Visibled == true)
					return false;
				char[] msg = new char[129];
				int jj = 0;
				for (jj = 0; jj < 129; jj++)
					msg[jj] = 0;
				msg[0] = 'k';
				msg[1] = (char) res;
				gameEngine.ddzsendmsg(msg);
				// Uses a fresh array, so the buffer already passed to ddzsendmsg is not
				// overwritten.
				msg = new char[129];
				for (jj = 0; jj < 129; jj++)
					msg[jj] = 0;
				msg[0] = 'p';
				msg[1] = 19;
				msg[2] = 1;
				gameEngine.ddzsendmsg(msg);
				gameEngine.isWaitingRoom = true;
			}
			else if (res == 6) {
				// Clears stayLoggedIn before disconnecting, then posts message 1 to the engine's
				// handler.
				gameEngine.stayLoggedIn = false;
				gameEngine.ddzdisconnectsvr();
				gameEngine.handler.sendEmptyMessage(1);

			} else if (res == 7) {
				// Opening is refused while either panel is open. Button 6 is hidden because close
				// button 8 takes its place on the top edge.
				if (ButtonArray.GetButton(8).Visibled == true || ButtonArray.GetButton(11).Visibled == true)
					return false;
				ButtonArray.GetButton(8).Visibled = true;
				ButtonArray.GetButton(6).Visibled = false;
			}

			else if (res == 8) {
				ButtonArray.GetButton(8).Visibled = false;
				ButtonArray.GetButton(9).Visibled = false;
				ButtonArray.GetButton(10).Visibled = false;
				ButtonArray.GetButton(6).Visibled = true;
				bneedredraw = true;
			} else if (res == 12) {
				ButtonArray.GetButton(11).Visibled = false;
				ButtonArray.GetButton(12).Visibled = false;
				ButtonArray.GetButton(6).Visibled = true;
				bneedredraw = true;
			} else if (res == 11) {
				char[] msg;
				int jj;
				msg = new char[129];
				for (jj = 0; jj < 129; jj++)
					msg[jj] = 0;
				// Sends a single message whose first char is '\b'. The panel stays open until
				// button 12 is tapped.
				msg[0] = '\b';
				gameEngine.ddzsendmsg(msg);
				bneedredraw = true;
			}

			else if (res == 13) {
				// Blocked while a panel is open; otherwise posts message 10 to the engine's
				// handler.
				if (ButtonArray.GetButton(8).Visibled == true || ButtonArray.GetButton(11).Visibled == true) {
					bneedredraw = true;
					return false;
				}
				gameEngine.handler.sendEmptyMessage(10);

			}
			// Every up asks for a redraw, including results 9 and 10 and taps on no button, which
			// have no action of their own.
			bneedredraw = true;
		}

		return super.onTouchEvent(event);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		bneedredraw = true;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made each time the surface is created, because a Java thread cannot be
		// started twice.
		renderThread = new DdzNetRoomDrawThread(this, getHolder(), this);
		// start a new thread for refreshing the UI
		renderThread.setFlag(true);
		// start the draw thread
		renderThread.start();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// we need stop the thread
		boolean retry = true;
		renderThread.setFlag(false);
		// join is retried after each interrupt, so this blocks until the draw thread sees the
		// cleared flag and ends. The surface must not be drawn on after this method returns.
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

}
