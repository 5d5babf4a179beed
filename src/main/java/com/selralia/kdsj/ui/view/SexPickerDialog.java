/*
 * Dialog with two radio buttons for picking a sex, plus a title and two action texts the caller
 * may relabel. The caller presets the choice with setCheckedIndex and registers a confirm
 * listener, which reads getCheckedIndex. Either button closes the dialog first.
 */
package com.selralia.kdsj.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selralia.kdsj.R;

/**
 * 选择性别的对话框：index 0 = 女, 1 = 男, -1 = 未选.
 */
public class SexPickerDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private RadioGroup rg_sex;
    private RadioButton rb_female;
    private RadioButton rb_male;
    private TextView tv_positive;
    private TextView tv_negative;

    private View.OnClickListener onConfirmListener;

    public SexPickerDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sex_picker);
        tv_title = findViewById(R.id.tv_title);
        rg_sex = findViewById(R.id.rg_sex);
        rb_female = findViewById(R.id.rb_female);
        rb_male = findViewById(R.id.rb_male);
        tv_positive = findViewById(R.id.tv_positive);
        tv_negative = findViewById(R.id.tv_negative);
        tv_positive.setOnClickListener(this);
        tv_negative.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setPositiveText(String text) {
        tv_positive.setText(text);
    }

    public void setNegativeText(String text) {
        tv_negative.setText(text);
    }

    public void setCheckedIndex(int index) {
        if (index == 0) {
            rb_female.setChecked(true);
        } else if (index == 1) {
            rb_male.setChecked(true);
        } else {
            // Any index other than 0 or 1, such as -1, leaves neither button checked.
            rg_sex.clearCheck();
        }
    }

    public int getCheckedIndex() {
        // Returns -1 when neither button is checked, for example after setCheckedIndex(-1).
        if (rb_female.isChecked()) {
            return 0;
        } else if (rb_male.isChecked()) {
            return 1;
        }
        return -1;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        onConfirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, for both buttons. The negative button
        // only closes it, and so does the positive one when no listener is set.
        dismiss();
        if (v.getId() == R.id.tv_positive && onConfirmListener != null) {
            onConfirmListener.onClick(v);
        }
    }
}
