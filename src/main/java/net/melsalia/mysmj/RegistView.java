/*
 * Draws and drives a registration screen on a SurfaceView. initBitmap loads the background,
 * selector, check mark and seven buttons. onDraw paints them along with the gender selector, the
 * agreement check mark and a connecting notice, and onTouchEvent turns button hits into state
 * changes, handler messages or ACTION_VIEW intents. Registration starts only after the agreement
 * box is set and the owning RegistViewGroup accepts its fields; a RegisterThread then runs with
 * connecting set. A RegistDrawThread lives from surfaceCreated to surfaceDestroyed, and detaching
 * drops the group link and recycles the bitmaps.
 */
package net.melsalia.mysmj;

import helpers.LayoutHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import app.callbacks.RegisterThread;
import app.callbacks.RegistDrawThread;

public class RegistView extends SurfaceView implements SurfaceHolder.Callback
{

	public final Context context;
	public final GameEngine engine;
	public Bitmap background;
	public BitButtonArray buttons;

	/**
	 * Both start true, so the selector begins over button 2 and the check mark is drawn until
	 * button 6 clears it.
	 */
	public boolean maleSelected = true;
	public boolean agreeChecked = true;
	public Bitmap selectorBitmap;
	public Bitmap checkMarkBitmap;

	public int nLeft = 0;
	public int nTop = 0;
	/**
	 * mLeft and mTop stay 0 in this class; RegistViewGroup copies them into its own nLeft and
	 * nTop.
	 */
	public int mLeft =0;
	public int mTop=0;
	/**
	 * Rewritten by each onDraw call to record whether the connecting notice was painted on that
	 * frame.
	 */
	public boolean showingMessage = false;

	/**
	 * Set true on any button hit and on surface change; this class never sets it back to false.
	 */
	public boolean bneedredraw = true;
	public RegistDrawThread renderThread;
	public RegistViewGroup group;

	public boolean connecting = false;// 是否正在连接服务器
	/**
	 * Scales an x from the 800-wide design grid to the screen width with truncating integer math;
	 * at 1280 wide, x=15 gives 15*1280/800 = 24.
	 */
	public int changePix_X(int x){
		return engine.screenWidth*x/800;
	}
	/**
	 * Same scaling against a 480-high grid; at 720 tall, y=392 gives 392*720/480 = 588.
	 */
	public int changePix_Y(int y){
		return engine.screenHeight*y/480;
	}
	/**
	 * The order of the NewButton1280 calls fixes indexes 0-6, which onTouchEvent dispatches on. A
	 * button inserted anywhere but the end shifts every index in both places.
	 */
	public void initBitmap()
	{
		// bitmap
		background = Utils.From1280Strech(getResources(), 2131100082);
		selectorBitmap = From1280(getResources(), 2131100112);
		checkMarkBitmap = From1280(getResources(), 2131099889);
		
		// Buttons
		buttons = new BitButtonArray();
		// 创建按钮
		buttons.NewButton1280(getResources(), 2131099692, "");
		buttons.NewButton1280(getResources(), 2131099785, "");// 注 册
		buttons.NewButton1280(getResources(), 2131099976, "");
		buttons.NewButton1280(getResources(), 2131099871, "");
		buttons.NewButton1280(getResources(), 2131100159, "");// 使用者条款
		buttons.NewButton1280(getResources(), 2131100038, "");// 隐私权声明
		buttons.NewButton1280(getResources(), 2131099651, "");// 同意条款
		
		int left=0;
		// Button 0 sits against the right edge of the application's screen width at y 0, and is
		// the only button not placed on the design grid.
		left = LayoutHelper.alignRight(buttons, 0, MelsaliaApplication.getInstance().screenWidth);
		buttons.SetButtonPos(0, left, 0);
		// 注册
		
		buttons.SetButtonPos(1, changePix_X(15), changePix_Y(392));
		// Buttons 2 and 3 sit at design x 210 and 290; onDraw puts the selector at x 210 or 294 (y
		// 171), over whichever one is chosen.
		buttons.SetButtonPos(2, changePix_X(210), changePix_Y(165));
		buttons.SetButtonPos(3, changePix_X(290), changePix_Y(165));
		buttons.SetButtonPos(4, changePix_X(126), changePix_Y(455));// 使用者条款
		buttons.SetButtonPos(5, changePix_X(235), changePix_Y(455));// 隐私权声明
		// The check mark is drawn at design (18,458), just inside this button's (15,450) corner.
		buttons.SetButtonPos(6, changePix_X(15), changePix_Y(450));// 同意条款
	}
	/**
	 * These variants scale against a base the caller passes instead of the engine's screen size.
	 */
	public int changePix_X(int base,int x){
		return base*x/800;
	}
	public int changePix_Y(int base,int y){
		return base*y/480;
	}
	/**
	 * engine must be assigned before initBitmap runs, because every changePix_X/Y call there reads
	 * engine's screen size.
	 */
	public RegistView(Context context, GameEngine _engine, RegistViewGroup _group)
	{
		super(context);
		this.context = context;
		Log.v("123", "initinputview1");
		engine = _engine;
		group = _group;
		Log.v("123", "initinputview1-B");
		// Registering the callback is what lets surfaceCreated start the draw thread once the
		// surface exists.
		getHolder().addCallback(this);
		Log.v("123", "initinputview1-C");
		initBitmap();
	}

	/**
	 * Paint order matters: black fill, background at the origin, buttons, then the selector and
	 * check mark over the buttons, then the notice text on top.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		if (canvas == null)
			return;

		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(background, 0,0, null);

		buttons.Draw(canvas);

		// draw selectorBitmap
		if (maleSelected)
			canvas.drawBitmap(selectorBitmap, changePix_X(210), changePix_Y(171), null);
		else
			canvas.drawBitmap(selectorBitmap, changePix_X(294), changePix_Y(171), null);

		// draw checkMarkBitmap
		if (agreeChecked)
			canvas.drawBitmap(checkMarkBitmap, changePix_X(18), changePix_Y(458), null);

		// The notice shows while a register attempt is pending (connecting set, registerDone still
		// false); onTouchEvent uses the same condition to block input.
		if (!engine.registerDone && connecting)
		{
			// messagelabel
			Paint paint = new Paint();
			paint.setTextSize(Utils.changePix_Y(18));
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			canvas.drawText("正在连接到註冊伺服器，请稍等...", Utils.changePix_X(15), Utils.changePix_Y(392), paint);
			showingMessage = true;
		}
		else
		{
			showingMessage = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false while connecting ignores all input, so no second register attempt can
		// start while one is pending.
		if (!engine.registerDone && connecting)
			return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Indexes follow the creation order in initBitmap; a result below 0 changes no state.
			int clickid = buttons.OnClick(x, y);
			if (clickid >= 0)
			{
				bneedredraw = true;
			}
			if (clickid == 0)
			{
				engine.handler.sendEmptyMessage(1);
			}
			else if (clickid == 1)// Register
			{
				if (group != null)
				{
					// Both failure paths report through message 103 with the text in obj.
					// checkInfoInvalidate posts its own message, so nothing is sent here when it
					// returns false.
					if (!agreeChecked)
					{
						Message m = Message.obtain();
						m.what = 103;
						m.obj = "請先勾選同意使用者條款。";
						engine.handler.sendMessage(m);
					}
					else if (group.checkInfoInvalidate())
					{
						// registerDone is cleared before connecting is set, so onDraw and
						// onTouchEvent treat the view as pending from here until one of the two
						// flags changes.
						engine.registerDone = false;
						connecting = true;
						RegisterThread thread = new RegisterThread(this);
						thread.start();
					}
				}
			}
			else if (clickid == 2)
			{
				maleSelected = true;
			}
			else if (clickid == 3)
			{
				maleSelected = false;
			}
			else if (clickid == 4)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.mahjongstudio.example/terms.html"));
				context.startActivity(intent);
			}
			else if (clickid == 5)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.mahjongstudio.example/privacy.html"));
				context.startActivity(intent);
			}
			else if (clickid == 6)
			{
				agreeChecked = !agreeChecked;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Only an exact 1280x720 screen uses decodeBgResource; every other size, including 720x1280,
	 * uses decode1280.
	 */
	public Bitmap From1280(Resources r, int resID)
	{
		Bitmap image;

		if (MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720)
		{
			image = Utils.decodeBgResource(r, resID);
		}
		else
		{
			image = Utils.decode1280(r, resID);
		}
		return image;
	}

	/**
	 * Runs from onDetachedFromWindow; afterwards the recycled bitmaps cannot be drawn again.
	 */
	public void destroyBitmap()
	{
		buttons.destroy();
		Utils.recycle(background);
		Utils.recycle(selectorBitmap);
		Utils.recycle(checkMarkBitmap);
	}

	@Override
	public final void onDetachedFromWindow()
	{

		TLog.e("registerview", "onDetachedFromWindow");
		// The surface and its draw thread go first; then the link to the group is dropped and the
		// bitmaps are recycled.
		super.onDetachedFromWindow();
		group = null;
		destroyBitmap();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		bneedredraw = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		renderThread = new RegistDrawThread(this, getHolder(), this);
		renderThread.setFlag(true);
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Clears the run flag, then blocks until the draw thread ends. An interrupt only restarts
		// the join, so the method returns only after the thread has finished.
		boolean retry = true;
		renderThread.setFlag(false);
		while (retry)
		{
			try
			{
				renderThread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
			}
		}
	}

}
