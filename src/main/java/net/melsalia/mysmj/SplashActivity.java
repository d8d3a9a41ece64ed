/*
 * Startup screen. onCreate measures the display, stores a landscape width and height plus the
 * density in the application singleton, shows a background layout, and starts a SplashJumpRunnable
 * on a new thread. jump() opens ChinamjActivity and finishes this activity so it leaves the back
 * stack.
 */
package net.melsalia.mysmj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melsalia.utils.TLog;

import app.callbacks.SplashJumpRunnable;

public class SplashActivity extends Activity {

	public LinearLayout rootLayout;

	public void jump() {
		Log.v("123", "MelsaliaApplication.getInstance().initGameSound()");
		Intent intent = new Intent(SplashActivity.this, ChinamjActivity.class);
		startActivity(intent);
		SplashActivity.this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("123", "splash onCreate");

		Display display = getWindowManager().getDefaultDisplay();
		int swidth = display.getWidth();
		int sheight = display.getHeight();
		// Swap so the stored width is always the longer side; a 720x1280 portrait reading is
		// stored as 1280x720.
		if (swidth < sheight) {
			int tmp = swidth;
			swidth = sheight;
			sheight = tmp;
		}
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		MelsaliaApplication.getInstance().screenWidth = swidth;
		MelsaliaApplication.getInstance().screenHeight = sheight;
		// densityDpi is stored, while the log line prints the scale factor dm.density.
		MelsaliaApplication.getInstance().density = dm.densityDpi;
		TLog.e("screen info", swidth + "," + sheight + "," + dm.density);
		rootLayout = new LinearLayout(this);
		rootLayout.setBackgroundResource(2131099970);
		LinearLayout p = new LinearLayout(this);
		rootLayout.addView(p);
		setContentView(rootLayout);
		new Thread(new SplashJumpRunnable(this)).start();
	}

	@Override
	public final void onDestroy() {
		TLog.v("123", "ondestroy");
		super.onDestroy();
	}

}
