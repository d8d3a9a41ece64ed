/*
 * Wraps a single EditText, taken out of an inflated layout, in a RelativeLayout with the nickinput
 * background, giving a name field or a masked password field. onLayout pins that field to a fixed
 * box at the top-left corner: 270x58 pixels, or a size scaled from 443x82 design units when the
 * given width is 800 or more.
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

public class LoginEditLayout extends RelativeLayout {

	/**
	 * The width is stored as layoutWidth. A style of 1 gives a plain name field. Any other style
	 * masks the input, and styles 2 and 3 also get the password hint.
	 */
	public LoginEditLayout(Context context, int width, int style) {
		super(context);

		layoutWidth = width;
		this.setBackgroundResource(R.drawable.nickinput);
		LayoutInflater inflater;
		ViewGroup viewGroup;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int layoutId = R.layout.inputpassword;
		if (style == 1) {
			layoutId = R.layout.inputname;
		}
		viewGroup = (ViewGroup) View.inflate(context, layoutId, null);

		// removeAllViews detaches the EditText from the inflated group, which is required because
		// a view that still has a parent cannot be added to this layout.
		inputField = (EditText) viewGroup.findViewById(R.id.inputText);

		viewGroup.removeAllViews();
		inputField.setTextSize(14);

		inputField.setTextColor(Color.WHITE);
		// The name hint is set first and replaced only for styles 2 and 3, so a masked field of
		// any other style keeps the name hint.
		inputField.setHint("请输入用户名");
		if (style != 1) {
			inputField
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}
		if (style == 2 || style == 3) {
			inputField.setHint("请输入密码");
		}

		// With its own background removed, the text shows over the nickinput background of this
		// layout.
		inputField.setBackgroundDrawable(null);

		LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);

		addView(inputField);
	}

	/**
	 * Trimming means a field holding only spaces returns an empty string.
	 */
	public String getText() {
		return inputField.getText().toString().trim();
	}

	public EditText inputField = null;

	public int changePix_X(int input) {
		return (MelsaliaApplication.getInstance().screenWidth * input) / 800;
	}

	public int changePix_Y(int input) {
		return (MelsaliaApplication.getInstance().screenHeight * input) / 480;

	}

	public int changePix_X(int input, int width) {
		return (width * input) / 800;
	}

	public int changePix_Y(int input, int height) {
		return (height * input) / 480;

	}

	public final int layoutWidth;

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Child 0 is inputField, the only view added; e.g. on a 1280x720 screen with layoutWidth
		// at least 800 the box is 708x123, since layoutWidth only chooses between the two sizes
		// and the scaling uses the application's screen size.
		final View child = getChildAt(0);

		child.setVisibility(View.VISIBLE);

		int tw = 270;
		int th = 58;
		if(layoutWidth>=800){
			 tw = changePix_X(443);
			th = changePix_Y(82);
		}

	
		child.layout(0, 0, tw, th);

	}
}
