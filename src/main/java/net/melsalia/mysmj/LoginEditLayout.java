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
	 * nAuthorGrade is stored as layoutWidth. Style 1 gives a plain name field. Any other style
	 * masks the input, and styles 2 and 3 also get the password hint.
	 */
	public LoginEditLayout(Context context, int nAuthorGrade, int Style) {
		super(context);

		layoutWidth = nAuthorGrade;
		this.setBackgroundResource(R.drawable.nickinput);
		LayoutInflater inflater;
		ViewGroup viewgroup2;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int ns = R.layout.inputpassword;
		if (Style == 1) {
			ns = R.layout.inputname;
		}
		viewgroup2 = (ViewGroup) View.inflate(context, ns, null);

		inputField = (EditText) viewgroup2.findViewById(R.id.inputText);

		// The EditText is detached from its inflated parent, since a view with a parent cannot be
		// passed to addView.
		viewgroup2.removeAllViews();
		inputField.setTextSize(14);

		inputField.setTextColor(Color.WHITE);
		inputField.setHint("请输入用户名");
		if (Style != 1) {
			inputField
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}
		if (Style == 2 || Style == 3) {
			inputField.setHint("请输入密码");
		}

		inputField.setBackgroundDrawable(null);

		LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);

		addView(inputField);
	}

	public String getText() {
		// Leading and trailing whitespace is dropped from the returned text.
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

		final View child = getChildAt(0);

		child.setVisibility(View.VISIBLE);

		// The child is sized 270x58 pixels. When layoutWidth is 800 or more, it takes 443x82
		// design units instead: on 1280x720 that is 708x123.
		int tw = 270;
		int th = 58;
		if(layoutWidth>=800){
			 tw = changePix_X(443);
			th = changePix_Y(82);
		}

	
		child.layout(0, 0, tw, th);

	}
}
