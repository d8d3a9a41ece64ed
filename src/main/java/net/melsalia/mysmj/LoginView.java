/*
 * Runs a full-screen login screen on a SurfaceView. It builds scaled background and button
 * bitmaps, places the buttons on an 800x480 design grid, and turns touches on the buttons into
 * messages for the engine's handler or into a login attempt. A LoginViewDrawThread is created in
 * surfaceCreated and is stopped and joined in surfaceDestroyed. Touch handling and surfaceChanged
 * set the public bneedredraw flag. The login button checks input through the owning
 * LoginViewGroup, then applies its own length checks, then starts a LoginViewLoginThread with this
 * view.
 */
package net.melsalia.mysmj;

import helpers.LayoutHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import app.callbacks.LoginViewDrawThread;
import app.callbacks.LoginViewLoginThread;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LoginView extends SurfaceView implements SurfaceHolder.Callback
{

    /**
     * Scales an x value from the 800-wide design grid to the engine's screen width. It multiplies
     * before dividing to keep precision, so 475 on a 1280-wide screen gives 1280*475/800 = 760.
     */
    public int changePix_X(int i)
    {
        return engine.screenWidth * i / 800;
    }

    /**
     * Scales y against a 480-high design grid, so 313 on a 720-high screen gives 225360/480 = 469,
     * with the fraction dropped.
     */
    public int changePix_Y(int i)
    {
        return engine.screenHeight * i / 480;
    }

    /**
     * The constructor calls this, so the bitmaps exist before any draw. The buttons take indexes 0
     * to 4 in the order they are created, and onTouchEvent switches on those indexes, so
     * reordering these calls changes which action each button runs.
     */
    public void initBitmap()
    {
        Log.v("123", "gameEngine.screenWidth>=800");
        background = Utils.From1280Strech(getResources(), R.drawable.overlay);
        overlay = From1280(getResources(), R.drawable.bk2);
        Log.v("123", "init1");
        buttons = new BitButtonArray();
        buttons.NewButton1280(getResources(), R.drawable.login_logo, "");
        buttons.NewButton1280(getResources(), R.drawable.button_up, "");
        buttons.NewButton1280(getResources(), R.drawable.quit_up, "");
        buttons.NewButton1280(getResources(), R.drawable.quit_check, "");
        buttons.NewButton1280(getResources(), R.drawable.login_mima, "");
        // Down images are swapped in while a button is pressed. Button 3 gets none.
        buttons.GetButton(0).bitButtonDown = From1280(getResources(), 2131099693);
        buttons.GetButton(1).bitButtonDown = From1280(getResources(), R.drawable.button_down);
        buttons.GetButton(2).bitButtonDown = From1280(getResources(), R.drawable.quit_down);
        buttons.GetButton(4).bitButtonDown = From1280(getResources(), R.drawable.login_mima);
        // The logo is right-aligned at the top using the application's screen width, not the
        // engine's.
        buttons.SetButtonPos(0, LayoutHelper.alignRight(buttons, 0, MelsaliaApplication.getInstance().screenWidth), 0);
        buttons.SetButtonPos(1, changePix_X(475), changePix_Y(313));
        buttons.SetButtonPos(4, changePix_X(690), changePix_Y(255));
        buttons.SetButtonPos(2, changePix_X(690), changePix_Y(160));
        // Button 3 stays in the array, but it is hidden.
        buttons.GetButton(3).Visibled = false;
        
        // This second position for button 2 replaces the one set a few calls earlier, so the quit
        // button ends at (400, 428) in design units.
        buttons.SetButtonPos(2, changePix_X(400), changePix_Y(428));
        buttons.SetButtonPos(3, changePix_X(570), changePix_Y(428));
    }

    /**
     * Takes the screen size as the first argument instead of reading the engine, so (1280, 800)
     * gives 1280.
     */
    public int changePix_X(int i, int j)
    {
        return (i * j) / 800;
    }

    public int changePix_Y(int i, int j)
    {
        return (i * j) / 480;
    }

    /**
     * Registering as the holder's callback ties the draw thread's lifetime to the surface. The
     * group passed in is still running its constructor here, so its edit fields are null until it
     * finishes.
     */
    public LoginView(Context context, GameEngine gameengine, LoginViewGroup loginviewgroup)
    {
        super(context);
        nLeft = 0;
        nTop = 0;
        mLeft = 0;
        mTop = 0;
        status = 0;
        bneedredraw = true;
        progressDialog = null;
        engine = gameengine;
        group = loginviewgroup;
        getHolder().addCallback(this);
        initBitmap();
    }

    public static int getChineseLenth(String s)
    {
        int len = 0;
        for (int i = 0; i < s.length();) {
            String ch = s.substring(i, i + 1);
            if (ch.matches("[\u0391-\uFFE5]")) {
                len += 2;
            } else {
                len++;
            }
            i++;
        }

        return len;
    }

    /**
     * An exact 1280x720 screen uses decodeBgResource. Every other size goes through decode1280.
     */
    public Bitmap From1280(Resources resources, int i)
    {
        if (MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720) {
            return Utils.decodeBgResource(resources, i);
        } else {
            return Utils.decode1280(resources, i);
        }
    }

    /**
     * Both group fields must exist before this runs, which is why the group calls it last in its
     * constructor.
     */
    public void Loaduser()
    {
        load(group.accountField.input);
        loadpwd(group.passwordField.input);
    }

    /**
     * onDraw must not run after this, because it draws these same bitmaps.
     */
    public void destroyBitmap()
    {
        buttons.destroy();
        Utils.recycle(background);
        Utils.recycle(overlay);
    }
    
    /**
     * Reads the whole private file in 1 KB chunks. If the file is missing, the stack trace is
     * printed and the field keeps its current text.
     */
    public void load(EditText edittext)
    {
        String s = "ddzuser.txt";
        try {
            FileInputStream fileInputStream = getContext().openFileInput(s);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte data[] = new byte[1024];
            int i;
            while ((i = fileInputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, i);
            }
            byteArrayOutputStream.close();
            fileInputStream.close();
            edittext.setText(byteArrayOutputStream.toString());
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Works the same way as load, but for the stored password file.
     */
    public void loadpwd(EditText editText) {
        String s = "ddzpwd.txt";
        try
        {
            FileInputStream fis = getContext().openFileInput(s);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte b[] = new byte[1024];
            int t;
            while ((t = fis.read(b)) != -1)
                baos.write(b, 0, t);
            baos.close();
            fis.close();
            editText.setText(baos.toString());
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            filenotfoundexception.printStackTrace();
            return;
        }
        catch (IOException ioexception) { }
        return;
    }

    @Override
    public final void onDetachedFromWindow()
    {
        TLog.e("GameView", "onDetachedFromWindow");
        // The surface and its draw thread go first, then the group link and the bitmaps.
        super.onDetachedFromWindow();
        group = null;
        destroyBitmap();
    }

    /**
     * A null canvas is skipped. The overlay bitmap is not drawn here.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        if (canvas == null)
        {
            return;
        }
        // The black fill clears any area that the background bitmap does not cover.
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(background, 0, 0, null);
        buttons.Draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        int i;
        boolean bclicked;
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Returning true on a hit is what keeps the rest of the gesture coming to this view. A
            // press that misses falls through to the default handling.
            if (buttons.OnClick((int)motionevent.getX(), (int)motionevent.getY()) >= 0)
            {
                bneedredraw = true;
                return true;
            }
        } else
        if (motionevent.getAction() == MotionEvent.ACTION_MOVE)
        {
            buttons.OnMove((int)motionevent.getX(), (int)motionevent.getY());
        } else
        if (motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            bneedredraw = true;
            // A negative index means the release was not on a button, so no case below matches.
            i = buttons.OnMouseUp((int)motionevent.getX(), (int)motionevent.getY());
            bclicked = false;
            if (i >= 0)
            {
                bclicked = true;
            }
            switch (i)
            {
            case 0:
                engine.handler.sendEmptyMessage(1);
                break;

            case 2:
                engine.handler.sendEmptyMessage(9);
                break;

            case 1:
                // group is null after detach. On a failed check, checkInfoInvalidate has already
                // sent its own error message.
                if (group != null && group.checkInfoInvalidate())
                {
                    account = group.getName();
                    password = group.getPwd();
                    // This check is stricter than the group's for a width of 18. A name of nine
                    // Han characters (width 18) passes the group but is stopped here. Password
                    // length 12 works the same way.
                    if (getChineseLenth(account) < 4 || getChineseLenth(account) >= 18)
                    {
                        engine.errorMessage = "\u8cec\u865f\u5fc5\u9808\u70ba4-18\u500b\u5b57\u7b26\u3002";
                        // Message 103 carries the text in obj, and the same text is also left in
                        // engine.errorMessage.
                        Message message = Message.obtain();
                        message.what = 103;
                        message.obj = engine.errorMessage;
                        engine.handler.sendMessage(message);
                    } else
                    if (password.length() < 4 || password.length() >= 12)
                    {
                        engine.errorMessage = "\u5bc6\u78bc\u5fc5\u9808\u70ba4-12\u500b\u5b57\u7b26\u3002";
                        Message message = Message.obtain();
                        message.what = 103;
                        message.obj = engine.errorMessage;
                        engine.handler.sendMessage(message);
                    } else
                    {
                        // The dialog is stored in the public field, so other code holding this
                        // view can reach it while the login thread runs.
                        progressDialog = ProgressDialog.show(getContext(), "3\u4eba\u9ebb\u5c07", "\u6b63\u5728\u767b\u5165\u904a\u6232\u4f3a\u670d\u5668...", true);
                        (new LoginViewLoginThread(this)).start();
                    }
                }
                break;

            case 4:
                engine.errorMessage = "\u627e\u56de\u5bc6\u78bc\u8acb\u90f5\u4ef6\uff1asupport@mail.example";
                Message message = Message.obtain();
                message.what = 103;
                message.obj = engine.errorMessage;
                engine.handler.sendMessage(message);
                break;
            
            case 3:
                break;
            }
            if (bclicked)
            {
                bneedredraw = true;
            }
        }
        return super.onTouchEvent(motionevent);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
        bneedredraw = true;
    }

    /**
     * A new thread is made on every surface creation, because a Java Thread cannot be started
     * twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        renderThread = new LoginViewDrawThread(this, getHolder(), this);
        renderThread.setFlag(true);
        renderThread.start();
    }

    /**
     * Clears the run flag, then joins until the thread has finished, retrying if interrupted.
     * After this returns, no drawing can hit the destroyed surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        boolean retry;
        renderThread.setFlag(false);
        retry = true;
        while (retry == true) {
            try
            {
                renderThread.join();
                retry = false;
            }
            catch (InterruptedException interruptedexception)
            {
            }
        }
        return;
    }

    public Bitmap background;
    public BitButtonArray buttons;
    public Bitmap overlay;
    public LoginViewDrawThread renderThread;
    /**
     * account and password are set from the group just before the login thread starts.
     */
    public String account;
    public final GameEngine engine;
    public LoginViewGroup group;
    /**
     * mLeft and mTop stay 0; the group copies them.
     */
    public int mLeft;
    public int mTop;
    public int nLeft;
    public int nTop;
    public String password;
    public int status;
    /**
     * Set whenever a touch or a surface change may have altered what is shown.
     */
    public boolean bneedredraw;
    public ProgressDialog progressDialog;

    
}
