/*
 * Runs a landscape, full-screen game host. onCreate swaps the display sizes so width is the longer
 * side and stores them in the application singleton, builds the GameEngine with engineCallback,
 * restores adType and language from the "chinamj" preferences, loads shared bitmaps and sounds,
 * shows the menu, starts the Mobile Ads SDK and calls readNews. Each init...View method replaces
 * the whole content view and sets engine.tableShown. The table screens also build a fresh
 * contentLayout, where newBanner adds a banner and newgg requests an interstitial. Ad state is
 * kept in public fields that the callback classes receive through this activity, and MayShowAd
 * paces interstitials by call count and elapsed time.
 */
package net.melsalia.mysmj;

import helpers.LayoutHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melsalia.utils.TLog;

import app.callbacks.BannerAdListener;
import app.callbacks.LoadBannerRunnable;
import app.callbacks.AdVisibilityRunnable;
import app.callbacks.InterstitialLoadCallback;
import app.callbacks.ChinamjExitListener;
import app.callbacks.NoOpClickListener;
import app.callbacks.UpdateCheckTask;
import app.callbacks.UpdateMessageHandler;
import app.callbacks.AdInitListener;
import app.callbacks.RewardedAdLoadListener;
import app.callbacks.AdShowTask;
import app.callbacks.ChinamjHandler;

import java.util.Calendar;

public class ChinamjActivity extends Activity {
	
	
	/**
	 * Set to 27 in onCreate. parseUpdateInfo builds its adversion tag names from it, so text
	 * parsed before onCreate runs would look for the version 0 tags.
	 */
	public int adVersion = 0;
	public InterstitialAd interstitialAd = null;
	
	public GameEngine engine;
	
	public UpdateInfo updateInfo;
	public FrameLayout chooseLayout;
	public FrameLayout contentLayout;
	
	// 从服务器返回的文本中解析版本、新应用及广告类型信息
	public static UpdateInfo parseUpdateInfo(ChinamjActivity activity, String content) {
		// Each field is cut from its first opening tag up to its first closing tag, and the tag is
		// then dropped by a fixed offset equal to its length. For example, "<version>12</version>"
		// first yields "<version>12", and substring(9) leaves "12". A tag missing from content
		// leaves that UpdateInfo field at its default.
		UpdateInfo info = new UpdateInfo();
		String adTypeStartTag = LayoutHelper.appendAll(new StringBuilder("<adversion_"), activity.adVersion, ">");
		String adTypeEndTag = LayoutHelper.appendAll(new StringBuilder("</adversion_"), activity.adVersion, ">");
		if (content.contains("<version>")) {
			String value = content.substring(content.indexOf("<version>"), content.indexOf("</version>")).substring(9);
			info.setVersion(Integer.valueOf(value));
		}
		if (content.contains("<url>")) {
			String value = content.substring(content.indexOf("<url>"), content.indexOf("</url>")).substring(5);
			info.setUrl(value);
		}
		if (content.contains("<message>")) {
			String value = content.substring(content.indexOf("<message>"), content.indexOf("</message>")).substring(9);
			info.setDescription(value);
		}
		if (content.contains("<shownewapp>")) {
			String value = content.substring(content.indexOf("<shownewapp>"), content.indexOf("</shownewapp>")).substring(12);
			info.shownewapp = Integer.valueOf(value);
		}
		if (content.contains("<newappinfo>")) {
			String value = content.substring(content.indexOf("<newappinfo>"), content.indexOf("</newappinfo>")).substring(12);
			info.newapp_description = value;
		}
		if (content.contains("<newappurl>")) {
			String value = content.substring(content.indexOf("<newappurl>"), content.indexOf("</newappurl>")).substring(11);
			info.newapp_url = value;
		}
		// The tag name carries adVersion, so only the block for the version set in onCreate is
		// read. An empty block leaves adType and the stored value unchanged. engine must
		// already exist here.
		if (content.contains(adTypeStartTag)) {
			String value = content.substring(content.indexOf(adTypeStartTag), content.indexOf(adTypeEndTag)).substring(adTypeStartTag.length());
			if (!"".equals(value)) {
				// parseInt throws on non-numeric text before adType is changed or anything is
				// written.
				activity.engine.adType = Integer.parseInt(value);
				Log.v("1234", Integer.toString(activity.engine.adType) + " get adtype");
				// The value is persisted so the next onCreate restores it instead of its default
				// of 34. commit writes synchronously before the method returns.
				SharedPreferences.Editor editor = activity.getSharedPreferences("chinamj", Activity.MODE_PRIVATE).edit();
				editor.putInt("adType", activity.engine.adType);
				editor.commit();
			}
		}
		return info;
	}
	
	/**
	 * Returns 0 on both paths, so callers cannot learn from the result whether an ad was shown.
	 * When rewardedAd is set, the display work runs in AdShowTask on the UI thread.
	 */
	public int showRewardedAd() {
        Log.v("123", "showRewardedAd");
		if (rewardedAd == null) {
		  Log.d("123", "The rewarded ad wasn't ready yet.");
		  if(!engine.rewardedAdLoading && !engine.rewardedAdLoaded) {
			  Log.v("123", "reget rewards");
		  }
		  return 0;
		}	
		
		runOnUiThread(new AdShowTask(this));
		
		return 0;
	}
	
	
	public final UpdateMessageHandler activityCallback = new UpdateMessageHandler(this);
	
	
    public RewardedAd rewardedAd;

    /**
     * Reset to 0 each time a table screen is built.
     */
    public int loadmainbannerstatus = 0;

    /**
     * Holds the banner of the current contentLayout. Table screens null it before building a new
     * one, and setAdViewVisibility does nothing while it is null.
     */
    public AdView join_adView = null;
    public boolean adjoin_loading = false;
    public int bannerStatus = 0;

   
    /**
     * Needs contentLayout to exist already. It creates the banner, starts its load, adds it
     * bottom-centre over the game view and then requests it hidden, so it starts out of view.
     */
    public void newBanner() {
    	adjoin_loading = false;
    	bannerStatus = 0;
    	join_adView = new AdView(this);
    	join_adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    	
    	
    	Display mDisplay = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics mMetrics = new DisplayMetrics();
    	mDisplay.getMetrics(mMetrics);
    	float density = mMetrics.density;
    	int deviceWidth = mMetrics.widthPixels;
    	// The adaptive size takes a width in dp. A 1920 px wide screen at density 3.0 gives 640,
    	// and the cast drops any fraction.
    	int adWidth = (int) (deviceWidth / density);
        AdSize adSize = AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(this, adWidth);
        
    	
    	Log.i("123", "loadBannerSize123 " + adSize.getWidth() + " " + adSize.getHeight());
        join_adView.setAdSize(adSize);

        join_adView.setAdListener(new BannerAdListener(this));
    	
    	AdRequest adRequest = new AdRequest.Builder().build();
    	join_adView.loadAd(adRequest);
        
    	
    	join_adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    	
    	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.WRAP_CONTENT,
        		FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        contentLayout.addView(join_adView, layoutParams);
    	
    	setAdViewVisibility(false);
    }

	public int retry_b_count = 0;

	public void newgg()
	{
		retry_b_count = 0;
		AdRequest adRequest = new AdRequest.Builder().build();
		
		String tadid;
		// The unit chosen depends on isOnline at the time of the call. retry_b_count starts again
		// from 0 for each new load.
		if (engine.isOnline)
		{
			tadid = "YOUR_NET_INTERSTITIAL_AD_UNIT_ID";
		}else {
			tadid = "YOUR_INTERSTITIAL_AD_UNIT_ID";
		}
		Log.v("123", tadid);
	    
	    InterstitialAd.load(this,tadid, adRequest,
	            new InterstitialLoadCallback(this));		
	}
    

	/**
	 * Builds year-month-day with no zero padding. Calendar.MONTH counts from 0, so the +1 makes
	 * the third month print as 3 rather than 2.
	 */
	public String getnowtime() {
		Calendar mCalendar = Calendar.getInstance();
		String nowtime="";
		nowtime = Integer.toString(mCalendar.get(Calendar.YEAR)) + "-" + Integer.toString(mCalendar.get(Calendar.MONTH) + 1) + "-" + Integer.toString(mCalendar.get(Calendar.DAY_OF_MONTH));
		Log.e("123", "getnowtime=" + nowtime);
		return nowtime;
	}

	/**
	 * Posting to the main looper makes the view change run on the main thread whatever thread
	 * calls this.
	 */
	public void setAdViewVisibility(boolean visiable) {
		if(join_adView == null) return;
		
		new Handler(Looper.getMainLooper()).post(new AdVisibilityRunnable(this,visiable));
		
		Log.v("1234", "setAdViewVisibility: " + visiable);
	}
	
	

	public void setBannerVisibility(boolean visiable) {
	}
	
	public void reloadBanner() {
		
		Log.v("123", "reload banner start");
		// The banner reload runs in LoadBannerRunnable on the main thread, which receives this
		// activity.
		new Handler(Looper.getMainLooper()).post(new LoadBannerRunnable(this));
	}
	


	public void readNews() {
		// UpdateCheckTask runs on its own background thread, keeping its work off the UI thread.
		// onCreate calls this last, after engine and adVersion are set.
		new Thread(new UpdateCheckTask(this)).start();
	}

	


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("123", "mjactivity onCreate");
        FirebaseAnalytics mFirebaseAnalytics =FirebaseAnalytics.getInstance(this);
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全画面设定
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //朝向设定为横向
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        Display dp = this.getWindowManager().getDefaultDisplay();
        
        int screenWidth = dp.getWidth();
        int screenHeight = dp.getHeight();
        
        // If the device still reports portrait, the sizes are swapped so screenWidth is the longer
        // side: 1080x1920 becomes 1920x1080.
        if(screenWidth < screenHeight) {
        	int tmp = screenWidth;
        	screenWidth = screenHeight;
        	screenHeight = tmp;
        }

        DisplayMetrics  displayMetrics=new DisplayMetrics();
        
        ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        MelsaliaApplication.getInstance().screenWidth = screenWidth;
        MelsaliaApplication.getInstance().screenHeight = screenHeight;
        // Stores densityDpi (for example 480), while the log line prints the scale factor density
        // (for example 3.0).
        MelsaliaApplication.getInstance().density = displayMetrics.densityDpi;
        
        TLog.e("screen info", screenWidth + "," + screenHeight + "," + displayMetrics.density);

		// The engine has to exist before the stored preferences are applied to it and before
		// initMenuView hands it to MenuView.
		engine = new GameEngine(this, engineCallback);
		SharedPreferences mSharedPreferences = getSharedPreferences("chinamj", Activity.MODE_PRIVATE);
		engine.adType = mSharedPreferences.getInt("adType",34);
		int nLanguage = mSharedPreferences.getInt("nLanguage",0);
		// A value of 0 or less keeps the engine's own language. Any other stored value outside 1
		// and 2 is forced to 1, so 5 becomes 1.
		if(nLanguage > 0){
			if(nLanguage != 1 && nLanguage != 2) nLanguage = 1;
			engine.language = nLanguage;
		}
		
		try {
			adVersion = 27;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		MelsaliaApplication.getInstance().InitBmp();
		
		
		MelsaliaApplication.getInstance().initCommonSound();
		
		initMenuView();

		Calendar mCalendar = Calendar.getInstance();
		// Starts the ad timer at launch. MayShowAd overwrites it on the first ad it allows.
		lastAdTime = mCalendar.getTime().getTime();
		
        MobileAds.initialize(this, new AdInitListener());

		this.readNews();
		
		Log.v("123", "mjactivity onCreate ok");
    }
 
	
   
	
	/**
	 * Starts a load only while no rewardedAd is held. Before the request it marks the engine as
	 * loading and clears its loaded and rewardEarned flags; RewardedAdLoadListener receives the
	 * activity for the result.
	 */
	public static void loadRewardedAd(ChinamjActivity activity){
	    if (activity.rewardedAd == null) {
	    	activity.engine.rewardedAdLoaded = false;
			activity.engine.rewardedAdLoading = true;
			activity.engine.rewardEarned = false;
	      
	    	AdRequest adRequest = new AdRequest.Builder().build();
    		RewardedAd.load(activity,"YOUR_REWARDED_AD_UNIT_ID", adRequest, new RewardedAdLoadListener(activity));
	    }
  	}	
	
	
	 @Override
	    public final void onDestroy() {
		 // Any exception while freeing the shared bitmaps and sounds is swallowed, and
		 // super.onDestroy still runs in finally.
		 try {

			MelsaliaApplication.getInstance().FreeBmp();
			MelsaliaApplication.getInstance().destroycommonSound();
			TLog.v("123", "ondestroy");
		} catch (Exception e) {
		} finally {
			 super.onDestroy();
		 }
    }

    
	public void initCddGameView() {
    	engine.m_nMelsaLia = 3;
    	engine.tableShown = true;
        // The game view is added to the new layout first, so the banner added later by newBanner
        // is drawn above it.
        this.setContentView(contentLayout = new FrameLayout(this));
        contentLayout.addView(new CddGameView(this, engine));
        
    	// The old banner belonged to the replaced layout. When isOnline is set, no banner or
    	// interstitial is loaded for this screen.
    	join_adView = null;

        if(engine.isOnline) return;
        
        loadmainbannerstatus = 0;
        newBanner();
        newgg();
    }
	
    /**
     * Uses chooseLayout, not contentLayout, so join_adView and the other banner fields keep their
     * previous values.
     */
    public void initChooseView() {
          engine.tableShown = false;
         setContentView(chooseLayout = new FrameLayout(this));
         chooseLayout.addView(new ChooseGameView(this, engine));
    }
    
    /**
     * Unlike the other table screens, this one requests only an interstitial and no banner, and
     * only when isOnline is false.
     */
    public void initDdzGameView() {
    	engine.m_nMelsaLia = 2;
    	engine.tableShown = true;
        this.setContentView(contentLayout = new FrameLayout(this));
        contentLayout.addView(new DdzGameView(this, engine));
    	join_adView = null;

        if(engine.isOnline) return;
        loadmainbannerstatus = 0;
        newgg();
    }
    
    
    
    
    
    public void initMenuView() {
          engine.tableShown = false;
         setContentView(new MenuView(this, engine));
    }
    
    /**
     * m_nMelsaLia is set and the menu is made the content before joyloginmysmj is called on it.
     */
    public void initMenuViewLoginmysmj() {
    	engine.m_nMelsaLia = 1;
        engine.tableShown = false;
        MenuView m = new MenuView(this, engine);
        setContentView(m);
        m.joyloginmysmj();
   }
    
    public void initMenuViewLoginDdz() {
    	engine.m_nMelsaLia = 2;
        engine.tableShown = false;
        MenuView m = new MenuView(this, engine);
        setContentView(m);
        m.joyloginddz();
   }

    public void initHelpView() {
          engine.tableShown = false;
          setContentView(new HelpView(this, engine));
    }

    public void initLoginView() {
          engine.tableShown = false;
          setContentView(new LoginViewGroup(this, engine));
    }

    public void initRegistView() {
          engine.tableShown = false;
          setContentView(new RegistViewGroup(this, engine));
    }

    public void initNetRoomView() {
          engine.tableShown = false;
          setContentView(new NetRoomView(this, engine));
    }
    
    /**
     * Here m_nMelsaLia is set after the view is built, whereas initMenuViewLoginDdz sets it first.
     */
    public void initDdzNetRoomView() {
        engine.tableShown = false;
        this.setContentView(new DdzNetRoomView(this, engine));
        engine.m_nMelsaLia = 2;
  }


    public void initGameView() {
          engine.tableShown = true;
          engine.m_nMelsaLia = 1;
          setContentView(contentLayout = new FrameLayout(this));
          contentLayout.addView(new GameView(this, engine));
      	join_adView = null;
         loadmainbannerstatus = 0;
         engine.bShowBanner = false;
         // This screen loads both ads whatever isOnline is. newBanner needs the contentLayout set
         // above.
         newgg();
         newBanner();
    }



    public void initInputView() {
          engine.tableShown = false;
          setContentView(new InputView(this, engine));
    }

    public void initRullView() {
	engine.tableShown = false;
	setContentView(new RullView(this, engine));
}
    
    

    /**
     * Created during field initialisation, which runs before onCreate, so it already exists when
     * onCreate passes it to GameEngine.
     */
    public final ChinamjHandler engineCallback = new ChinamjHandler(this);
    

	
	@Override
	public void onResume() {
		Log.v("123", "mjactivity onResume");
		super.onResume();
	}
	
	  @Override
	    public void onPause() {
    	  Log.v("123", "mjactivity onPause");
	        super.onPause();

	    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The landscape request is repeated on every configuration change.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onConfigurationChanged(newConfig);
	}
	

    @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Returning true keeps the default Back handling from running, so the activity stays
        	// open until the dialog is confirmed.
        	MyClose();
            return true;
        case KeyEvent.KEYCODE_VOLUME_UP: {
        	// 每次调高最大音量的七分之一
        	AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        	int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        	// This uses integer division. With a maximum of 15 the step is 2, so a volume of 14
        	// rises to 16 and is clamped to 15. A maximum below 7 gives a step of 0, and the key
        	// then changes nothing.
        	int volume = maxVolume / 7 + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume <= maxVolume ? volume : maxVolume, 0);
        	return true;
        }
        case KeyEvent.KEYCODE_VOLUME_DOWN: {
        	// 每次调低最大音量的七分之一
        	AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        	int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        	int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - maxVolume / 7;
        	// Going down from 1 with a step of 2 gives -1, which is clamped to 0.
        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume < 0 ? 0 : volume, 0);
        	return true;
        }
        }
        // All other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }	
     
     
    /**
     * Cancel only dismisses the dialog. Confirming runs ChinamjExitListener with this activity.
     */
    public void MyClose() {
     new AlertDialog.Builder(this)
             .setIcon(2131099951)
             .setTitle(2131492866)
             .setMessage("要退出遊戲嗎?")
             .setNegativeButton("取消", new NoOpClickListener())
             .setPositiveButton("確定", new ChinamjExitListener(this)).show();
	}
    
    public void ShowMessage(String message) {
        new AlertDialog.Builder(this)
                .setIcon(2131099951)
                .setTitle("信息")
                .setMessage(message)
                .setPositiveButton("確定", new NoOpClickListener()).show();
   	}


	public void tryReConnect(){
	       new AlertDialog.Builder(this)
	        .setIcon(2131099951)
	        .setTitle("\u9023\u7f10\u932f\u8aa4")
	        .setMessage("\u9023\u7f10\u4e2d\u65b7\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u662f\u5426\u9023\u7f10\u518d\u91cd\u65b0\u9023\u7f10")
	        .setNegativeButton("取消", new NoOpClickListener())
	        .setPositiveButton("重連", new NoOpClickListener()).show();
    }
	
	
	/**
	 * Milliseconds since the epoch of the last allowed ad, or of launch. firstad and showcount
	 * drive the first-time rule in MayShowAd.
	 */
	public long lastAdTime = 0;
	public boolean firstad = true;
	public int showcount = 0;
	// 第二次起才显示广告，之后至少间隔240秒
	public boolean MayShowAd() {
		 // Counts every call, including those made after firstad is cleared. The first call
		 // returns false; the second returns true and stamps lastAdTime.
		 showcount += 1;

		 if(firstad)
    	 {
			if(showcount >= 2)
			{
				Calendar mCalendar = Calendar.getInstance();
				lastAdTime = mCalendar.getTime().getTime();
				firstad = false;

				 return true;  
			}else{
				 return false; 
			}
    	 }

    	 Calendar mCalendar = Calendar.getInstance();

    	 long diff = mCalendar.getTime().getTime() - lastAdTime;

    	 // Integer division truncates: 239999 ms gives 239 and is refused, while 240000 ms gives
    	 // 240 and passes.
    	 diff = diff / 1000;

    	 if (diff < 240) return false; 
    	 // Only an allowed ad restarts the timer. A refused call leaves lastAdTime unchanged, so
    	 // the 240 s are counted from the last true result.
    	 lastAdTime = mCalendar.getTime().getTime();
    	 return true;  
	}
}
