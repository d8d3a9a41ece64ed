/*
 * Process-wide Application object that holds screen metrics, the splash bitmap and four sound
 * pools, reached through a static instance. Each init method creates its pool, calls initSounds
 * and loads its sound maps, and the matching destroy method releases it. onCreate only creates an
 * AppOpenManager for this application.
 */
package net.melsalia.mysmj;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import com.melsalia.sounds.CddSound;
import com.melsalia.sounds.CddSoundPool;
import com.melsalia.sounds.ChinaMjSound;
import com.melsalia.sounds.ChinaMjSoundPool;
import com.melsalia.sounds.CommonSound;
import com.melsalia.sounds.CommonSoundPool;
import com.melsalia.sounds.DdzSound;
import com.melsalia.sounds.DdzSoundPool;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

public class MelsaliaApplication extends Application {

	/**
	 * The constructor stores itself here, so once the system has created the application,
	 * getInstance returns that object rather than creating another.
	 */
	public static MelsaliaApplication instance = null;

	public MelsaliaApplication() {
		instance = this;
	}

	/**
	 * These stay -1 until assigned elsewhere; the views' scaling and every From1280 read them, and
	 * with -1 the 1280x720 test fails, so decode1280 is used.
	 */
	public int screenWidth = -1;
	public int screenHeight = -1;
	public int density = 160;
	public ChinaMjSoundPool soundPool;
	public DdzSoundPool ddzsoundPool = null;
	public CddSoundPool cddsoundPool = null;
	public CommonSoundPool commonsoundPool = null;

	public Bitmap splashBitmap = null;

	public void InitBmp() {
		// The splash is decoded once, and again after FreeBmp.
		if (splashBitmap == null) {
			splashBitmap = Utils.From1280Strech(getResources(),
					R.drawable.logo_bg);
		}
	}

	public Bitmap From1280(Resources r, int id) {
		if (getInstance().screenWidth == 1280
				&& getInstance().screenHeight == 720) {
			return Utils.decodeBgResource(r, id);
		}
		return Utils.decode1280(r, id);
	}

	public void FreeBmp() {

		if (splashBitmap != null) {
			splashBitmap.recycle();
			// Cleared, so the next InitBmp decodes it again.
			splashBitmap = null;
		}
	}

	/**
	 * Synchronized so that concurrent calls finding instance null create at most one object.
	 */
	public static synchronized MelsaliaApplication getInstance() {
		if (instance == null) {
			instance = new MelsaliaApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		new AppOpenManager(this);

	}

	/**
	 * soundPool is assigned before initSounds, so an exception caught below can leave it set but
	 * only partly loaded.
	 */
	public void initGameSound() {
		try {
			soundPool = new ChinaMjSoundPool();
			soundPool.initSounds(this);

			soundPool.loadSfxs(ChinaMjSound.soundMap);// 基本音效

			// Only logged.
			String brand = Build.BRAND;
			String device = Build.DEVICE;
			String board = Build.BOARD;
			TLog.e("IORY", "BRAND:" + brand + ",DEVICE" + device + ",Model"
					+ board);

			// Devices whose Build.DEVICE contains "mx3" skip the woman sound map; the base and man
			// maps are loaded either way.
			if (!device.contains("mx3"))
				soundPool.loadSfxs(ChinaMjSound.womanSoundMap);
			soundPool.loadSfxs(ChinaMjSound.manSoundMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initDdzGameSound() {
		try {
			ddzsoundPool = new DdzSoundPool();
			ddzsoundPool.initSounds(this);

			ddzsoundPool.loadSfxs(DdzSound.ddzsoundMap);// 基本音效
			ddzsoundPool.loadSfxs(DdzSound.ddzwomanSoundMap);
			ddzsoundPool.loadSfxs(DdzSound.ddzmanSoundMap);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initCddGameSound() {
		try {
			cddsoundPool = new CddSoundPool();
			cddsoundPool.initSounds(this);

			cddsoundPool.loadSfxs(CddSound.soundMap);// 基本音效
			cddsoundPool.loadSfxs(CddSound.womanSoundMap);
			cddsoundPool.loadSfxs(CddSound.manSoundMap);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initCommonSound() {
		try {
			commonsoundPool = new CommonSoundPool();
			commonsoundPool.initSounds(this);
			commonsoundPool.loadSfxs(CommonSound.soundMap);// 基本音效
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The pool is destroyed but the field is not cleared, unlike the cdd and ddz pools.
	 */
	public void destroySound() {
		if (soundPool != null) {
			soundPool.destroy();
		}
	}

	public void destroycommonSound() {
		// No null check: call only after initCommonSound has set commonsoundPool.
		commonsoundPool.destroy();
	}

	public void destroycddSound() {
		if (cddsoundPool != null) {
			cddsoundPool.destroy();
			// Clearing the field makes a second call do nothing and lets initCddGameSound build a
			// fresh pool.
			cddsoundPool = null;
		}
	}

	public void destroyddzSound() {
		if (ddzsoundPool != null) {
			ddzsoundPool.destroy();
			// Cleared for the same reason as the cdd pool, so repeat calls are harmless.
			ddzsoundPool = null;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
