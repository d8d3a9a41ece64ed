/*
 * Builds a SurfaceView screen with a background, a title, option text and six buttons. Two of the
 * buttons act as a pair, and one of them is visible at a time. The constructor fills the first
 * three gameEngine.seatIds with random values and then loads every bitmap and button, so onDraw
 * works as soon as a surface exists. surfaceCreated starts InputDrawThread and surfaceDestroyed
 * stops and joins it, while myDraw draws a single frame on whatever thread calls it. Pressing one
 * of the pair swaps it for the other and writes 6 or 0 into seatIds[0], the same value initBitmap
 * reads to choose the starting button.
 */
package net.melsalia.mysmj;

import helpers.LayoutHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import app.callbacks.InputDrawThread;

import java.util.Random;

public class InputView extends SurfaceView implements SurfaceHolder.Callback {

	public BitButtonArray buttons;

	public Bitmap background;
	public Bitmap titleBitmap;
	public Bitmap option1Bitmap;
	public Bitmap option2Bitmap;
	public Bitmap frameBitmap;
	public int nLeft = 0;
	public int nTop = 0;

	/**
	 * Scales from the 800x480 design grid by the engine's screen size, not the application's as
	 * From1280 uses, e.g. 360 on a 1280 width gives 576.
	 */
	public int changePix_X(int input) {
		return (gameEngine.screenWidth * input) / 800;
	}

	public int changePix_Y(int input) {
		return (gameEngine.screenHeight * input) / 480;

	}

	/**
	 * Same scaling against a given width instead of the engine's screen width.
	 */
	public int changePix_X(int input, int width) {
		return (width * input) / 800;
	}

	public int changePix_Y(int input, int height) {
		return (height * input) / 480;

	}

	public void initBitmap() {

		background = Utils.From1280Strech(getResources(), R.drawable.bgsettab);
		titleBitmap = From1280(getResources(), R.drawable.setfj);
		option1Bitmap = From1280(getResources(), R.drawable.settxt11);
		option2Bitmap = From1280(getResources(), R.drawable.settxt21);
		frameBitmap = From1280(getResources(), R.drawable.bggrayframe);

		// Centres the stretched background; nTop is half of the spare height.
		nLeft = LayoutHelper.centerOffset(background, gameEngine.screenWidth, 2);
		nTop = (gameEngine.screenHeight - background.getHeight()) / 2;

		// Indexes matter: onTouchEvent reacts to buttons 0, 1, 2 and 5, and onDraw reads button
		// 1's visibility; buttons 3 and 4 share an image and are hidden below.
		buttons = new BitButtonArray();
		buttons.NewButton1280(getResources(), R.drawable.settxtback, "");
		buttons.NewButton1280(getResources(), R.drawable.registercheck, "");
		buttons.NewButton1280(getResources(), R.drawable.registercheck1, "");
		buttons.NewButton1280(getResources(), R.drawable.settxtok, "");
		buttons.NewButton1280(getResources(), R.drawable.settxtok, "");
		buttons.NewButton1280(getResources(), R.drawable.bgdierror, "");

		// Positions are in design units, e.g. button 0 at (360, 408) lands at (576, 612) on a
		// 1280x720 screen.
		buttons.SetButtonPos(0, changePix_X(360), changePix_Y(408));

		buttons.SetButtonPos(1, changePix_X(120), changePix_Y(120));
		buttons.SetButtonPos(2, changePix_X(440), changePix_Y(120));

		buttons.SetButtonPos(3, changePix_X(8), changePix_Y(420));
		buttons.SetButtonPos(4, changePix_X(250), changePix_Y(420));
		// Button 5 sits at the top-right corner, its x being the screen width minus its own width.
		buttons.SetButtonPos(
				5,
				gameEngine.screenWidth - buttons.GetButton(5).GetWidth(),
				0);

		// seatIds[0] was just drawn from 0 to 11 by the constructor; 6 or more starts with button
		// 2 shown, anything lower with button 1.
		if (gameEngine.seatIds[0] >= 6) {
			buttons.GetButton(1).Visibled = false;
			buttons.GetButton(2).Visibled = true;
		} else {
			buttons.GetButton(1).Visibled = true;
			buttons.GetButton(2).Visibled = false;
		}

		buttons.GetButton(3).Visibled = false;
		buttons.GetButton(4).Visibled = false;

	}

	public final GameEngine gameEngine;

	public Bitmap From1280(Resources r, int id) {
		if (MelsaliaApplication.getInstance().screenWidth == 1280
				&& MelsaliaApplication.getInstance().screenHeight == 720) {
			return Utils.decodeBgResource(r, id);
		}
		return Utils.decode1280(r, id);
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.BLACK);

		canvas.drawBitmap(background, nLeft, nTop, null);

		// The title's x comes from LayoutHelper.centerOffset against the background width rather
		// than the screen width, and its y is 0.
		canvas.drawBitmap(titleBitmap,
				LayoutHelper.centerOffset(titleBitmap, background.getWidth(), 2),
				changePix_Y(0), null);

		// When button 1 is hidden, option1Bitmap is drawn at button 1's spot (120, 120); otherwise
		// option2Bitmap is drawn at button 2's spot (440, 120).
		if (!buttons.GetButton(1).Visibled) {
			canvas.drawBitmap(option1Bitmap, changePix_X(120), changePix_Y(120),
					null);
		} else {
			canvas.drawBitmap(option2Bitmap, changePix_X(440), changePix_Y(120),
					null);
		}

		buttons.Draw(canvas);
	}

	public boolean bneedredraw = true;

	/**
	 * buttons is set by initBitmap in the constructor, so it exists before any detach.
	 */
	public void destroyBitmap() {

		buttons.destroy();

		Utils.recycle(background);
		Utils.recycle(frameBitmap);
		Utils.recycle(option1Bitmap);
		Utils.recycle(option2Bitmap);
		Utils.recycle(titleBitmap);

	}

	/**
	 * Locks the canvas, runs onDraw while holding the holder's monitor, and posts in finally so a
	 * locked canvas is always returned even if onDraw throws; a null canvas makes onDraw return
	 * early, and any exception just skips the frame.
	 */
	@SuppressLint("WrongCall")
	public void myDraw() {
		Canvas c = null;
		try {
			// 锁定画布
			c = getHolder().lockCanvas(null);
			synchronized (getHolder()) {

				onDraw(c);

			}
		} catch (Exception ex) {

		} finally {
			if (c != null) {
				getHolder().unlockCanvasAndPost(c);
			}

		}
	}

	@Override
	public final void onDetachedFromWindow() {
		TLog.e("GameView", "onDetachedFromWindow");
		// The surface and its draw thread go first, then the bitmaps.
		super.onDetachedFromWindow();
		destroyBitmap();
	}

	public InputView(Context context, GameEngine gameEngine) {
		super(context);
		// 注册回调接口
		getHolder().addCallback(this);

		this.gameEngine = gameEngine;

		// If a slot still matches an earlier one after 1000 draws, the last value is kept even
		// though it repeats; seatIds needs room for at least three entries.
		Random rand = new Random();

		// pick three distinct values in [0, 12), giving up after 1000 tries each
		for (int i = 0; i < 3; i++) {

			int t = 0;
			while (true) {
				t++;

				gameEngine.seatIds[i] = rand.nextInt(12);

				boolean same = false;

				for (int j = 0; j < i; j++) {
					if (gameEngine.seatIds[i] == gameEngine.seatIds[j]) {
						same = true;
						break;
					}
				}

				// t counts draws for the current slot only, because it is reset to 0 for each i.
				if (same == true && t < 1000) {
					continue;
				} else {
					break;
				}
			}
		}

		// Must come after the loop, since initBitmap reads seatIds[0] to choose the visible
		// button.
		initBitmap();
		bneedredraw = true;

	}

	public InputDrawThread drawThread;

	/*
	 * Callback invoked when the surface dimensions change.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		bneedredraw = true;
	}

	/*
	 * Callback invoked when the Surface has been created and is ready to be
	 * used.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// 实例一个线程
		drawThread = new InputDrawThread(this, getHolder(), this);
		// 设置线程运行标志为true
		drawThread.setFlag(true);
		// 让线程跑起来
		drawThread.start();
	}

	/*
	 * Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again!
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// join is retried until it completes, so the thread is finished before the surface goes
		// away.
		drawThread.setFlag(false);
		boolean retry = true;
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) {

			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only DOWN is acted on, so these buttons fire on press rather than on release; a negative
		// OnClick result skips both the redraw flag and every branch.
		int ret = 0;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ret = buttons.OnClick((int) (event.getX()), (int) (event.getY()));

			if (ret >= 0) {
				bneedredraw = true;
			}

			// Result 0 sends message 6 and result 5 sends message 1 to the engine's handler;
			// results 1 and 2 swap the pair and set seatIds[0] to 6 or 0, matching the two sides
			// of the >= 6 test in initBitmap.
			if (ret == 0) {
				gameEngine.handler.sendEmptyMessage(6);
				return super.onTouchEvent(event);
			} else if (ret == 1) {
				buttons.GetButton(1).Visibled = false;
				buttons.GetButton(2).Visibled = true;

				gameEngine.seatIds[0] = 6;
			} else if (ret == 2) {
				buttons.GetButton(1).Visibled = true;
				buttons.GetButton(2).Visibled = false;

				gameEngine.seatIds[0] = 0;
			} else if (ret == 5) {
				gameEngine.handler.sendEmptyMessage(1);
			}
		}

		// The event is passed on to SurfaceView, and its return value decides whether later events
		// of the gesture reach this view.
		return super.onTouchEvent(event);
	}
}
