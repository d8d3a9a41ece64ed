/*
 * Shows a SurfaceView screen whose buttons lead to three game types. The constructor registers for
 * surface callbacks and starts ChooseGameRedrawRunnable on its own thread. While splashMode is
 * set, onDraw paints only the splash bitmap and touches are not consumed. initBitmap loads a
 * background, an overlay and six buttons placed on an 800x480 grid scaled to the engine's screen
 * size. surfaceCreated starts a ChooseGameDrawThread and surfaceDestroyed stops and joins it; on
 * release, each button either sends a message to the engine handler or starts a local game that
 * first offers to resume a saved one.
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
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import app.callbacks.ChooseGameRedrawRunnable;
import app.callbacks.ContinueMjGameListener;
import app.callbacks.RestartMjGameListener;
import app.callbacks.ContinueDdzGameListener;
import app.callbacks.RestartDdzGameListener;
import app.callbacks.ContinueCddGameListener;
import app.callbacks.RestartCddGameListener;
import app.callbacks.ChooseGameDrawThread;

public class ChooseGameView extends SurfaceView implements SurfaceHolder.Callback{
    public final GameEngine engine;
    public final Context context;

    public Bitmap bgBitmap;
	public Bitmap overlayBitmap;
	public BitButtonArray buttons;
	public int nLeft = 0;
	public int nTop = 0;
	
	public int ndensity = 0;
	
	public boolean splashMode = true;
	
	public final int buttonCount = 3;
	
	public ChooseGameDrawThread drawThread; 


    
    public boolean bneedredraw = true;

    /**
     * Maps an x on the 800-wide grid to the screen. On a 1280-wide screen, 400 becomes
     * 1280*400/800 = 640, and multiplying before dividing keeps the integer result exact where it
     * can be.
     */
    public int changePix_X(int xPix)
    {
    	return  engine.screenWidth * xPix / 800;
    }
    
    
    /**
     * Same for the 480-high grid: 240 on a 720-high screen gives 360.
     */
    public int changePix_Y(int yPix)
    {
    	return engine.screenHeight * yPix / 480;
    }    

    /**
     * These variants scale against a given size instead of the engine's screen.
     */
    public int changePix_X(int xPix, int width)
    {
    	return width * xPix / 800;
    }

    public int changePix_Y(int yPix, int height)
    {
    	return height * yPix / 480;
    }
    
    /**
     * Button indices are fixed by the order of the NewButton1280 calls, and onTouchEvent tests
     * them: 0 is placed at the top right, 1 and 2 are hidden at the sides, and 3 to 5 are the game
     * buttons. Each button's bitButtonDown comes from the resource assigned after it.
     */
    public void initBitmap()
    {
    	bgBitmap = Utils.From1280Strech(getResources(), 2131099956);
    	overlayBitmap = From1280(getResources(), 2131099783);
    	nLeft = LayoutHelper.centerOffset(bgBitmap, engine.screenWidth, 2);
        nTop = (engine.screenHeight-bgBitmap.getHeight())/2;
    	
        buttons = new BitButtonArray();
        int i = 0;
        buttons.NewButton1280(getResources(), 2131099945,"");
        buttons.NewButton1280(getResources(), 2131100093,"");
        buttons.NewButton1280(getResources(), 2131100098,"");
        
        buttons.NewButton1280(getResources(), 2131099882,"");
        buttons.NewButton1280(getResources(), 2131099878,"");
        buttons.NewButton1280(getResources(), 2131099880,"");

        buttons.GetButton(0).bitButtonDown = From1280(
                getResources(), 2131099946);
        
        buttons.GetButton(1).bitButtonDown = From1280(
                getResources(), 2131100094);

        buttons.GetButton(2).bitButtonDown = From1280(
                getResources(), 2131100099);
        
        buttons.GetButton(3).bitButtonDown = From1280(
                getResources(), 2131099883);
        
        buttons.GetButton(4).bitButtonDown = From1280(
                getResources(), 2131099879);
        
        buttons.GetButton(5).bitButtonDown = From1280(
                getResources(), 2131099881);
        
        
        buttons.SetButtonPos(0,LayoutHelper.alignRight(buttons, 0, changePix_X(800)),0);
        buttons.SetButtonPos(1,changePix_X(10),changePix_Y(200));
        buttons.SetButtonPos(2,changePix_X(735),changePix_Y(200));
        
            // Online, button 5 is hidden and buttons 3 and 4 are spread to 170 and 450; offline,
            // buttons 3, 4 and 5 sit at 120, 320 and 520. The shared y of 333-227 = 106 grid units
            // is 159 px on a 720-high screen.
            if(engine.isOnline) {
         	   buttons.SetButtonPos(3,changePix_X(170),changePix_Y(333-227));
         	   buttons.SetButtonPos(4,changePix_X(450),changePix_Y(333-227));
         	   buttons.GetButton(5).Visibled = false;
            }else {
         	   buttons.SetButtonPos(3,changePix_X(120),changePix_Y(333-227));
         	   buttons.SetButtonPos(4,changePix_X(320),changePix_Y(333-227));
        }
            
        buttons.SetButtonPos(5,changePix_X(520),changePix_Y(333-227));

        for(i=0; i<buttonCount; i++){
        }

        buttons.GetButton(1).Visibled = false;
        buttons.GetButton(2).Visibled = false;
    }

    
    
    public ChooseGameView(Context context, GameEngine engine) {
    	super(context);

    	this.engine = engine;

    	SurfaceHolder holder = getHolder();    
    	holder.addCallback(this);    
    	
        this.context = context;  
        
    	splashMode = true;
        Thread redrawUITh=new Thread(new ChooseGameRedrawRunnable(this));
        redrawUITh.start();

    }
    
    
    /**
     * Forces local play with m_nMelsaLia set to 1 and resumeGame false. If haverec() returns 1,
     * the dialog leaves the choice to the restart and continue listeners; otherwise message 3 goes
     * straight to the engine handler.
     */
    public void danjimysmj() {
    	engine.m_nMelsaLia = 1;
    	engine.isOnline = false;
        engine.resumeGame = false;
		if (engine.haverec() == 1) {

		    new AlertDialog.Builder(context)
			    .setIcon(2131099951)
			    .setTitle(2131492866)
			    .setMessage("是否繼續之前的遊戲進度？")
			    .setNegativeButton("重新開始",
				    new RestartMjGameListener(this))
			    .setPositiveButton("繼續遊戲",
				    new ContinueMjGameListener(this)).show();
		} else {
		    engine.handler.sendEmptyMessage(3);
		}
	    }	    

	    /**
	     * Same flow with m_nMelsaLia 2 and message 13. Here resumeGame is cleared only on the
	     * no-record path, and the dialog is built on engine.context.
	     */
	    public void danjiddz() {
		engine.isOnline = false;
		engine.m_nMelsaLia = 2;
		
		if (engine.ddzhaverec() == 1) {

		    new AlertDialog.Builder(engine.context)
			    .setIcon(2131099951)
			    .setTitle("\u9b25\u5730\u4e3b")
			    .setMessage("是否繼續之前的遊戲進度？")
			    .setNegativeButton("重新開始",
				    new RestartDdzGameListener(this))
			    .setPositiveButton("繼續遊戲",
				    new ContinueDdzGameListener(this))
			    .show();
		} else {
		    engine.resumeGame = false;
		    engine.handler.sendEmptyMessage(13);
		}

	    }
	    
	    /**
	     * Same flow with m_nMelsaLia 3 and message 14. A fresh start first calls
	     * cddsetgamerull(2).
	     */
	    public void danjicdd() {
	    	engine.isOnline = false;
	    	engine.m_nMelsaLia = 3;

	    	if (engine.cddhaverec() == 1) {

	    	    new AlertDialog.Builder(engine.context)
	    		    .setIcon(2131099951)
	    		    .setTitle("\u92e4\u5927D")
	    		    .setMessage("是否繼續之前的游戲進度？")
	    		    .setNegativeButton("重新開始",
	    			    new RestartCddGameListener(this))
	    		    .setPositiveButton("繼續游戲",
	    			    new ContinueCddGameListener(this))
	    		    .show();
	    	} else {
	    		engine.cddsetgamerull(2);
	    	    engine.resumeGame = false;
	    	    engine.handler.sendEmptyMessage(14);
	    	}
	    }
    
	
	    
    
    @Override  
    public void onDraw(Canvas canvas) {
    	if(canvas == null) return;
    	
    	if(splashMode == true) {
    		if(MelsaliaApplication.getInstance().splashBitmap != null) {
    			JoyDraw(canvas, MelsaliaApplication.getInstance().splashBitmap, 0, 0, null);
    		}
    		return;
    	}
    	
        // The black fill covers any area outside a background smaller than the screen. The overlay
        // is offset against the background's width, not the screen's.
        canvas.drawColor(Color.BLACK);
    	JoyDraw(canvas, bgBitmap, nLeft, nTop, null);
    	JoyDraw(canvas, overlayBitmap, LayoutHelper.centerOffset(overlayBitmap, bgBitmap.getWidth(), 2), changePix_Y(0), null);
    	buttons.Draw(canvas);
    }  
    
    public void JoyDraw(Canvas g, Bitmap imgBmp, float x, float y, Paint mPaint)
    {
    	if(g == null) return;
    	// Null or recycled bitmaps are skipped, so a draw after destroyBitmap does nothing.
    	if(imgBmp == null || imgBmp.isRecycled() == true) return;
    	
    	g.drawBitmap(imgBmp, x, y, null);
    } 

   	public Bitmap From1280(Resources res,int resId) {
		// An exact 1280x720 screen uses decodeBgResource; every other size goes through
		// decode1280.
		if(MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720) return Utils.decodeBgResource(res, resId);
		return Utils.decode1280(res, resId);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		bneedredraw = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawThread=new ChooseGameDrawThread(this,getHolder(),this);   
		drawThread.setFlag(true);        
	    drawThread.start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The flag is cleared first so the thread's loop can end. The join is then retried after
		// each interruption, so this returns only once the thread has finished.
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
		
		// During the splash, the event is left unconsumed.
		if(splashMode) return false;
		
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press that lands on a button is consumed, so the following move and release events
            // reach this view.
            int btnId = buttons.OnClick((int)event.getX(), (int)event.getY());     //获得点击按钮所在的下标

            if (btnId >= 0) {
                bneedredraw = true;
                return true;
            }
        } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            buttons.OnMove((int)event.getX(), (int)event.getY());
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            // The action is chosen on release from OnMouseUp's index. An index that matches no
            // branch only requests a redraw.
            int btnId = buttons.OnMouseUp((int)event.getX(), (int)event.getY());   //获得点击按钮所在的下标

            if (btnId >= 0) {
                if(engine.soundOn) {
                	
                }
            }
            
            // Online, buttons 3 and 4 set m_nMelsaLia and send message 11 or 12. Offline, they
            // start the local flow for that game.
            if(btnId == 3){
            	if(engine.isOnline) {
                	engine.m_nMelsaLia = 1;
            		engine.handler.sendEmptyMessage(11);
            	}
                else {
                	danjimysmj();
                }
            }else if(btnId == 4){
                if(engine.soundOn) {
                	
                }
                

                if(engine.isOnline) {
                	engine.m_nMelsaLia = 2;
            		engine.handler.sendEmptyMessage(12);
            	}
                else {
                	danjiddz();
                }
                
            } else if(btnId == 5){
            	danjicdd();
            } else if(btnId ==0){
            	engine.handler.sendEmptyMessage(1);
            }


            bneedredraw = true;
        }

	// Releases, moves, and presses outside any button fall through to the default handling.
	return super.onTouchEvent(event);
 }



    @Override
	public final void onDetachedFromWindow() {
    	TLog.e("choosegameview","onDetachedFromWindow");
        // The surface and its draw thread go first, then the bitmaps are recycled.
    	super.onDetachedFromWindow();
        destroyBitmap();
	}

	/**
	 * The buttons are released before bgBitmap and overlayBitmap are passed to Utils.recycle.
	 */
	public void destroyBitmap(){
	    // buttons is null until the loading thread has run initBitmap.
	    if (buttons != null) {
	        buttons.destroy();
	    }
        Utils.recycle(bgBitmap);
        Utils.recycle(overlayBitmap);
    }
}
