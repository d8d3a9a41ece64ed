/*
 * Hosts the login SurfaceView and two edit layouts, one for the account and one for the password,
 * and places them on an 800x480 design grid scaled to the engine's screen. The constructor's order
 * matters: the view is built first, the fields next, and Loaduser runs last. addView fixes the
 * child indexes 0 to 2 that onLayout reads back. checkInfoInvalidate is the first check the view's
 * login button relies on, and it reports each failure through the engine handler.
 */
package net.melsalia.mysmj;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class LoginViewGroup extends ViewGroup
{
    public int changePix_X(int i)
    {
        return engine.screenWidth * i / 800;
    }

    public int changePix_Y(int i)
    {
        return engine.screenHeight * i / 480;
    }

    public int changePix_X(int i, int j)
    {
        return (i * j) / 800;
    }

    public int changePix_Y(int i, int j)
    {
        return (i * j) / 480;
    }

    /**
     * width starts at 800 and becomes the engine's screen width when an engine is given. It is
     * then passed to both edit layouts.
     */
    public LoginViewGroup(Context context, GameEngine gameengine)
    {
        super(context);
        nLeft = 0;
        nTop = 0;
        width = 800;
        accountField = null;
        passwordField = null;
        engine = gameengine;
        // The LoginView is built before the edit fields exist, so Loaduser can only run at the
        // end, after accountField and passwordField are set.
        LoginView loginview = new LoginView(context, gameengine, this);
        // Both values are always 0 once the LoginView constructor returns.
        nLeft = loginview.mLeft;
        nTop = loginview.mTop;
        if (gameengine != null)
            width = gameengine.screenWidth;
        accountField = new RegistEditLayout(context, width, 1);
        passwordField = new RegistEditLayout(context, width, 2);
        // The order of these calls sets the child indexes: 0 is the view, 1 the account field, 2
        // the password field.
        addView(loginview);
        addView(accountField);
        addView(passwordField);
        loginview.Loaduser();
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
     * Returns true only when the name is non-empty with a width from 4 to 18 and the password has
     * 4 to 12 characters, both ends included. Each failure sends exactly one message 103 and
     * returns false. For example, "abc" has width 3 and fails.
     */
    public boolean checkInfoInvalidate()
    {
        String name = accountField.getText();
        if (name == null || "".equals(name))
        {
            Message message = Message.obtain();
            message.what = 103;
            message.obj = "\u7528\u6236\u540d\u4e0d\u5408\u6cd5";
            engine.handler.sendMessage(message);
        } else
        if (getChineseLenth(name) > 18 || getChineseLenth(name) < 4)
        {
            Message message = Message.obtain();
            message.what = 103;
            message.obj = "\u8cec\u865f\u5fc5\u9808\u70ba4-18\u4f4d";
            engine.handler.sendMessage(message);
        } else
        {
            String pwd = passwordField.getText();
            if (pwd.length() < 4 || pwd.length() > 12)
            {
                Message message = Message.obtain();
                message.what = 103;
                message.obj = "\u5bc6\u78bc\u9577\u5ea6\u5fc5\u9808\u70ba4-12\u4f4d";
                engine.handler.sendMessage(message);
            } else
            {
                return true;
            }
        }
        return false;
    }

    public String getName()
    {
        return accountField.getText();
    }

    public String getPwd()
    {
        return passwordField.getText();
    }

    /**
     * Ignores the given bounds and places the children on the design grid. Children 1 and 2 are
     * cast to ViewGroup. On a 1280x720 screen, the account box spans x 638 to 1081 and y 225 to
     * 303.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        View view = getChildAt(0);
        view.setVisibility(View.VISIBLE);
        ViewGroup accountView = (ViewGroup)getChildAt(1);
        accountView.setVisibility(View.VISIBLE);
        ViewGroup passwordView = (ViewGroup)getChildAt(2);
        passwordView.setVisibility(View.VISIBLE);
        view.layout(0, 0, changePix_X(800), changePix_Y(480));
        accountView.layout(changePix_X(399), changePix_Y(150), changePix_X(676), changePix_Y(202));
        passwordView.layout(changePix_X(399), changePix_Y(245), changePix_X(676), changePix_Y(300));
    }

    public int width;
    public final GameEngine engine;
    public int nLeft;
    public int nTop;
    public RegistEditLayout accountField;
    public RegistEditLayout passwordField;
}
