/*
 * Shows a grid of nine on/off options over a centered background and lets the user flip them, then
 * confirm or cancel. The constructor sets the default toggles and starts a RullViewInitTask on a
 * new thread. A touch-down on an option button flips its toggle, and onDraw places an icon beside
 * each option that is on. On touch-up, button 2 sends the toggles to engine.setrull followed by
 * message 2, and button 3 sends message 1. A RullDrawThread lives from surfaceCreated to
 * surfaceDestroyed.
 */
package net.melsalia.mysmj;

import helpers.LayoutHelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

import app.callbacks.RullViewInitTask;
import app.callbacks.RullDrawThread;

public class RullView extends SurfaceView implements SurfaceHolder.Callback
{

	public final GameEngine engine;
	/**
	 * Option state by toggle index; the shown code reads and writes indexes 0-8. Toggles 0-1
	 * belong to buttons 0-1 and toggles 2-8 to buttons 4-10, so buttons 2 and 3 are skipped.
	 */
	public final boolean[] toggles;
	public Bitmap background;
	public Bitmap iconBitmap;
	public BitButtonArray buttons;
	public int ndensity;
	/** 背景图左边距 */
	public int nLeft = 0;
	/** 背景图上边距 */
	public int nTop = 0;
	public boolean bneedredraw = true;
	public boolean loading = true;
	/**
	 * loading starts true, so onDraw and onTouchEvent do nothing until it is cleared.
	 */
	public RullView(Context context, GameEngine engine)
	{
		super(context);
		// The task is built before engine is set, but it is started last, after the holder
		// callback and the toggles exist.
		RullViewInitTask task = new RullViewInitTask(this);
		this.engine = engine;
		getHolder().addCallback(this);
		toggles = new boolean[10];
		// Defaults: options 0, 2, 3, 5, 6 and 8 start on; 1, 4 and 7 start off.
		toggles[0] = true;
		toggles[1] = false;
		toggles[2] = true;
		toggles[3] = true;
		toggles[4] = false;
		toggles[5] = true;
		toggles[6] = true;
		toggles[7] = false;
		toggles[8] = true;
		loading = true;
		new Thread(task).start();
	}

	public void initBitmap()
	{
		background = Utils.From1280Strech(getResources(), 2131100101);
		iconBitmap = From1280(getResources(), 2131099663);
		
		// bitmap source image location
		nLeft = LayoutHelper.centerOffset(background, engine.screenWidth, 2);
		// Centers the background vertically; for example, a 720-high screen and a 700-high
		// background give (720-700)/2 = 10.
		nTop = (engine.screenHeight - background.getHeight()) / 2;

		// buttons
		buttons = new BitButtonArray();
		// Eleven buttons; indexes 2 and 3 are the actions handled on touch-up, and the other nine
		// are option buttons that share one image.
		buttons.NewButton1280(getResources(), 2131100100, "");
		buttons.NewButton1280(getResources(), 2131100100, "");
		buttons.NewButton1280(getResources(), 2131100077, "");// 确定
		buttons.NewButton1280(getResources(), 2131099692, "");// 取消
		buttons.NewButton1280(getResources(), 2131100100, "");
		buttons.NewButton1280(getResources(), 2131100100, "");
		buttons.NewButton1280(getResources(), 2131100100, "");
		buttons.NewButton1280(getResources(), 2131100100, "");
		buttons.NewButton1280(getResources(), 2131100100, "");
		buttons.NewButton1280(getResources(), 2131100100, "");
		buttons.NewButton1280(getResources(), 2131100100, "");

		// 指定按下按钮图标
		buttons.GetButton(2).bitButtonDown = From1280(getResources(), 2131100078);
		buttons.GetButton(3).bitButtonDown = From1280(getResources(), 2131099693);

		// 确定
		LayoutHelper.placeButton(400, nTop, buttons, 2, nLeft + Utils.changePix_X(330));
		// 取消
		buttons.SetButtonPos(3, LayoutHelper.alignRight(buttons, 3, Utils.changePix_X(800)), 0);
		// Option grid: columns at design x 340 and 565, rows at design y 124, 173, 220 and 270,
		// with button 10 alone below at y 317, x 415.
		LayoutHelper.placeButton(124, nTop, buttons, 0, nLeft + Utils.changePix_X(340));
		LayoutHelper.placeButton(173, nTop, buttons, 1, nLeft + Utils.changePix_X(340));
		LayoutHelper.placeButton(220, nTop, buttons, 4, nLeft + Utils.changePix_X(340));
		LayoutHelper.placeButton(270, nTop, buttons, 5, nLeft + Utils.changePix_X(340));
		LayoutHelper.placeButton(124, nTop, buttons, 6, nLeft + Utils.changePix_X(565));
		LayoutHelper.placeButton(173, nTop, buttons, 7, nLeft + Utils.changePix_X(565));
		LayoutHelper.placeButton(220, nTop, buttons, 8, nLeft + Utils.changePix_X(565));
		LayoutHelper.placeButton(270, nTop, buttons, 9, nLeft + Utils.changePix_X(565));
		
		LayoutHelper.placeButton(317, nTop, buttons, 10, nLeft + Utils.changePix_X(415));
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if (canvas == null)
			return;
		else if (loading)
			return;
		canvas.drawColor(Color.BLACK);

		canvas.drawBitmap(background, nLeft, nTop, null);

		// Icons are drawn before buttons.Draw, so the buttons paint over any overlap; each icon
		// sits 30 scaled units right of its button's left edge.
		for (int i = 0; i <= 8; i++)
		{
			if (toggles[i])
			{
				int x, y;
				// toggles 0-1 belong to buttons 0-1, toggles 2-8 to buttons 4-10
				if (i <= 1)
				{
					x = buttons.GetButton(i).left;
					y = buttons.GetButton(i).top;
				}
				else
				{
					// For i 2-8 the button is i+2; for example, toggles[5] is drawn beside button
					// 7.
					x = buttons.GetButton(i + 2).left;
					y = buttons.GetButton(i + 2).top;
				}

				canvas.drawBitmap(iconBitmap, x + Utils.changePix_X(30), y, null);
			}
		}
		buttons.Draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (loading)
			return false;

		int clickid;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			clickid = buttons.OnClick(x, y);
			if (clickid >= 0)
				bneedredraw = true;

			if (clickid == 0)
			{
				toggles[0] = !toggles[0];
			}
			else if (clickid == 1)
			{
				toggles[1] = !toggles[1];
			}
			else if (clickid == 4)
			{
				toggles[2] = !toggles[2];
			}
			else if (clickid == 5)
			{
				toggles[3] = !toggles[3];
			}
			else if (clickid == 6)
			{
				toggles[4] = !toggles[4];
			}
			else if (clickid == 7 || clickid == 8 || clickid == 9 || clickid == 10)
			{
				// Buttons 7-10 map to toggles 5-8 by subtracting 2; for example, button 9 flips
				// toggles[7].
				toggles[clickid - 2] = !toggles[clickid - 2];
			}
			else if (clickid == 2 || clickid == 3)
			{
				// Returning true on ACTION_DOWN claims the gesture, so the later MOVE and UP
				// events reach this view, where the UP branch acts on these buttons.
				return true;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			buttons.OnMove((int) event.getX(), (int) event.getY());
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			final int x = (int) event.getX();
			final int y = (int) event.getY();

			// Confirm and cancel act on release through OnMouseUp, not on the press.
			clickid = buttons.OnMouseUp(x, y);
			if (clickid >= 0)
				bneedredraw = true;
			bneedredraw = true;
			if (clickid == 2)
			{
				boolean s0, s1, s2, s3, s4, s5, s6, s7, s8;
				int data0, data1, data2, data3, data4, data5, data6, data7, data8;

				s0 = toggles[0];
				s1 = toggles[1];
				s2 = toggles[2];
				s3 = toggles[3];
				s4 = toggles[4];
				s5 = toggles[5];
				s6 = toggles[6];
				s7 = toggles[7];
				s8 = toggles[8];

				// Each toggle becomes 1 or 0; engine.setrull receives data0 through data7, then
				// message 2 is posted.
				data0 = (s0) ? 1 : 0;
				data1 = (s1) ? 1 : 0;
				data2 = (s2) ? 1 : 0;
				data3 = (s3) ? 1 : 0;
				data4 = (s4) ? 1 : 0;
				data5 = (s5) ? 1 : 0;
				data6 = (s6) ? 1 : 0;
				data7 = (s7) ? 1 : 0;
				data8 = (s8) ? 1 : 0;
				this.engine.setrull(data0, data1, data2, data3, data4, data5, data6, data7);
				engine.handler.sendEmptyMessage(2);
			}
			else if (clickid == 3)
			{
				engine.handler.sendEmptyMessage(1);
			}
		}

		return super.onTouchEvent(event);
	}

	public Bitmap From1280(Resources r, int resID)
	{
		Bitmap image;

		// Only an exact 1280x720 screen uses decodeBgResource; all other sizes use decode1280.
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

	public void destroyBitmap()
	{
		// buttons is null until RullViewInitTask has run initBitmap.
		if (buttons != null)
			buttons.destroy();
		Utils.recycle(background);
		Utils.recycle(iconBitmap);
	}

	public RullDrawThread renderThread;

	@Override
	public final void onDetachedFromWindow()
	{
		
		// The surface and its render thread go first, then the bitmaps are recycled.
		super.onDetachedFromWindow();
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
		renderThread = new RullDrawThread(this, getHolder(), this);
		renderThread.setFlag(true);
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Clears the run flag, then joins until the render thread ends, retrying the join after
		// any interrupt.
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
			{}
		}
	}
}
