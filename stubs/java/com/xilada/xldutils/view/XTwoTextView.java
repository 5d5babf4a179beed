// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xilada.xldutils.R;

/**
 * A label over a value, centred (attributes topText and bottomText).
 */
public class XTwoTextView extends LinearLayout {

    private TextView bottomView;

    public XTwoTextView(Context context) {
        this(context, null);
    }

    public XTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView topView = new TextView(context);
        topView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(topView);
        bottomView = new TextView(context);
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(bottomView);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTwoTextView);
        topView.setText(a.getString(R.styleable.XTwoTextView_topText));
        bottomView.setText(a.getString(R.styleable.XTwoTextView_bottomText));
        a.recycle();
    }

    public void setBottomText(CharSequence text) {
        bottomView.setText(text);
    }
}
