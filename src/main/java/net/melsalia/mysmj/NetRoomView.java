/*
 * Draws a room-selection screen on a SurfaceView from the state held in GameEngine, and turns taps
 * on that screen into messages sent through the engine. initBitmap loads the bitmaps and builds a
 * 19-entry BitButtonArray; the code refers to each button only by its index. onDraw runs on the
 * RedrawThread that surfaceCreated starts and surfaceDestroyed joins. It reads the engine's room,
 * score and flag fields, and it also writes the visibility of some buttons and a few engine flags.
 * onTouchEvent hit-tests on ACTION_DOWN and acts on ACTION_UP. The two overlay panels, buttons
 * 13–14 and buttons 15–17, take all touches while they are shown. Bitmaps are recycled in
 * onDetachedFromWindow.
 */
package net.melsalia.mysmj;

import helpers.LayoutHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import app.callbacks.ConfirmClickListener;
import app.callbacks.IntPair;
import app.callbacks.NoOpClickListener;
import app.callbacks.RedrawThread;
import app.callbacks.RoomViewRefresher;

import java.util.Random;

public class NetRoomView extends SurfaceView implements SurfaceHolder.Callback
{
	public final Context context;
	
	/**
	 * Nineteen buttons in creation order. Indices 0–5 are room buttons, and the touch handler uses
	 * 6–18 as fixed identifiers for the other actions.
	 */
	public BitButtonArray buttons;
	public Bitmap bgBitmap;
	public Bitmap frameBitmap;
	public Bitmap overlayBitmap;
    public Bitmap loadingBitmap;
    public Bitmap maleBitmap;
    public Bitmap femaleBitmap;

    /**
     * Created lazily by onDraw the first time button 13 is visible, together with digitBitmaps, so
     * this null check guards both of them.
     */
    public Bitmap clockBitmap = null;
	/**
	 * Created lazily by onDraw the first time button 15 is visible; destroyBitmap checks it for
	 * null.
	 */
	public Bitmap prizeBitmap = null;
	public Bitmap checkBitmap = null;
	public Bitmap emptyBitmap = null;
	public Bitmap goldenBitmap = null;
	public Bitmap markBitmap = null;
	public Bitmap progressBgBitmap = null;
	public Bitmap progressBitmap = null;
	
    /**
     * Cycled between 0 and 1 by buttons 11 and 12.
     */
    public int roomidx;
    public Random random;
    
    /**
     * Ten slots indexed by digit value. They stay null until the panel for button 13 is first
     * drawn, and DrawClockNum needs them filled.
     */
    public Bitmap digitBitmaps[];
    /**
     * Fifty falling-coin positions: first is x and second is y in screen pixels. onDraw advances y
     * while showGolden is set.
     */
    public IntPair goldItems[];
    
    /**
     * While true, onDraw moves the coins down each frame. onDraw clears it once every coin has
     * passed the bottom.
     */
    public boolean showGolden = false;

    public final GameEngine engine;
    
    public boolean isReady = false;
    /**
     * Set to true on touches and surface changes.
     */
    public boolean bneedredraw;
    
    /**
     * Holds the engine score from the last onDraw.
     */
    public int ndrawscore = 0;
    public int ndensity;
    /**
     * Copies engine.isWaitingRoom on each onDraw.
     */
    public boolean bdrawsit = false;
    
    /**
     * Pixel offsets added to the x and y of buttons placed with LayoutHelper.placeButton.
     */
    public int nLeft = 0;
    public int nTop = 0;
    
    public RedrawThread renderThread;
    
    /**
     * While true, onDraw only paints the application's splash bitmap and onTouchEvent ignores all
     * input. Nothing in this class clears it.
     */
    public boolean showSplash = true;
    
    // Draws nNum with the digit bitmaps, leading zeros left out.
    public void DrawClockNum(Canvas canvas, int nNum, int x, int y)
	{
		// Digit slots, lowest place first. Only indices 0–5 are filled, so at most six digits are
		// drawn.
		int nNumBits[] = new int[10];
		int i;
		for (i = 0; i < 10; i++)
		{
			nNumBits[i] = 0;
		}
		// Values of a million or more draw nothing.
		if (nNum >= 1000000)
		{
			return;
		}
		// Splits the number into decimal digits by repeated division. For 1205 this gives [5]=0,
		// [4]=0, [3]=1, [2]=2, [1]=0, [0]=5.
		nNumBits[5] = nNum / 100000;
		nNum -= nNumBits[5] * 100000;
		nNumBits[4] = nNum / 10000;
		nNum -= nNumBits[4] * 10000;
		nNumBits[3] = nNum / 1000;
		nNum -= nNumBits[3] * 1000;
		nNumBits[2] = nNum / 100;
		nNum -= nNumBits[2] * 100;
		nNumBits[1] = nNum / 10;
		nNumBits[0] = nNum - nNumBits[1] * 10;
		nNumBits[0] = nNumBits[0] % 10;

		int nStartX = 0;
		// Walks from the highest place down. Zeros are skipped until the first nonzero digit, and
		// after that every digit is drawn. With 1205 this draws 1, 2, 0, 5 as four tiles. A value
		// of 0 still draws one "0" because of the i == 0 case, and negative input gives negative
		// digits that the range check skips.
		for (i = 5; i >= 0; i--)
		{
			if ((nNumBits[i] < 0) || (nNumBits[i] > 9))
			{
				continue;
			}
			if (nStartX > 0 || nNumBits[i] > 0 || i == 0)
			{
				// The x position comes from LayoutHelper, using the digit-0 bitmap and the count
				// of tiles already drawn. The y position is raised by 6 scaled pixels.
				canvas.drawBitmap(digitBitmaps[nNumBits[i]], LayoutHelper.offsetByTiles(digitBitmaps[0], nStartX, x), y - Utils.changePix_Y(6), null);
				nStartX++;
			}
		}
	}
    
    /**
     * Loads every fixed bitmap, creates the buttons in an order that fixes their indices, sets
     * their down, gray and visible states, and places them. Until this runs, buttons and the
     * bitmaps that onDraw uses are null.
     */
    public void initBitmap()
    {
        goldItems = new IntPair[50];
        int i;
        random = new Random();
        // Coin i lies in its own 16-unit column, jittered within it. Its y is the sum of two
        // random values, so on a 480-pixel screen it falls between 0 and 257.
        for (i = 0; i < 50; i++)
        {
        	goldItems[i] = new IntPair(0);
        	goldItems[i].first = (i) * Utils.changePix_X(16) +   random.nextInt(Utils.changePix_X(16));
        	goldItems[i].second = random.nextInt(Utils.changePix_Y(100)) + random.nextInt(Utils.changePix_Y(160));
        }
        showGolden = false;
        buttons = new BitButtonArray();
        buttons.NewButton1280(getResources(), R.drawable.btnleft, "");
        buttons.NewButton1280(getResources(), R.drawable.btnleft, "");
        buttons.NewButton1280(getResources(), R.drawable.btnleft, "");
        buttons.NewButton1280(getResources(), R.drawable.btnleft, "");
        buttons.NewButton1280(getResources(), R.drawable.btnleft, "");
        buttons.NewButton1280(getResources(), R.drawable.btnleft, "");
        buttons.NewButton1280(getResources(), R.drawable.btnexit, "");
        buttons.NewButton1280(getResources(), 2131100079, "");
        buttons.NewButton1280(getResources(), 2131100089, "");
        buttons.NewButton1280(getResources(), 2131100085, "");
        buttons.NewButton1280(getResources(), R.drawable.btnnormal, "");
        buttons.NewButton1280(getResources(), 2131100093, "");
        buttons.NewButton1280(getResources(), 2131100098, "");
        buttons.NewButton1280(getResources(), 2131099718, "");
        buttons.NewButton1280(getResources(), R.drawable.btnexit, "");
        buttons.NewButton1280(getResources(), R.drawable.btnexit, "");
        buttons.NewButton1280(getResources(), 2131099719, "");
        buttons.NewButton1280(getResources(), 2131099713, "");
        buttons.NewButton1280(getResources(), R.drawable.btngold, "");
        
        // Down-state images. Indices 11 and 12 get none in this method.
        buttons.GetButton(0).bitButtonDown = From1280(getResources(), R.drawable.btnleftdis);
        buttons.GetButton(1).bitButtonDown = From1280(getResources(), R.drawable.btnleftdis);
        buttons.GetButton(2).bitButtonDown = From1280(getResources(), R.drawable.btnleftdis);
        buttons.GetButton(3).bitButtonDown = From1280(getResources(), R.drawable.btnleftdis);
        buttons.GetButton(4).bitButtonDown = From1280(getResources(), R.drawable.btnleftdis);
        buttons.GetButton(5).bitButtonDown = From1280(getResources(), R.drawable.btnleftdis);
        buttons.GetButton(6).bitButtonDown = From1280(getResources(), R.drawable.btnexitdis);
        buttons.GetButton(7).bitButtonDown = From1280(getResources(), 2131100079);
        buttons.GetButton(8).bitButtonDown = From1280(getResources(), R.drawable.btnnormaldis);
        buttons.GetButton(9).bitButtonDown = From1280(getResources(), 2131100086);
        buttons.GetButton(10).bitButtonDown = From1280(getResources(), 2131099724);
        buttons.GetButton(13).bitButtonDown = From1280(getResources(), R.drawable.btnexitbigdis);
        buttons.GetButton(14).bitButtonDown = From1280(getResources(), R.drawable.btnexitdis);
        buttons.GetButton(15).bitButtonDown = From1280(getResources(), R.drawable.btnexitdis);
        buttons.GetButton(16).bitButtonDown = From1280(getResources(), R.drawable.btngolddis);
        buttons.GetButton(17).bitButtonDown = From1280(getResources(), 2131099713);
        buttons.GetButton(18).bitButtonDown = From1280(getResources(), 2131099807);

        // The gray image and gameButtonFlag are set only on buttons 10 and 16, the two buttons
        // that onDraw disables.
        buttons.GetButton(10).bitButtonGray = From1280(getResources(), R.drawable.btnexit2);
        buttons.GetButton(10).gameButtonFlag = true;
        maleBitmap = From1280(getResources(), R.drawable.bigman); 
        femaleBitmap = From1280(getResources(), R.drawable.bigwoman);
    	frameBitmap = From1280(getResources(), R.drawable.boxframe);
    	overlayBitmap = From1280(getResources(), R.drawable.boxoverlay);
    	
    	clockBitmap = null;
    	prizeBitmap = null;
    	
    	goldenBitmap = From1280(getResources(), R.drawable.gold_ball);
    	markBitmap = From1280(getResources(), R.drawable.mark1);
    	checkBitmap = From1280(getResources(), R.drawable.check);
    	emptyBitmap = From1280(getResources(), R.drawable.empty);
    	progressBgBitmap = From1280(getResources(), R.drawable.progressbg);
    	progressBitmap = From1280(getResources(), R.drawable.progress_bar);
        //默认不显示
        buttons.GetButton(7).Visibled = false;
        buttons.GetButton(8).Visibled = false;
        buttons.GetButton(10).Visibled = false;
        buttons.GetButton(11).Visibled = false;
        buttons.GetButton(12).Visibled = false;
        buttons.GetButton(16).gameButtonFlag = true;
        buttons.GetButton(16).bitButtonGray = From1280(getResources(), R.drawable.btngoldgray);
     
        buttons.GetButton(13).Visibled = false;
        buttons.GetButton(14).Visibled = false;
        buttons.GetButton(15).Visibled = false;
        buttons.GetButton(16).Visibled = false;
        buttons.GetButton(17).Visibled = false;
        buttons.GetButton(18).Visibled = false;
        // The background is loaded through From1280Strech, while most other images go through
        // From1280.
        bgBitmap = Utils.From1280Strech(getResources(), R.drawable.game2bg);
        loadingBitmap = From1280(getResources(), R.drawable.loadbg);
        nLeft = 0;
        nTop = 0;
        // Buttons 0–2 and 3–5 are set here and then placed again below with placeButton, which
        // gives two rows of three, at 138 and at 267.
        buttons.SetButtonPos(0, changePix_X(80), changePix_Y(120));
        buttons.SetButtonPos(1, changePix_X(300), changePix_Y(120));
        buttons.SetButtonPos(2, changePix_X(520), changePix_Y(120));
        buttons.SetButtonPos(3, changePix_X(80), changePix_Y(120));
        buttons.SetButtonPos(4, changePix_X(300), changePix_Y(120));
        buttons.SetButtonPos(5, changePix_X(520), changePix_Y(120));
        buttons.SetButtonPos(6, changePix_X(694), changePix_Y(400));
        buttons.SetButtonPos(7, changePix_X(614), changePix_Y(397));
        buttons.SetButtonPos(8, changePix_X(544), changePix_Y(390));
        buttons.SetButtonPos(9, changePix_X(394), changePix_Y(390));
        buttons.SetButtonPos(10, changePix_X(244), changePix_Y(380));
        buttons.SetButtonPos(11, changePix_X(0), changePix_Y(200));
        // Right-aligns button 12 against the 800-unit design width; button 11 sits at the left
        // edge.
        buttons.SetButtonPos(12, LayoutHelper.alignRight(buttons, 12, changePix_X(800)), changePix_Y(200));
        LayoutHelper.placeButton(138, nTop, buttons, 0, nLeft+Utils.changePix_X(50));
        LayoutHelper.placeButton(138, nTop, buttons, 1, nLeft+Utils.changePix_X(300));
        LayoutHelper.placeButton(138, nTop, buttons, 2, nLeft+Utils.changePix_X(550));
        LayoutHelper.placeButton(267, nTop, buttons, 3, nLeft+Utils.changePix_X(50));
        LayoutHelper.placeButton(267, nTop, buttons, 4, nLeft+Utils.changePix_X(300));
        LayoutHelper.placeButton(267, nTop, buttons, 5, nLeft+Utils.changePix_X(550));
        buttons.SetButtonPos(7, changePix_X(614), changePix_Y(397));
        buttons.SetButtonPos(6, LayoutHelper.alignRight(buttons, 6, changePix_X(800)), changePix_Y(0));
        buttons.SetButtonPos(8, changePix_X(380), changePix_Y(418));
        buttons.SetButtonPos(9, changePix_X(300), changePix_Y(418));
        buttons.SetButtonPos(10, changePix_X(420), changePix_Y(418));
        LayoutHelper.placeButton(340, nTop, buttons, 13, nLeft + Utils.changePix_X(315));
        // Buttons 14 and 15 share the top-right corner of the real screen width; they belong to
        // different panels.
        buttons.SetButtonPos(14, LayoutHelper.alignRight(buttons, 14, MelsaliaApplication.getInstance().screenWidth), 0);
        buttons.SetButtonPos(15, LayoutHelper.alignRight(buttons, 15, MelsaliaApplication.getInstance().screenWidth), 0);
        LayoutHelper.placeButton(165, nTop, buttons, 16, nLeft + Utils.changePix_X(590));
        LayoutHelper.placeButton(165, nTop, buttons, 17, nLeft + Utils.changePix_X(590));
        buttons.SetButtonPos(18, changePix_X(550), changePix_Y(395));
        
        // Only the array is created here; onDraw decodes the digit images when they are first
        // needed.
        digitBitmaps = new Bitmap[10];
    	for(i = 0;i < 10;i++) {
    		digitBitmaps[i] = null;
    	}
        }
    
    /**
     * Scales an x in an 800-wide design space to the engine screen width. At 1280 wide, 80 becomes
     * 128.
     */
    public int changePix_X(int x) {return x*engine.screenWidth/800;}
	/**
	 * Scales a y in a 480-high design space to the engine screen height. At 720 high, 120 becomes
	 * 180.
	 */
	public int changePix_Y(int y) {return y*engine.screenHeight/480;}
    
    /**
     * Same scaling, but against an explicit width or height instead of the engine's.
     */
    public  int changePix_X(int x,int w){return w*x/800;}
    public  int changePix_Y(int y,int h){return h*y/480;}
    /**
     * Does not load bitmaps; buttons stays null until initBitmap runs.
     */
    public  NetRoomView(Context context, GameEngine engine)
    {
        super(context);
        roomidx = 0;
        bneedredraw = true;
        ndrawscore = 0;
        bdrawsit = false;
        this.engine = engine;
        
        // Registers this view for surface events, so the render thread starts in surfaceCreated.
        getHolder().addCallback(this);
        this.context = context;
        roomidx = 0;
        this.showSplash = true;
        
        // Starts a RoomViewRefresher on a plain thread as soon as the view exists.
        Thread t = new Thread(new RoomViewRefresher(this));
        t.start();
    }

    /**
     * Paints one frame and updates button visibility from engine state as it goes. Some of those
     * changes, such as hiding button 10 and re-enabling button 16, are decided again on every
     * frame.
     */
    @Override
	public void onDraw(Canvas canvas)
	{
    	if (canvas == null) {
    		return;
    	}
    	// Until the splash is cleared, nothing below runs, including the relogin send.
    	if (this.showSplash) {
                if (MelsaliaApplication.getInstance().splashBitmap != null) {
                canvas.drawBitmap(MelsaliaApplication.getInstance().splashBitmap, 0, 0, null);
                }
                return;
        }
    	
        // A pending relogin is sent once. The flag is cleared before the send, and only when the
        // stored room index is within roomCount. Otherwise the flag stays set and is checked again
        // on the next frame.
        if (engine.brelogin)
        {
                if ((engine.nreloginidx >= 0) && (engine.nreloginidx < engine.roomCount))
                {
                        engine.brelogin = false;
                        // A zero-filled 129-char message with a command code in slot 0 and the
                        // room index in slot 1. The same layout is sent when a room button is
                        // released.
                        char szmsg[] = new char[129];
                        int i;
                        for (i = 0; i < 129; i++)
                        {
                                szmsg[i] = 0;
                        }
                        szmsg[0] = 107;
                        szmsg[1] = (char) engine.nreloginidx;
                        engine.sendmsg(szmsg);
                }
        }
    	canvas.drawColor(Color.BLACK);
    	canvas.drawBitmap(bgBitmap, 0, 0, null);
    	
    	
    	//切换至显示自动开始房间
        if (engine.isAutoPlay)
    	{
            int i;
    		// Shows only the first roomCount of the six room buttons. With three or fewer,
    		// they are moved into a single row at y 188.
    		for (i = 0; i < 6; i++)
            {
                if ((i >= 0) && (i < engine.roomCount))
                {
                    buttons.GetButton(i).Visibled = true;
                }
                else
                {
                    buttons.GetButton(i).Visibled = false;
                }
            }
    		if (engine.roomCount <= 3)
    		{
    			LayoutHelper.placeButton(188, nTop, buttons, 0, nLeft+Utils.changePix_X(50));
    			LayoutHelper.placeButton(188, nTop, buttons, 1, nLeft+Utils.changePix_X(300));
    			LayoutHelper.placeButton(188, nTop, buttons, 2, nLeft+Utils.changePix_X(550));
    		}
    	}
        // Button 10 is hidden on every frame and is then shown only in two cases. It is enabled
        // when no reward has been taken, an amount exists and an ad is loaded and not loading. It
        // is shown disabled when the reward has been taken. In every other state it stays hidden.
        buttons.GetButton(10).Visibled = false;
        if ((engine.nNetVideo == 0) && (engine.nNetVideoCount > 0) && engine.rewardedAdLoaded && (!engine.rewardedAdLoading))
        {
            buttons.GetButton(10).Visibled = true;
            buttons.GetButton(10).Enabled = true;
        }
        if ((engine.nNetVideo > 0) && (engine.nNetVideoCount > 0))
        {
            buttons.GetButton(10).Visibled = true;
            buttons.GetButton(10).Enabled = false;
        }
        // Draws the whole button array now. Panel buttons 13–17 are drawn again after their panel
        // images so that they sit on top.
        buttons.Draw(canvas);
    	Paint paint = new Paint();
    	paint.setTextSize(Utils.changePix_X_1280(30));
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(82, 34, 0));
    	paint.setTextAlign(Paint.Align.LEFT);
    	paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));
    	
    	paint.setColor(Color.WHITE);
    	canvas.drawText(engine.account, Utils.changePix_X( 88), Utils.changePix_Y( 441), paint);
    	canvas.drawText((String.valueOf(engine.myscore)), Utils.changePix_X( 105), Utils.changePix_Y(470), paint);
    	// Records the score that was just drawn.
    	ndrawscore = engine.myscore;
    	paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    	canvas.drawText(engine.welcomeMessage, Utils.changePix_X( 400), Utils.changePix_Y( 105), paint);
    	paint.setTextAlign(Paint.Align.CENTER);
    	
        String  pageIndex = Integer.toString(engine.roomId);
        // Room labels are drawn only while the first room button is visible. Each visible room
        // button gets its name and its player count, taken from the engine arrays at the same
        // index.
        if (buttons.GetButton(0).Visibled)
        {
        	int i;
        	for (i = 0; i < 6; i++)
            {
                if (buttons.GetButton(i).Visibled)
                {
                	paint.setColor(Color.BLACK);
                	pageIndex = Integer.toString(i + 1);
                    canvas.drawText(engine.roomNames[i], buttons.GetButton(i).left + Utils.changePix_X(90), buttons.GetButton(i).top + Utils.changePix_Y_1280(45), paint);
                    paint.setColor(Color.rgb(96, 13, 4));
                    canvas.drawText("線上"+Integer.toString(engine.roomPlayerCounts[i])+"人", buttons.GetButton(i).left + Utils.changePix_X(90), buttons.GetButton(i).top + Utils.changePix_Y_1280(96), paint);
                }
            }
        }
        
        canvas.drawBitmap(engine.mysex == 0 ? maleBitmap : femaleBitmap, Utils.changePix_X(10), Utils.changePix_Y( 420), null);
        paint.setTextAlign(Paint.Align.LEFT);
        // The room-info overlay has priority over the seating overlay, so the waiting message
        // shows only after room info has loaded.
        if (!engine.roomInfoLoaded)
        {
                        int dx = LayoutHelper.centerOffset(loadingBitmap, engine.screenWidth, 2);
                        int dy = (engine.screenHeight - loadingBitmap.getHeight()) / 2;
                        paint.setColor(Color.WHITE);
                        canvas.drawBitmap(loadingBitmap, dx, dy, null);
                        canvas.drawText("正在獲取房間信息...", dx + Utils.changePix_X(50), dy + Utils.changePix_Y(66), paint);
        }
        else if (engine.isWaitingRoom)
        {
                        int dx = LayoutHelper.centerOffset(loadingBitmap, engine.screenWidth, 2);
                        int dy = (engine.screenHeight - loadingBitmap.getHeight()) / 2;
                        paint.setColor(Color.WHITE);
                        canvas.drawBitmap(loadingBitmap, dx, dy, null);
                        canvas.drawText("正在為您配桌，請稍候...", dx + Utils.changePix_X(50), dy + Utils.changePix_Y(66), paint);
        }
        bdrawsit = engine.isWaitingRoom;
    	// The prize panel is drawn only while button 15 is visible; otherwise all three of its
    	// buttons are forced hidden.
    	if (buttons.GetButton(15).Visibled)
    	{
    		if (prizeBitmap == null)
    		{
    			prizeBitmap = Utils.From1280Strech(getResources(), R.drawable.p1);
    		}
    		canvas.drawBitmap(prizeBitmap, 0, 0, null);
    		// Once today's game count reaches GameRound, the claim button 16 replaces button 17.
    		// If the prize has already been taken, button 16 is disabled at y 165. If not, it is
    		// enabled and raised to y 158.
    		if (engine.nTadayGameCount >= engine.GameRound)
    		{
    			buttons.GetButton(16).Visibled = true;
    			buttons.GetButton(17).Visibled = false;
    			if (engine.nGetTadayPrize == 1)
    			{
    				buttons.GetButton(16).Enabled = false;
    				LayoutHelper.placeButton(165, nTop, buttons, 16, nLeft+Utils.changePix_X(590));
    			}
    			else
    			{
    				buttons.GetButton(16).Enabled = true;
    				LayoutHelper.placeButton(158, nTop, buttons, 16, nLeft + Utils.changePix_X(590));
    			}
    		}
    		else
    		{
    			buttons.GetButton(16).Visibled = false;
    			buttons.GetButton(17).Visibled = true;
    		}
    		// Redrawn after the panel image, which would otherwise cover them.
    		buttons.GetButton(15).Draw(canvas);
    		buttons.GetButton(16).Draw(canvas);
    		buttons.GetButton(17).Draw(canvas);
    		String szStr = "今日打滿" + Integer.toString(engine.GameRound) + "局，獲取" +  Integer.toString(engine.PrizeCount) + "金幣贈送(" + Integer.toString(engine.nTadayGameCount) + "/" + Integer.toString(engine.GameRound) + ")";
    		paint.setColor(Color.WHITE);
    		paint.setTextSize(Utils.changePix_Y(22));
    		canvas.drawText(szStr, Utils.changePix_X(100), Utils.changePix_Y(190), paint);
    		int nProgressLeft = Utils.changePix_X(490);
    		int nProgressTop = Utils.changePix_Y(175);
    		canvas.drawBitmap(progressBgBitmap, nProgressLeft, nProgressTop, null);
    		int nStep = 0;
    		// GameRound > 0 guards the division. nStep is computed with integer division, so the
    		// remainder is lost. For example, a width of 300 with 7 rounds
    		// gives 42 per game, and 3 games draw 126 pixels.
    		if ((engine.nTadayGameCount > 0) && (engine.GameRound > 0))
    		{
    		nStep = progressBitmap.getWidth() / engine.GameRound;
    		if (engine.nTadayGameCount >= engine.GameRound)
    		{
    		// A finished day uses the full width, so the remainder lost by the integer division
    		// does not leave a gap.
    		nStep = progressBitmap.getWidth();
    		}
    		else
    		{
    		nStep = (nStep * engine.nTadayGameCount);
    		}
    		// The clip shows only the first nStep pixels of the full bar. save and restore keep
    		// that clip from affecting the later drawing.
    		canvas.save();
    		
    		canvas.clipRect(nProgressLeft, nProgressTop,nProgressLeft + nStep,nProgressTop + progressBitmap.getHeight());
    		canvas.drawBitmap(progressBitmap, nProgressLeft, nProgressTop, null);
    		canvas.restore();
    		}
    	}
    	else
    	{
    		buttons.GetButton(15).Visibled = false;
    		buttons.GetButton(16).Visibled = false;
    		buttons.GetButton(17).Visibled = false;
    	}
    	// A seven-slot panel. Each slot shows its nPrize amount, and days below logincount get a
    	// check image. For example, a logincount of 3 checks days 0–2 and draws the link mark
    	// after days 0 and 1 only, because the last checked day has none.
    	if (buttons.GetButton(13).Visibled)
    	{
    		if (clockBitmap == null)
    		{
    			clockBitmap = Utils.From1280Strech(getResources(), R.drawable.p0);
    			digitBitmaps[0] = From1280(getResources(), R.drawable.time0);
    			digitBitmaps[1] = From1280(getResources(), R.drawable.time1);
    			digitBitmaps[2] = From1280(getResources(), R.drawable.time2);
    			digitBitmaps[3] = From1280(getResources(), R.drawable.time3);
    			digitBitmaps[4] = From1280(getResources(), R.drawable.time4);
    			digitBitmaps[5] = From1280(getResources(), R.drawable.time5);
    			digitBitmaps[6] = From1280(getResources(), R.drawable.time6);
    			digitBitmaps[7] = From1280(getResources(), R.drawable.time7);
    			digitBitmaps[8] = From1280(getResources(), R.drawable.time8);
    			digitBitmaps[9] = From1280(getResources(), R.drawable.time9);
    		}
    		canvas.drawBitmap(clockBitmap, 0, 0, null);
    		int i;
    		for (i = 0; i < 7; i++)
    		{
    			DrawClockNum(canvas, engine.nPrize[i], Utils.changePix_X(80) + Utils.changePix_X(99) * i, Utils.changePix_Y(265));
    			if (i < engine.logincount)
    			{
    				canvas.drawBitmap(checkBitmap, Utils.changePix_X(80) + Utils.changePix_X(99) * i, Utils.changePix_Y(203), null);
    				if (i != (engine.logincount - 1))
    				{
    					canvas.drawBitmap(markBitmap, Utils.changePix_X(75) + Utils.changePix_X(99) * i, Utils.changePix_Y(223), null);
    				}
    			}
    			else
    			{
    				canvas.drawBitmap(emptyBitmap, Utils.changePix_X(80) + Utils.changePix_X(99) * i, Utils.changePix_Y(203), null);
    			}
    		}
    		buttons.GetButton(13).Draw(canvas);
    		buttons.GetButton(14).Draw(canvas);
    	}
    	if (showGolden)
    	{
    	  int i;
    	  boolean bFlyend = true;
    	  for ( i = 0; i < 50; i++)
    	  {
    		  // Each frame moves every coin down 55 scaled units. A coin at or past 480 is
    		  // skipped; if none is drawn, the animation ends.
    		  goldItems[i].second += Utils.changePix_Y(55);
    		  if (goldItems[i].second >= Utils.changePix_Y(480))
    		  {
    			  continue;
    		  }
    		  canvas.drawBitmap(goldenBitmap, goldItems[i].first, goldItems[i].second, null);
    		  bFlyend = false;
    	  }
    	  if (bFlyend)
    	  {
    		  showGolden = false;
    		   Log.v("123","stop show golden");
    	  }
	}
	}
    
    /**
     * Hit-tests on ACTION_DOWN and acts on ACTION_UP. A visible panel takes the touch first: with
     * button 15 shown, only 15 and 16 are tested. With button 13 shown, only 13 and 14 are tested.
     * Otherwise the whole array is tested.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
    	if (this.showSplash) {
                return false;
        }
    	int n = -1;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (buttons.GetButton(15).Visibled)
            {
               if (buttons.GetButton(15).OnClick((int)event.getX(), (int)event.getY()))
               {
            	   n = 15;
               } 
               else if (buttons.GetButton(16).OnClick((int)event.getX(), (int)event.getY()))
               {
            	   n = 16;
               }
            }
            else if (buttons.GetButton(13).Visibled)
            {
                if (buttons.GetButton(13).OnClick((int)event.getX(), (int)event.getY()))
                {
                    n = 13;
                }
                else if (buttons.GetButton(14).OnClick((int)event.getX(), (int)event.getY()))
                {
                    n = 14;
                }
            }
            else
            {
                n = buttons.OnClick((int)event.getX(), (int)event.getY());

            }
            // Returning true for a hit on down is what makes Android send the later MOVE and UP
            // events for this gesture to the view.
            if (n >= 0)
            {	
                bneedredraw = true;
                return true;
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            buttons.OnMove((int)event.getX(), (int)event.getY());
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
        	
        	bneedredraw = true;
        	if (buttons.GetButton(15).Visibled)
            {
               if (buttons.GetButton(15).OnMouseUp((int)event.getX(), (int)event.getY()))
               {
            	   n = 15;
               } 
               else if (buttons.GetButton(16).OnMouseUp((int)event.getX(), (int)event.getY()))
               {
            	   n = 16;
               }
            }
            else if (buttons.GetButton(13).Visibled)
            {
                if (buttons.GetButton(13).OnMouseUp((int)event.getX(), (int)event.getY()))
                {
                    n = 13;
                }
                else if (buttons.GetButton(14).OnMouseUp((int)event.getX(), (int)event.getY()))
                {
                    n = 14;
                }
            }
            else
            {
                n = buttons.OnMouseUp((int)event.getX(), (int)event.getY());
            }
            // Room buttons, 6, 7, 9 and 18 do nothing while either panel is open, because each of
            // these branches returns early.
            if ((n >= 0) && (n <= 5))
            {
            	if (buttons.GetButton(13).Visibled || buttons.GetButton(15).Visibled)
                {
                    return false;
                }
                // onDraw shows the "please wait" overlay while this is set. It is set before the
                // requests, so a seated record that comes back at once clears it.
                engine.isWaitingRoom = true;
                //请求进入
                char szmsg[] = new char[129];
            	int i;
            	for(i = 0;i < 129;i++) {
            		szmsg[i] = 0;
            	}
            	// Two messages are sent in this order: first the room index chosen by the button,
            	// then a second fixed message that is also sent by button 7.
            	szmsg[0] = 107;
                szmsg[1] = (char)(n);
            	engine.sendmsg(szmsg);
            	//请求配桌
            	
            	char szmsg2[] = new char[129];
            	for(i = 0;i < 129;i++) {
            		szmsg2[i] = 0;
            	}
            	szmsg2[0] = 113;
            	szmsg2[1] = 19;
            	szmsg2[2] = 0x01;
            	engine.sendmsg(szmsg2);
            }
            else if (n == 6)
            {
            	if (buttons.GetButton(13).Visibled || buttons.GetButton(15).Visibled)
                {
                    return false;
                }
                // Button 6 either leaves, when button 7 is hidden, or shows all six room buttons
                // again and hides button 7. Leaving clears stayLoggedIn, disconnects and posts
                // message 1 to the engine handler.
                if (!buttons.GetButton(7).Visibled)
                {
                	engine.stayLoggedIn = false;
                    engine.disconnectsvr();
                    engine.handler.sendEmptyMessage(1);
                }
                else
                {
                        int i;
                        for (i = 0; i < 6; i++)
                        {
                                buttons.GetButton(i).Visibled = true;
                        }
                        buttons.GetButton(7).Visibled = false;
                }
            }
            else if (n == 7)
            {
            	if (buttons.GetButton(13).Visibled || buttons.GetButton(15).Visibled)
                {
                    return false;
                }
            	char szmsg[] = new char[129];
            	int i;
            	for(i = 0;i < 129;i++) {
            		szmsg[i] = 0;
            	}
            	szmsg[0] = 113;
            	szmsg[1] = 19;
            	szmsg[2] = 0x01;
            	// The waiting flag is set before the send, so the overlay can be cleared by the
            	// reply.
            	engine.isWaitingRoom = true;
            	engine.sendmsg(szmsg);
            }
            else if (n == 9)
            {
                if (buttons.GetButton(13).Visibled || buttons.GetButton(15).Visibled)
                {
                    return false;
                }
                // Opens the prize panel and hides button 6, which sits in the same corner as the
                // panel's button 15.
                buttons.GetButton(15).Visibled = true;
                buttons.GetButton(6).Visibled = false;
                
            }
            else if (n == 10)
            {
            	// The dialog's positive button gets a ConfirmClickListener bound to this view; the
            	// negative one does nothing.
            	new AlertDialog.Builder(context)
            	.setIcon(R.drawable.fyn)
            	.setTitle(R.string.exitgame)
            	.setMessage("觀看視頻廣告，領取" +  Integer.toString(engine.nNetVideoCount) + "遊戲幣獎勵！每日限領1次")
            	.setNegativeButton("不用了", new NoOpClickListener())
            	.setPositiveButton("領取", new ConfirmClickListener(this))
            	.show();
            }
            
            else if (n == 11)
            {
            	// roomidx only ever takes 0 or 1: 1 + 1 wraps to 0, and 0 − 1 wraps to 1.
            	roomidx += 1;
            	if (roomidx >= 2)
            	{
            		roomidx = 0;
            	}
            }
            else if (n == 12)
            {
            	roomidx -= 1;
            	if (roomidx < 0)
                {
                        roomidx = 1;
                }
            }
            else if (n == 8)
            {
            	// When payment is open, the handler receives message 10. Otherwise the text is
            	// stored in engine.errorMessage and posted as message 103 carrying that text.
            	if (engine.nPayOpen == 1)
                {
                	engine.handler.sendEmptyMessage(10);
                }
                else
                {
                        engine.errorMessage = "充值暂时关闭，请联系客服微信support01";
                        Message mes = Message.obtain();
                        mes.what = 103;
                        mes.obj = engine.errorMessage;
                        engine.handler.sendMessage(mes);
                }
            }
            else if (n == 13)
            {
            	char szmsg[] = new char[129];
            	int  i;
            	for(i = 0;i < 129;i++) {
            		szmsg[i] = 0;
            	}
            	// Sends a message whose first slot is 8. Button 16 sends the same code with slot 3
            	// set to 1.
            	szmsg[0] = 8;
            	engine.sendmsg(szmsg);
            }
            else if (n == 14)
            {
            	// Closes the seven-slot panel and shows button 6 again.
            	buttons.GetButton(13).Visibled = false;
            	buttons.GetButton(14).Visibled = false;
            	buttons.GetButton(6).Visibled = true;
            }
            else if (n == 15)
            {
            	// Closes the prize panel and shows button 6 again, undoing the button 9 branch.
            	buttons.GetButton(15).Visibled = false;
            	buttons.GetButton(16).Visibled = false;
            	buttons.GetButton(17).Visibled = false;
            	buttons.GetButton(6).Visibled = true;
            }
            else if (n == 16)
            {	
            	Log.e("123", "duiju jiangli");
            	char szmsg[] = new char[129];
            	int  i;
            	for(i = 0;i < 129;i++) {
            		szmsg[i] = 0;
            	}
            	szmsg[0] = 8;
            	szmsg[3] = 1;
            	engine.sendmsg(szmsg);
            	// Disables the claim button right after sending. onDraw resets Enabled each frame
            	// from nGetTadayPrize.
            	buttons.GetButton(16).Enabled = false;
            }
            else if (n == 18)
            {
            	if (buttons.GetButton(13).Visibled || buttons.GetButton(15).Visibled)
                {
                    return false;
                }
            	// Same exit as button 6, but it posts message 14 instead of 1.
            	engine.stayLoggedIn = false;
            	engine.disconnectsvr();
            	engine.handler.sendEmptyMessage(14);
            	
            }
        }
        // Move events, misses and every handled release fall through to the superclass.
        return super.onTouchEvent(event);
    }
    
    /**
     * On a screen of exactly 1280×720 the resource goes through decodeBgResource; any other size
     * goes through decode1280.
     */
    public Bitmap From1280(Resources r, int id) {
    	if ((MelsaliaApplication.getInstance().screenWidth == 1280) && (MelsaliaApplication.getInstance().screenHeight == 720)) {
    		return  Utils.decodeBgResource(r, id);	
    	} else {
    		return  Utils.decode1280(r, id);
    	}
    }
    
    /**
     * Recycles every bitmap this class owns. The two lazily made panel images and the digit slots
     * are null-checked, because they exist only if their panel was shown.
     */
    public void destroyBitmap() {
    	// buttons is null until the loading thread has run initBitmap.
    	if (buttons != null)
    		buttons.destroy();
    	Utils.recycle(bgBitmap);
        Utils.recycle(frameBitmap);
        Utils.recycle(overlayBitmap);
        Utils.recycle(loadingBitmap);
        Utils.recycle(goldenBitmap);
        Utils.recycle(checkBitmap);
        Utils.recycle(emptyBitmap);
        Utils.recycle(progressBgBitmap);
        Utils.recycle(progressBitmap);
        Utils.recycle(maleBitmap);
        Utils.recycle(femaleBitmap);
        Utils.recycle(markBitmap);
        if (clockBitmap != null) {
        	Utils.recycle(clockBitmap);
        }
        if (prizeBitmap != null) {
        	Utils.recycle(prizeBitmap);
        }
        if (digitBitmaps != null) {
        	int i;
        	for(i = 0;i < digitBitmaps.length;i++) {
        		if (digitBitmaps[i] != null) {
        			digitBitmaps[i].recycle();
        		}
        	}
        }
    }
    
    @Override
    public final void onDetachedFromWindow()
    {
        TLog.e("NetRoomView","onDetachedFromWindow");
        // The superclass destroys the surface first, which stops the render thread, so nothing
        // draws the bitmaps recycled after it.
        super.onDetachedFromWindow();
        destroyBitmap();
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		bneedredraw = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		renderThread = new RedrawThread(this, this.getHolder(), this);
		renderThread.setFlag(true);
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// Stops the loop and then waits for the thread to end, retrying after an interrupt. This
		// keeps the method from returning while the thread might still be drawing on the surface.
		renderThread.setFlag(false);
		while(retry){
			try{
				renderThread.join();
				retry = false;
			}catch(InterruptedException e){}
		}
	}
}
