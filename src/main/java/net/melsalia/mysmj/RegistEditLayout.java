/*
 * Wraps one EditText for a sign-up form in a RelativeLayout with a dialog background. The
 * constructor inflates one of three layouts according to type, takes its util_editText, detaches
 * it and adds it as this layout's only child. It also sets the text style, the hint and, for type
 * 2, password masking. onLayout then forces that child to a fixed box: the scaled design size
 * 443x82 when layoutWidth is at least 800, otherwise 270x58 pixels. getText returns the input
 * trimmed.
 */
package net.melsalia.mysmj;

import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class RegistEditLayout extends RelativeLayout {
	public final int layoutWidth;// 布局宽度
	public EditText input = null;

	/**
	 * Scales from an 800x480 design, e.g. 443 at width 1280 gives 567040/800 = 708.
	 */
	public int changePix_X(int p, int screenwidth) {
		return (p * screenwidth) / 800;
	}

	public int changePix_Y(int p, int screenheight) {
		return (p * screenheight) / 480;
	}

	public int changePix_X(int p) {
		return (p * MelsaliaApplication.getInstance().screenWidth)
				/ 800;
	}

	public int changePix_Y(int p) {
		return (p * MelsaliaApplication.getInstance().screenHeight)
				/ 480;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param lw
	 *            布局宽度
	 * @param type
	 *            1-账号 2-密码 3-电子邮件
	 */
	public RegistEditLayout(final Context context, int lw, int type) {
		super(context);

		layoutWidth = lw;

		ViewGroup viewGroup;
		// 设置整体背景
		this.setBackgroundResource(R.drawable.bg_dialog);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (type == 1)
			viewGroup = (ViewGroup) View.inflate(context,
					R.layout.util_input1, null);
		else
			viewGroup = (ViewGroup) View.inflate(context,
					(type == 3)?(R.layout.util_input3):R.layout.util_input, null);

		input = (EditText) viewGroup.findViewById(R.id.util_editText);

		// Detaches input from the inflated parent; addView below would throw IllegalStateException
		// if it still had a parent.
		viewGroup.removeAllViews();
		input.setTextSize(14);
		input.setTextColor(Color.WHITE);

		// The account hint is the default; types 2 and 3 replace it below, and any type other than
		// 1-3 keeps it along with the util_input layout.
		input.setHint("請輸入賬號");

		if (type == 1) {
		} else if (type == 2) {
			input.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			input.setHint("請輸入密碼，請不要使用和電子郵件相同的密碼");
		} else if(type == 3)
		{
			input.setHint("電子郵件地址");	
		}

		input.setBackgroundDrawable(null);// 没背图

		RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, // 宽
				LayoutParams.WRAP_CONTENT); // 高

		LP.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(input);

	}

	public String getText() {
		return input.getText().toString().trim();
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Child 0 is the EditText added in the constructor, which is the only child.
		View viewGroup = getChildAt(0);
		viewGroup.setVisibility(View.VISIBLE);
		if (layoutWidth >= 800)
			viewGroup.layout(0, 0, changePix_X(443), changePix_Y(82));
		else
			viewGroup.layout(0, 0, 270, 58);
	}

}
