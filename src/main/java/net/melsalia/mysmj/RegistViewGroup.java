/*
 * Hosts the registration form. The constructor builds a RegistView, passing itself so the view can
 * call back, plus three RegistEditLayout fields, and adds them as children 0-3. onLayout places
 * these children on an 800x480 design grid scaled to the engine's screen. RegistView calls
 * checkInfoInvalidate before registering; it checks the field texts in a fixed order and posts the
 * first failure as message 103 on the engine's handler.
 */
package net.melsalia.mysmj;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class RegistViewGroup extends ViewGroup
{

	/**
	 * Static, so each new group replaces the fields seen through every instance and through the
	 * getters.
	 */
	public static RegistEditLayout accountField, passwordField, emailField;
	public int nLeft = 0;
	public int nTop = 0;
	public final GameEngine engine;
	/**
	 * Defaults to 800 and takes the engine's width when an engine is given; each field's
	 * constructor receives it along with 1, 2 or 3.
	 */
	public int screenWidth = 800;
	
	public int changePix_X(int x){
		return engine.screenWidth*x/800;
	}
	public int changePix_Y(int y){
		return engine.screenHeight*y/480;
	}
	public int changePix_X(int base,int x){
		return base*x/800;
	}
	public int changePix_Y(int base,int y){
		return base*y/480;
	}
	public RegistViewGroup(Context context, GameEngine _engine)
	{
		super(context);

		engine = _engine;
		RegistView registView = new RegistView(context, _engine, this);
		// RegistView leaves mLeft and mTop at 0, so both offsets end up 0.
		nLeft = registView.mLeft;
		nTop = registView.mTop;
		if (engine != null)
		{
			screenWidth = engine.screenWidth;
		}
		accountField = new RegistEditLayout(context, screenWidth, 1);
		passwordField = new RegistEditLayout(context, screenWidth, 2);
		emailField = new RegistEditLayout(context, screenWidth, 3);
		// onLayout reads the children back by this add order through getChildAt(0..3) and casts
		// 1-3 to ViewGroup, so reordering breaks those casts.
		addView(registView);
		addView(accountField);
		addView(passwordField);
		addView(emailField);
	}

	public static int getChineseLenth(String str)
	{
		int ret = 0;
		for (int i = 0; i < str.length(); i++)
		{
			String byteStr = str.substring(i, i + 1);
			if (byteStr.matches("[\u0391-\uFFE5]"))
			{
				ret += 2;
			}
			else
			{
				ret += 1;
			}
		}
		return ret;
	}

	/**
	 * Returns true only when every check passes. Each failure posts exactly one message and
	 * returns false at once, so only the first problem is reported.
	 */
	public boolean checkInfoInvalidate()
	{
		boolean ret = false;
		String jgname = accountField.getText();
		Message m = null;
		if (jgname == null || "".equals(jgname))
		{
			m = Message.obtain();
			m.what = 103;
			m.obj = "賬號未輸入";
			engine.handler.sendMessage(m);
			return ret;
		}
		else if (getChineseLenth(jgname) > 18 || getChineseLenth(jgname) < 4)
		{
			m = Message.obtain();
			m.what = 103;
			m.obj = "賬號長度必須為4-18位";
			engine.handler.sendMessage(m);
			return ret;
		}
		String pwd = passwordField.getText();
		String email = emailField.getText();
		if (pwd == null || "".equals(pwd))
		{
			m = Message.obtain();
			m.what = 103;
			m.obj = "密碼未輸入！";
			engine.handler.sendMessage(m);
			return ret;
		}
		else if (pwd.length() < 4 || pwd.length() > 12)
		{
			m = Message.obtain();
			m.what = 103;
			m.obj = "密碼長度必須為4-12位";
			engine.handler.sendMessage(m);
			return ret;
		}
		if (email == null || "".equals(email))
		{
			m = Message.obtain();
			m.what = 103;
			m.obj = "電子郵件未輸入";
			engine.handler.sendMessage(m);
			return ret;
		}
		if (email.length() > 0)
		{
			if (email.indexOf("@") == -1 || email.indexOf(".") == -1)
			{
				m = Message.obtain();
				m.what = 103;
				m.obj = "請輸入正確的電子郵件";
				engine.handler.sendMessage(m);
				return ret;
			}
			if (email.length() > 50)
			{
				m = Message.obtain();
				m.what = 103;
				m.obj = "電子郵件地址長度請不要超過50字符";
				engine.handler.sendMessage(m);
				return ret;
			}
		}

		return true;
	}

	/**
	 * Turns a null field text into an empty string; getName and getPwd return the text unchanged.
	 */
	public String getEmail()
	{
		if (emailField.getText() == null)
		{
			return "";
		}
		else
		{
			return emailField.getText();
		}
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
	 * Every child is forced VISIBLE on each pass. At 1280x720 the account field's design box
	 * (17,111)-(400,165) becomes (27,166)-(640,247) after truncation.
	 */
	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		View v = getChildAt(0);
		v.setVisibility(View.VISIBLE);
		ViewGroup accountView = (ViewGroup) getChildAt(1);
		accountView.setVisibility(View.VISIBLE);
		ViewGroup passwordView = (ViewGroup) getChildAt(2);
		passwordView.setVisibility(View.VISIBLE);
		ViewGroup emailView = (ViewGroup) getChildAt(3);
		emailView.setVisibility(View.VISIBLE);
		int left = 0;
		int top = 0;


		// Child 0 covers the whole screen; the fields are added after it, so they are drawn on top
		// of the painted form.
		v.layout(left, top, changePix_X(800), changePix_Y(480));

		accountView.layout(changePix_X(17), changePix_Y(111), changePix_X(400), changePix_Y(165));
		passwordView.layout(changePix_X(17), changePix_Y(232), changePix_X(400), changePix_Y(284));
		emailView.layout(changePix_X(17), changePix_Y(318), changePix_X(400), changePix_Y(375));

	}

}
