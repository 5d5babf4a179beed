/*
 * Collects a complaint: the user picks a reason from radio buttons, may type text, and submits.
 * The chosen button's tag becomes the reason, and the text is trimmed into a field on every
 * change. complaint checks both values, then sends them to ApiClient.complain together with the
 * stored user id and the "id", "orderId" and "type" extras. The screen closes on success.
 */
package com.selralia.kdsj.ui.order;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.PrefUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplaintActivity extends TitleActivity {

    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.rbtn_other)
    RadioButton rbtn_other;

    private int complaintType;
    private String orderId;
    private String userId;
    private String targetId ="";
    /**
     * Starts empty, so the "other" check in complaint fails until the user types something that is
     * not blank.
     */
    private String content = "";
    private String reason;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("我要投诉");
        userId = PrefUtils.getString("userId");
        targetId = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("orderId");
        // The complaint type is -1 when the "type" extra is absent.
        complaintType = getIntent().getIntExtra("type",-1);

    }

    @OnTextChanged(R.id.et_content)
    void onTextChanged() {
        content = et_content.getText().toString().trim();
    }


    @OnCheckedChanged({R.id.rbtn_0, R.id.rbtn_1, R.id.rbtn_2, R.id.rbtn_3, R.id.rbtn_4, R.id.rbtn_5, R.id.rbtn_6, R.id.rbtn_other})
    void onCheckedChanged(CompoundButton button, boolean checked) {
        // Uncheck events are ignored, so the reason is set only by the button that became checked.
        if (checked) {
            // Each reason button needs a tag in the layout; a button without one would throw here.
            reason = button.getTag().toString();
        }
    }

    @OnClick(R.id.tv_action)
    void complaint() {
        // A reason is required first. Example: with "other" checked and only spaces typed, content
        // trims to "" and the second toast is shown.
        if (TextUtils.isEmpty(reason)) {
            showToast("请选择至少一项投诉原因！");
        } else if (rbtn_other.isChecked() && TextUtils.isEmpty(content)) {
            showToast("请输入其他投诉的具体原因！");
        } else {
            showLoadingDialog();
            // The request runs on an io thread, and the result is handled on the main thread so
            // the toast and finish happen on the UI thread.
            ApiClient.complain(userId, 1, targetId, reason, content,orderId,complaintType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String s, JsonObject object) {
                            // The message returned by the server is shown to the user before the
                            // screen closes.
                            showToast(s);
                            finish();
                        }
                    });
        }
    }
}
