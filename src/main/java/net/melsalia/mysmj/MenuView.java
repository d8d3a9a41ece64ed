/*
 * Draws the main menu of a card game on a SurfaceView and turns touches on its buttons into
 * numbered messages for the GameEngine handler. The constructor puts the view in a loading state,
 * where only a splash is shown, and starts a MenuViewInitTask on a new thread, passing itself to
 * it. initBitmap builds five buttons and the title and bottom images, scaling positions from an
 * 800x480 design to the screen. Surface callbacks start a MenuDrawThread when the surface is
 * created and stop and join it when it is destroyed. The login paths read a saved name and
 * password from app-private files and check their lengths, then either send message 7 or go on to
 * log in.
 */
package net.melsalia.mysmj;

import helpers.LayoutHelper;

import android.app.ProgressDialog;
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

import app.callbacks.MenuViewInitTask;
import app.callbacks.MenuDdzLoginThread;
import app.callbacks.MenuLoginThread;
import app.callbacks.MenuDrawThread;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class MenuView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Replaced by a new MenuDrawThread each time the surface is created; surfaceDestroyed stops
     * and joins the current one.
     */
    public MenuDrawThread renderThread;
    /**
     * Title image drawn at (nLeft, nTop) and recycled by destroyBitmap.
     */
    public Bitmap topBitmap;
    /**
     * Drawn at the top-left corner after the title, so it covers the title where the two overlap.
     */
    public Bitmap bottomBitmap;
    /**
     * Null until initBitmap runs. Indices 0-2 are the three main buttons, and 3 and 4 are the
     * buttons whose touch cases set engine.language.
     */
    public BitButtonArray buttons;
    /**
     * Top-left corner of topBitmap; initBitmap sets nTop so the title is centred vertically.
     */
    public int nLeft = 0, nTop = 0;
    public int sceneState = 0;
    public final GameEngine engine;
    /**
     * While true, onDraw paints only the splash bitmap and onTouchEvent consumes no touch.
     */
    public boolean showLoading = true;
    /**
     * Modal progress dialog shown by the login methods once the input passes the length checks.
     */
    public ProgressDialog loginDialog;
    /**
     * Set true on construction, on every surface change, on a touch down over a button and on
     * every touch up.
     */
    public boolean bneedredraw;
    public int ndensity;
    /**
     * Filled from ddzuser.txt by loadname, or empty if that file is missing.
     */
    public String userName;
    public String password;

/////////////////////////////////////////////////////////////////
    public int changePix_X(int p, int screenwidth) {
        // Scales an x coordinate from an 800-wide design to screenwidth using integer division,
        // e.g. 466 on a 1280 screen gives 596480/800 = 745.
        return (p * screenwidth) / 800;
    }

    /**
     * Y counterpart of changePix_X against a 480-high design, e.g. 260 on a 720 screen gives
     * 187200/480 = 390.
     */
    public int changePix_Y(int p, int screenheight) {
        return (p * screenheight) / 480;
    }

    /**
     * Same scaling as the two-argument form, but reads the screen width from the
     * MelsaliaApplication instance on every call.
     */
    public int changePix_X(int p) {
        return (p * MelsaliaApplication.getInstance().screenWidth)
                / 800;
    }

    public int changePix_Y(int p) {
        return (p * MelsaliaApplication.getInstance().screenHeight)
                / 480;
    }

    /**
     * Weighted length of s: each char whose code lies in U+0391 to U+FFE5 counts 2 and any other
     * char counts 1, so "ab中文" gives 1+1+2+2 = 6. A null s throws NullPointerException.
     */
    public static int getChineseLenth(String s)
    {
        int valuelength = 0;
        String chinese = "[\u0391-\uFFE5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < s.length(); i++)
        {
            /* 获取一个字符 */
            String temp = s.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese))
            {
                /* 中文字符长度为2 */
                valuelength += 2;
            }
            else
            {
                /* 其他字符长度为1 */
                valuelength += 1;
            }
        }
        return valuelength;
    }

    /**
     * Maps the locale language code to 1 when it ends in "zh", to 2 when it ends in "en", and to 0
     * otherwise; e.g. "zh" gives 1 and "fr" gives 0.
     */
    public static int isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return 1;
        else if (language.endsWith("en"))
            return 2;
        else
            return 0;
    }

    /**
     * Only an exact 1280x720 screen uses decodeBgResource; every other size, including
     * 720x1280, goes through decode1280.
     */
    public Bitmap From1280(Resources res, int id) {
        if (MelsaliaApplication.getInstance().screenWidth == 1280
                && MelsaliaApplication.getInstance().screenHeight == 720)
            return Utils.decodeBgResource(res, id);
        else
            return Utils.decode1280(res, id);
    }

    /**
     * Skips the draw when the canvas or bitmap is null or the bitmap has been recycled, since
     * drawing a recycled bitmap throws; destroyBitmap can leave recycled bitmaps in the fields.
     */
    public void JoyDraw(Canvas canvas, Bitmap bitmap, float left, float top,
                        Paint paint) {
        if (canvas == null || bitmap == null
                || bitmap.isRecycled() == true)
            return;

        canvas.drawBitmap(bitmap, left, top, null);
    }

    /**
     * Builds the menu buttons and the title and bottom images, then places them. onTouchEvent
     * dereferences buttons once showLoading is false, so this must have run by then.
     */
    public void initBitmap()
    {
        // language is forced to 1 here, so the button0..button5 images are the ones loaded.
        engine.language = 1;
        // Buttons get indices in the order they are added: 0-2 from the branch below, then 3 and
        // 4.
        buttons = new BitButtonArray();
        if (engine.language == 2)
        {
            buttons.NewButton1280(getResources(), R.drawable.l_touroupu,
                    "");
            buttons.NewButton1280(getResources(), R.drawable.l_quickstart,
                    "");
            buttons.NewButton1280(getResources(), R.drawable.l_register, "");
        }
        else
        {
            buttons.NewButton1280(getResources(), R.drawable.button0, "");
            buttons.NewButton1280(getResources(), R.drawable.button2, "");
            buttons.NewButton1280(getResources(), R.drawable.button4, "");
        }
        buttons.NewButton1280(getResources(), R.drawable.l_soundset, "");
        buttons.NewButton1280(getResources(), R.drawable.l_help, "");
        if (engine.language == 2)
        {
            buttons.GetButton(0).bitButtonDown = From1280(getResources(),
                    R.drawable.b_touroupu);
            buttons.GetButton(1).bitButtonDown = From1280(getResources(),
                    R.drawable.b_quickstart);
            buttons.GetButton(2).bitButtonDown = From1280(getResources(),
                    R.drawable.b_register);
        }
        else
        {
            buttons.GetButton(0).bitButtonDown = From1280(getResources(),
                    R.drawable.button1);
            buttons.GetButton(1).bitButtonDown = From1280(getResources(),
                    R.drawable.button3);
            buttons.GetButton(2).bitButtonDown = From1280(getResources(),
                    R.drawable.button5);
        }
        buttons.GetButton(3).bitButtonGray = From1280(getResources(),
                R.drawable.l_soundseton);
        buttons.GetButton(4).bitButtonGray = From1280(getResources(),
                R.drawable.l_helpon);
        // Exactly one of buttons 3 and 4 stays enabled, the one not matching language. With language
        // 1, button 3 is disabled. Touch cases 3 and 4 repeat this rule.
        buttons.GetButton(3).gameButtonFlag = true;
        buttons.GetButton(4).gameButtonFlag = true;
        buttons.GetButton(3).Enabled = true;
        buttons.GetButton(4).Enabled = true;
        if (engine.language == 2)
            buttons.GetButton(4).Enabled = false;
        else
            buttons.GetButton(3).Enabled = false;
        // Buttons 3 and 4 start hidden; nothing in this class makes them visible.
        buttons.GetButton(3).Visibled = false;
        buttons.GetButton(4).Visibled = false;

        topBitmap = Utils.From1280Strech(getResources(), R.drawable.title);
        bottomBitmap = From1280(getResources(), R.drawable.bottom);

        nLeft = LayoutHelper.centerOffset(topBitmap, engine.screenWidth, 2);
        // Centres the title vertically: a 300-high title on a 720 screen gives nTop = 210, and a
        // title taller than the screen makes nTop negative.
        nTop = (engine.screenHeight - topBitmap.getHeight()) / 2;

        // First layout, in design units: button 0 at (466, 260), with buttons 1 and 2 stacked
        // below it.
        int nBtnTop = changePix_Y(260);
        int nBtnLeft = changePix_X(466);

        buttons.SetButtonPos(0, nBtnLeft, nBtnTop);
        buttons.SetButtonPos(
                1,
                nBtnLeft,
                nBtnTop + buttons.GetButton(0).GetHeight()
                         +changePix_Y(50));
        buttons.SetButtonPos(2, nBtnLeft, nBtnTop
                + buttons.GetButton(0).GetHeight() * 2 +changePix_Y(20)*2);

        buttons.SetButtonPos(3, LayoutHelper.alignRight(buttons, 3, engine.screenWidth)
                                    - changePix_X(5),
                changePix_Y(5));

        // The calls from here on overwrite the positions set above for buttons 0 to 3, so only
        // this second layout takes effect. Button 0 ends at design (450, 250).
        nBtnTop = changePix_Y(250);
        nBtnLeft = changePix_X(450);

        buttons.SetButtonPos(0, nBtnLeft, nBtnTop);
        buttons.SetButtonPos(2, nBtnLeft, nBtnTop
                + buttons.GetButton(0).GetHeight()
                + changePix_Y(40));
        // Buttons 1 and 2 are each set twice in this block, and the later call wins. Button 1 ends
        // one button height plus a scaled 20 below button 0, and button 2 ends two heights plus
        // twice that gap below it.
        buttons.SetButtonPos(1, nBtnLeft, nBtnTop
                + buttons.GetButton(0).GetHeight() * 2 +changePix_Y(20)*2);
        buttons.SetButtonPos(
                1,
                nBtnLeft,
                nBtnTop + buttons.GetButton(0).GetHeight()
                         +changePix_Y(20));
        buttons.SetButtonPos(2, nBtnLeft, nBtnTop
                + buttons.GetButton(0).GetHeight() * 2 +changePix_Y(20)*2);

        // Buttons 3 and 4 share the x that LayoutHelper.alignRight returns for button 3, less a
        // scaled 10, and sit at design y 340 and 400.
        buttons.SetButtonPos(3, LayoutHelper.alignRight(buttons, 3, engine.screenWidth)
                                    - changePix_X(10),
                changePix_Y(340));
        buttons.SetButtonPos(4, LayoutHelper.alignRight(buttons, 3, engine.screenWidth)
                                    - changePix_X(10),
                changePix_Y(400));

    }

    /**
     * Registers itself as the surface callback and starts MenuViewInitTask on its own thread as
     * the last step. Because engine and the flags are set first, the task sees them initialised,
     * and the view starts in the loading state.
     */
    public MenuView(Context context, GameEngine engine)
    {

        super(context);
        MenuViewInitTask initTask = new MenuViewInitTask(this);
        bneedredraw = true;
        this.engine = engine;

        getHolder().addCallback(this);
        showLoading = true;

        new Thread(initTask).start();
    }

    /**
     * Recycles what initBitmap made; before initBitmap has run there is nothing to recycle.
     */
    public void destroyBitmap()
    {
        // buttons is null until MenuViewInitTask has run initBitmap.
        if (buttons != null)
            buttons.destroy();

        Utils.recycle(topBitmap);
        Utils.recycle(bottomBitmap);
    }

    /**
     * Reads the stored credentials and requires a weighted name length of 4 to 18 and a password
     * of 4 to 19 chars. For example, a 3-char password sends message 7 and returns with autoLogin
     * left false.
     */
    public void joyloginddz() { //ddz
        engine.isOnline = true;
        userName = loadname();
        password = loadpwd();

        engine.autoLogin = false;
        if (getChineseLenth(userName) < 4
                || getChineseLenth(userName) > 18
                || password.length() < 4 || password.length() >= 20) {
            engine.handler.sendEmptyMessage(7);
            return;
        }
        // autoLogin becomes true only after the checks pass, before the dialog is shown and the
        // login thread starts.
        engine.autoLogin = true;
        // The indeterminate dialog is stored in loginDialog, and MenuDdzLoginThread is started
        // only after it is shown.
        loginDialog = ProgressDialog.show(this.getContext(),
                "鬥地主", "正在登入游戲伺服器...", true);
        new MenuDdzLoginThread(this).start();
    }

    /**
     * Same flow as joyloginddz, but the password must be 4 to 11 chars (12 or more fails) and
     * MenuLoginThread does the login.
     */
    public void joyloginmysmj() {
        engine.isOnline = true;
        userName = loadname();
        password = loadpwd();

        engine.autoLogin = false;
        if (getChineseLenth(userName) < 4
                || getChineseLenth(userName) > 18
                || password.length() < 4 || password.length() >= 12) {
            engine.handler.sendEmptyMessage(7);
            return;
        }
        engine.autoLogin = true;
        loginDialog = ProgressDialog.show(this.getContext(),
                "3人麻将", "正在登入游戲伺服器...", true);
        new MenuLoginThread(this).start();
    }

    /**
     * Returns the whole content of the app-private file ddzuser.txt, read in 1024-byte chunks and
     * decoded with the platform default charset. A missing file prints a stack trace and returns
     * "", and any other IOException falls through to return s, which is also empty.
     */
    public String loadname()
    {
        String s = "";
        FileInputStream in;
        try
        {
            in = getContext().openFileInput("ddzuser.txt"); // 用到的上下文
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            // read returns -1 only at end of file, so a file longer than one buffer is copied over
            // several passes.
            while ((len = in.read(buf)) != -1)
            {
                bout.write(buf, 0, len);
            }
            bout.close();
            in.close();
            return bout.toString();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return "";
        }
        catch (IOException e)
        {
        }
        return s;
    }

    /**
     * Reads ddzpwd.txt the same way loadname reads its file; every failure path ends at the empty
     * string returned at the bottom.
     */
    public String loadpwd()
    {
        FileInputStream in;
        try
        {
            in = getContext().openFileInput("ddzpwd.txt"); // 用到的上下文
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1)
            {
                bout.write(buf, 0, len);
            }
            bout.close();
            in.close();
            return bout.toString();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
        }
        return "";
    }

    @Override
    public final void onDetachedFromWindow()
    {
        TLog.e("GameView", "onDetachedFromWindow");
        // The surface and its draw thread go first, then the bitmaps.
        super.onDetachedFromWindow();
        destroyBitmap();
    }

    /**
     * Paints either the splash or the full menu. Any exception, such as buttons still being null,
     * is caught and ignored, so the frame is left partly drawn and nothing is thrown to the
     * caller.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        if (canvas == null)
            return;
        try
        {
            // While loading, only the splash from MelsaliaApplication is drawn, and nothing at all
            // if that splash is null.
            if (showLoading)
            {
                // Draw splash screen
                if (MelsaliaApplication.getInstance().splashBitmap != null)
                    JoyDraw(canvas, MelsaliaApplication.getInstance().splashBitmap,
                            0, 0, null);
                return;
            }
            // Clears to black, then draws the title, the bottom image, the version text and the
            // buttons in that order, so each later layer covers the earlier ones.
            canvas.drawColor(Color.BLACK);

            if (topBitmap != null)
                JoyDraw(canvas, topBitmap, nLeft, nTop, null);
            if (bottomBitmap != null)
                JoyDraw(canvas, bottomBitmap, 0, 0, null);

            Paint mPaint = new Paint();
            // The gray set two lines below overrides this white, so the version text is gray at a
            // scaled size of 22.
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(Utils.changePix_Y(22));
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.GRAY);
            canvas.drawText("v:3.0", Utils.changePix_X(740),
                    Utils.changePix_Y(466),
                    mPaint);

            buttons.Draw(canvas);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns false while loading, so no gesture is consumed. A down that lands on a button is
     * consumed at once; other events go on to super.onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (showLoading)
            return false;
        int nBtnIndex, nXX, nYY;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            nXX = (int) (event.getX());
            nYY = (int) (event.getY());
            // OnClick returns a negative index when the point hits no button.
            nBtnIndex = buttons.OnClick(nXX, nYY);
            if (nBtnIndex >= 0)
            {
                bneedredraw = true;
                return true;
            }
            if (buttons.GetButton(5).Visibled == true)
            {
                return true;
            }
            if (buttons.GetButton(6).Visibled == true)
            {
                return true;
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            nXX = (int) (event.getX());
            nYY = (int) (event.getY());
            buttons.OnMove(nXX, nYY);

        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Every up requests a redraw, even one that lands on no button.
            bneedredraw = true;

            nXX = (int) (event.getX());
            nYY = (int) (event.getY());
            // The switch acts on the index that OnMouseUp returns; any index outside 0-4 does
            // nothing here.
            nBtnIndex = buttons.OnMouseUp(nXX, nYY);
            switch (nBtnIndex)
            {
                // Message 5 with isOnline and resumeGame both cleared.
                case 0:
                {
                    engine.isOnline = false;
                    engine.resumeGame = false;
                    engine.handler.sendEmptyMessage(5);
                }
                break;
                // Runs the same name and password checks as joyloginddz (name weight 4-18,
                // password 4-19 chars). It sends message 5 on success instead of logging in, and
                // message 7 on failure.
                case 1:
                {
                    engine.isOnline = true;
                    userName = loadname();
                    password = loadpwd();
                    engine.autoLogin = false;
                    if (getChineseLenth(userName) < 4
                            || getChineseLenth(userName) > 18
                            || password.length() < 4 || password.length() >= 20) {
                        engine.handler
                                .sendEmptyMessage(7);
                    } else {
                        engine.handler
                                .sendEmptyMessage(5);
                    }

                }
                break;
                case 2:
                {
                    // Sends message 24 only; nothing on the view changes.
                    engine.handler.sendEmptyMessage(24);
                }
                break;
                // Case 3 selects language 1 and case 4 selects language 2. Each disables the chosen
                // button, sends message 27, and swaps the normal and pressed images of buttons 0-2
                // to match.
                case 3:
                {
                    engine.language = 1;
                    buttons.GetButton(3).Enabled = true;
                    buttons.GetButton(4).Enabled = true;
                    // With language just set to 1, this test always takes the else branch, as does
                    // the image test below. Case 4 sets language 2, so it always takes the
                    // language 2 branches.
                    if (engine.language == 2)
                        buttons.GetButton(4).Enabled = false;
                    else
                        buttons.GetButton(3).Enabled = false;

                    engine.handler.sendEmptyMessage(27);
                    if (engine.language == 2) {
                        buttons.GetButton(0).bitButton = From1280(getResources(),
                                R.drawable.l_touroupu);
                        buttons.GetButton(1).bitButton = From1280(getResources(),
                                R.drawable.l_quickstart);
                        buttons.GetButton(2).bitButton = From1280(getResources(),
                                R.drawable.l_register);

                        buttons.GetButton(0).bitButtonDown = From1280(
                                getResources(), R.drawable.b_touroupu);
                        buttons.GetButton(1).bitButtonDown = From1280(
                                getResources(), R.drawable.b_quickstart);
                        buttons.GetButton(2).bitButtonDown = From1280(
                                getResources(), R.drawable.b_register);
                    } else {
                        buttons.GetButton(0).bitButton = From1280(getResources(),
                                R.drawable.button0);
                        buttons.GetButton(1).bitButton = From1280(getResources(),
                                R.drawable.button2);
                        buttons.GetButton(2).bitButton = From1280(getResources(),
                                R.drawable.button4);

                        buttons.GetButton(0).bitButtonDown = From1280(
                                getResources(), R.drawable.button1);
                        buttons.GetButton(1).bitButtonDown = From1280(
                                getResources(), R.drawable.button3);
                        buttons.GetButton(2).bitButtonDown = From1280(
                                getResources(), R.drawable.button5);
                    }
                    bneedredraw = true;
                }
                break;
                case 4:
                {
                    engine.language = 2;
                    buttons.GetButton(3).Enabled = true;
                    buttons.GetButton(4).Enabled = true;
                    if (engine.language == 2)
                        buttons.GetButton(4).Enabled = false;
                    else
                        buttons.GetButton(3).Enabled = false;

                    engine.handler.sendEmptyMessage(27);
                    if (engine.language == 2) {
                        buttons.GetButton(0).bitButton = From1280(getResources(),
                                R.drawable.l_touroupu);
                        buttons.GetButton(1).bitButton = From1280(getResources(),
                                R.drawable.l_quickstart);
                        buttons.GetButton(2).bitButton = From1280(getResources(),
                                R.drawable.l_register);

                        buttons.GetButton(0).bitButtonDown = From1280(
                                getResources(), R.drawable.b_touroupu);
                        buttons.GetButton(1).bitButtonDown = From1280(
                                getResources(), R.drawable.b_quickstart);
                        buttons.GetButton(2).bitButtonDown = From1280(
                                getResources(), R.drawable.b_register);
                    } else {
                        buttons.GetButton(0).bitButton = From1280(getResources(),
                                R.drawable.button0);
                        buttons.GetButton(1).bitButton = From1280(getResources(),
                                R.drawable.button2);
                        buttons.GetButton(2).bitButton = From1280(getResources(),
                                R.drawable.button4);

                        buttons.GetButton(0).bitButtonDown = From1280(
                                getResources(), R.drawable.button1);
                        buttons.GetButton(1).bitButtonDown = From1280(
                                getResources(), R.drawable.button3);
                        buttons.GetButton(2).bitButtonDown = From1280(
                                getResources(), R.drawable.button5);
                    }
                    bneedredraw = true;
                }
                break;
            }
        }
        // Reached by every event not returned above, so moves, ups and downs that miss every
        // button are also handed to the SurfaceView handling.
        return super.onTouchEvent(event);
    }

    /**
     * This is called immediately after any structural changes (format or size)
     * have been made to the surface. You should at this point update the
     * imagery in the surface. This method is always called at least once, after
     * surfaceCreated
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Marks the menu for redraw after any size or format change.
        bneedredraw = true;
    }

    /**
     * This is called immediately after the surface is first created.
     * Implementations of this should start up whatever rendering code they
     * desire. Note that only one thread can ever draw into a Surface, so you
     * should not draw into the Surface here if your normal rendering will be in
     * another thread.
     */

    public void surfaceCreated(SurfaceHolder holder)
    {
        // Start the render thread up
        renderThread = new MenuDrawThread(this, getHolder(), this);
        // setFlag(true) is called before start, and surfaceDestroyed sets the flag false before
        // joining.
        renderThread.setFlag(true);
        renderThread.start();

    }

    /**
     * This is called immediately before a surface is being destroyed. After
     * returning from this call, you should no longer try to access this
     * surface. If you have a rendering thread that directly accesses the
     * surface, you must ensure that thread is no longer touching the Surface
     * before returning from this function.
     */

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Clears the flag first, then joins. An interrupted join is retried, so this returns only
        // after the draw thread has ended.
        renderThread.setFlag(false);
        boolean retry = true;
        while (retry)
        {
            try
            {
                // Wait until the thread terminates
                renderThread.join();
                retry = false;
            }
            catch (InterruptedException e)
            {
            }
        }
    }

}
