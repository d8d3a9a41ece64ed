/*
 * Shows a scrollable help image over a centred background on a SurfaceView, with a single button.
 * The constructor starts a thread running HelpRedrawRunnable. While showLogo is true, onDraw
 * paints only the application's splash bitmap and onTouchEvent refuses input. surfaceCreated
 * starts HelpDrawThread and a Timer running HelpViewTimerTask, and surfaceDestroyed cancels the
 * timer and joins the thread. Vertical drags change scrollY, which onDraw scales into the source
 * rectangle of the help image, and a release that OnMouseUp reports as 0 sends message 1 to the
 * game engine's handler.
 */
package net.melsalia.mysmj;

import helpers.LayoutHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

import app.callbacks.HelpDrawThread;
import app.callbacks.HelpRedrawRunnable;
import app.callbacks.HelpViewTimerTask;

import java.util.Timer;

@SuppressLint("DrawAllocation")
public class HelpView extends SurfaceView implements SurfaceHolder.Callback {

	public BitButtonArray buttons;

	public Bitmap background;
	public Bitmap helpBitmap;
	public int ndensity;
	public int nLeft = 0;
	public int nTop = 0;

	public int frameIndex = 0;
	public int frameToggle = 0;
	public Timer refreshTimer;

	public void initBitmap() {

		// Button 0 is the view's only button, and its pressed image is replaced by btnbg2dz
		// decoded for this screen.
		buttons = new BitButtonArray();
		buttons.NewButton1280(getResources(), R.drawable.btnbg2, "");
		buttons.GetButton(0).bitButtonDown = From1280(getResources(),
				R.drawable.btnbg2dz);

		background = Utils.From1280Strech(getResources(), R.drawable.bgmain);

		helpBitmap = From1280(getResources(), R.drawable.helpview);

		// Offsets that centre the stretched background; nTop is half the spare height, e.g. a
		// 720-pixel screen and a 700-pixel background give 10.
		nLeft = LayoutHelper.centerOffset(background, gameEngine.screenWidth, 2);
		nTop = (gameEngine.screenHeight - background.getHeight()) / 2;

		// changePix_X(800) is always the full screen width, passed to LayoutHelper.alignRight as
		// the edge for button 0, whose y is 0.
		buttons.SetButtonPos(0, LayoutHelper.alignRight(buttons, 0,
				changePix_X(800)), 0);
	}

	/**
	 * Scales an x from the 800x480 design grid to the screen; multiplying before dividing
	 * truncates only once, e.g. 400 on a 1280-wide screen gives 640.
	 */
	public int changePix_X(int input) {
		return (MelsaliaApplication.getInstance().screenWidth * input) / 800;
	}

	public int changePix_Y(int input) {
		return (MelsaliaApplication.getInstance().screenHeight * input) / 480;

	}

	/**
	 * Same scaling against a given width instead of the application's screen width.
	 */
	public int changePix_X(int input, int width) {
		return (width * input) / 800;
	}

	public int changePix_Y(int input, int height) {
		return (height * input) / 480;

	}

	public final GameEngine gameEngine;

	public HelpDrawThread drawThread;
	public boolean showLogo = true;

	public HelpView(Context context, GameEngine gameEngine) {
		super(context);
		// 注册回调接口
		getHolder().addCallback(this);
		this.gameEngine = gameEngine;

		this.showLogo = true;

		Runnable loadresourceRunnable = new HelpRedrawRunnable(this);
		new Thread(loadresourceRunnable).start();
	}

	/**
	 * Only an exact 1280x720 screen uses decodeBgResource; every other size, including unset -1
	 * metrics, goes through decode1280.
	 */
	public Bitmap From1280(Resources r, int id) {
		if (MelsaliaApplication.getInstance().screenWidth == 1280
				&& MelsaliaApplication.getInstance().screenHeight == 720) {
			return Utils.decodeBgResource(r, id);
		}
		return Utils.decode1280(r, id);
	}

	/**
	 * Each call steps frameIndex through 0, 1, 2, 3 and frameToggle through 0, 1, wrapping back to
	 * 0.
	 */
	public void OnTimer() {
		frameIndex++;

		if (frameIndex > 3) {
			frameIndex = 0;
		}
		frameToggle++;
		if (frameToggle > 1) {
			frameToggle = 0;
		}
	}

	public void destroyBitmap() {

		// buttons is null until the loading thread has run initBitmap.
		if (buttons != null)
			buttons.destroy();

		Utils.recycle(background);
		Utils.recycle(helpBitmap);
	}

	/**
	 * Converts screen pixels back to 480-unit design units, e.g. 960 pixels on a 720-high screen
	 * gives (480/720)*960 = 640; the float cast keeps 480/720 from becoming integer 0.
	 */
	public int get800y(int ly) {

		return (int) (((float) 480 / (MelsaliaApplication
				.getInstance().screenHeight)) * ly);

	}

	@Override
	public final void onDetachedFromWindow() {
		// The surface and its draw thread go first, then the bitmaps.
		super.onDetachedFromWindow();
		destroyBitmap();
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (canvas == null) {
			return;
		}

		// While the splash shows, background, help image and buttons are not touched, and if
		// splashBitmap is null nothing is drawn at all.
		if (showLogo) {

			if (MelsaliaApplication.getInstance().splashBitmap != null) {
				canvas.drawBitmap(
						MelsaliaApplication.getInstance().splashBitmap, 0, 0,
						null);
			}

			return;
		}
		// Clearing to black fills the margins left around the centred background.
		canvas.drawColor(Color.BLACK);

		canvas.drawBitmap(background, nLeft, nTop, null);

		if (helpBitmap != null) {
			// The source window starts scrollY design units down the image and is 420 units tall,
			// drawn into the band from y=70 to y=490 in design units; on a 1280x720 screen with
			// scrollY 100, src.top is 150, dst.top is 105 and both rectangles are 630 pixels tall.
			Rect src = new Rect();
			Rect dst = new Rect();

			src.left = 0;
			src.right = changePix_X(helpBitmap.getWidth());
			src.top = changePix_Y(scrollY);

			src.bottom = src.top + changePix_Y(420);

			dst.left = changePix_X(0);
			dst.right = changePix_X(0) + changePix_X(helpBitmap.getWidth());
			dst.top = changePix_Y(70);
			dst.bottom = dst.top + changePix_Y(420);

			canvas.drawBitmap(helpBitmap, src, dst, null);

		} else {
			Log.e("123", "help view=null");
		}

		// Buttons are drawn last so they sit above the help image.
		buttons.Draw(canvas);

	}

	/**
	 * scrollY is clamped in design units and scaled by changePix_Y when drawn; lastTouchY keeps
	 * the previous touch y so each move becomes a delta.
	 */
	public int scrollY = 0;
	public boolean bneedredraw = true;
	public int lastTouchY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false here also means the rest of the gesture is not delivered to this view.
		if (showLogo) {
			return false;
		}

		// Returning true on DOWN claims the gesture so MOVE and UP events follow.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			buttons.OnClick((int) (event.getX()), (int) (event.getY()));
			lastTouchY = (int) (event.getY());

			bneedredraw = true;
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Dragging upward increases scrollY, e.g. moving from y 300 to y 260 adds 40.
			scrollY = scrollY + lastTouchY - (int) (event.getY());
			lastTouchY = (int) (event.getY());

			// scrollY is held within the image height in design units minus the 420-unit window,
			// and then at 0 or more, so an image shorter than the window does not scroll.
			if (scrollY > get800y(helpBitmap.getHeight()) - 420) {
				scrollY = get800y(helpBitmap.getHeight()) - 420;

			}
			if (scrollY < 0) {
				scrollY = 0;
			}
			bneedredraw = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int ret = buttons.OnMouseUp((int) (event.getX()),
					(int) (event.getY()));

			if (ret == 0) {
				gameEngine.handler.sendEmptyMessage(1);
			}

			bneedredraw = true;
		}

		return super.onTouchEvent(event);
	}

	/*
	 * Callback invoked when the surface dimensions change.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Only flags a redraw; offsets and button positions are not recomputed for the new size.
		bneedredraw = true;
	}

	/*
	 * Callback invoked when the Surface has been created and is ready to be
	 * used.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		drawThread = new HelpDrawThread(this, getHolder(), this);
		// 设置线程运行标志为true
		drawThread.setFlag(true);
		// 让线程跑起来
		drawThread.start();
		// A new Timer is made for each created surface and cancelled in surfaceDestroyed; its task
		// runs at once and then every 100 ms.
		refreshTimer = new Timer();
		refreshTimer.schedule(new HelpViewTimerTask(this), 0, 100);
	}

	/*
	 * Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again!
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// join is retried until it completes, so this method does not return while the draw thread
		// may still be drawing on the surface that is going away.
		refreshTimer.cancel();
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
}
