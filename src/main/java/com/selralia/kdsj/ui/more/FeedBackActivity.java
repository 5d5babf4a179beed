/*
 * Collects free-text feedback and posts it with the stored userId when the title bar's right
 * button is pressed, closing the screen on success. hasContent both validates the text and stores
 * the trimmed value into content, so it must run before submitFeedback reads that field.
 */
package com.selralia.kdsj.ui.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.PreferenceUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends TitleActivity {
    private String userId, content;
    private EditText contentInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("意见反馈");
        setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasContent())
                    submitFeedback();
                else
                    showToast("文字不能为空！");

            }
        });

        // userId is read once at setup, so a preference change made while this screen is open is
        // not picked up.
        userId = PreferenceUtils.getString("userId");
        contentInput = findView(R.id.et_content);
    }

    private boolean hasContent() {
        content = contentInput.getText().toString().trim();
        return !TextUtils.isEmpty(content);
    }

    private void submitFeedback() {
        // Progress is shown before subscribing. On success the server message is toasted and the
        // screen closes; failures go to ResultSubscriber.
        showProgress();
        ApiClient.submitFeedback(userId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String res, JsonObject data) {
                        showToast(res);
                        finish();
                    }
                });

    }
}
