/*
 * Opens one message by id and loads its detail through the API. On success it marks the message
 * read, so finish returns RESULT_OK with the list position it came from. The starting intent
 * supplies "id" and "position", and when no position is given, -1 is sent back.
 */
package com.selralia.kdsj.ui.more;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.xilada.xldutils.activitys.ContentActivity;
import com.xilada.xldutils.utils.PreferenceUtils;

public class MessageDetailActivity extends ContentActivity {
    private String userId;
    private String messageId;
    private int position;
    private boolean isRead = false;

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("消息详情");

        userId = PreferenceUtils.getString("userId");
        messageId = getIntent().getStringExtra("id");
        position = getIntent().getIntExtra("position", -1);

        // A missing id becomes an empty string rather than null before it goes into the request.
        if (messageId == null) {
            messageId = "";
        }


        loadDetail();
    }


    private void loadDetail() {
        ApiClient.getMessageDetail(userId, messageId)
                .subscribe(new ResultSubscriber<JsonObject>(this) {

                    @Override
                    public void onSuccess(String res, JsonObject data) {
                        isRead = true;
                    }

                    // Errors are not toasted. A failed load leaves isRead false, so finish sets no
                    // result.
                    @Override
                    protected boolean showErrorToast() {
                        return false;
                    }
                });
    }

    @Override
    public void finish() {
        if (isRead) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
