/*
 * Lets the user file a complaint about another party to an order. The complainant id comes from
 * shared preferences, and the target and order ids come from the intent. Checking a reason button
 * stores its tag as complaintType, and the content box keeps otherReason current. complaint
 * requires a reason, plus a non-blank explanation when the "other" button is checked, before
 * submitComplaint sends the request and closes the screen on success.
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
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserComplaintActivity extends TitleActivity {

    @BindView(R.id.et_content)
    EditText et_content;//其他原因的具体说明
    @BindView(R.id.rbtn_other)
    RadioButton rbtn_other;
    /**
     * Starts as "" but is overwritten by the intent extra, which is null if "id" was not supplied.
     */
    private String targetId = "";//被投诉人id
    private String orderId;
    /**
     * Starts as "" so the request carries an empty string when nothing was typed.
     */
    private String otherReason = "";//其他原因的具体说明
    private String userId;//投诉人id
    private String complaintType;//投诉类型

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_complaint;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText("我要投诉");
        userId = SharedPreferencesUtils.getString("userId");
        targetId = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("orderId");
    }

    @OnTextChanged(R.id.et_content)
    void onTextChanged(){
        otherReason = et_content.getText().toString().trim();
    }


    @OnCheckedChanged({R.id.rbtn_0,R.id.rbtn_1,R.id.rbtn_2,R.id.rbtn_3,R.id.rbtn_4,
            R.id.rbtn_5,R.id.rbtn_other})
    void onCheckedChanged(CompoundButton compoundButton,boolean isChecked){
        // Events with isChecked false are ignored, so the most recently checked button sets the
        // type.
        if (isChecked) {
            // Every bound button needs a tag; a null tag makes toString() throw here.
            complaintType = compoundButton.getTag().toString();
        }
    }

    @OnClick(R.id.tv_action)
    void complaint(){
        // Example: with "other" checked and a blank box, the second toast shows; with any other
        // reason checked, the complaint is submitted whether or not text was typed.
        if (TextUtils.isEmpty(complaintType)) {
            showToast("请选择至少一项投诉原因！");
        } else if (rbtn_other.isChecked()) {
            if (TextUtils.isEmpty(otherReason)) {
                showToast("请输入其他投诉的具体原因！");
            } else { submitComplaint();  }
        } else { submitComplaint(); }
    }

    void submitComplaint(){
        showProgressDialog();
        // The request runs on the io scheduler and the reply is handled on the main thread, while
        // the progress dialog shown above covers the wait.
        ApiClient.complain(userId, 0, targetId, complaintType, otherReason,orderId,5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(UserComplaintActivity.this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        UserComplaintActivity.this.showToast(msg);
                        UserComplaintActivity.this.finish();
                    }
                });
    }

}
