/*
 * "More" screen. It shows the service phone number and app version, and a single onClick, chosen
 * by view id, handles taps on ten views: opening other screens, dialling service, checking for
 * updates, sharing, or logging out. initView fills in driver share defaults and requests the
 * matching share text in the background. The share dialog's radio choice replaces the title, link
 * and text. Its confirm button shares only once all three are set, which for the text means after
 * that target's request has succeeded.
 */
package com.selralia.kdsj.ui.more;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.selralia.kdsj.R;
import com.selralia.kdsj.application.KApplication;
import com.selralia.kdsj.model.ShareDetail;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.UserSession;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.ui.ShareRewardRecordActivity;
import com.selralia.kdsj.utils.ShareUtils;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.AppUtils;
import com.xilada.xldutils.utils.DialogUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.view.TwoTextLinearView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 更多
 */

public class MoreActivity extends TitleActivity {

    /**
     * Its right-hand text shows the service number, and tapping it dials that same number.
     */
    @BindView(R.id.ttlv_service)
    TwoTextLinearView ttlv_service;
    /**
     * Shows the installed version name; tapping it starts a manual update check.
     */
    @BindView(R.id.ttlv_version)
    TwoTextLinearView ttlv_version;
    /**
     * These default to the driver target in initView, and the share dialog's radio selection
     * replaces them. shareContent is null until the target's getShareDetail request succeeds.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    /**
     * Read once in initView and appended to every share link.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleText("更多");
        // Must be read before the share link below is built, since the link embeds it.
        userId = SharedPreferencesUtils.getString("userId");
        shareTitle="示例司机端";
        // Plain string concatenation: with userId "42" the link ends in
        // "driver.html?role=1&userid=42". A missing userId gives "userid=null".
        shareUrl = "http://" + ApiClient.host() + ":8080/qantas/resources/upload/share/driver.html?role=1&userid="+userId;
        // "1" asks for the share text that goes with the driver link above.
        ApiClient.getShareDetail("1")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the subscribing main thread because it follows subscribeOn, so
                        // showing the dialog here is allowed.
                        showLoadingDialog();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(new ResultSubscriber<ShareDetail>(this) {

                    @Override
                    public void onSuccess(String msg, ShareDetail result) {
                        // A null body is stored as "", so any successful request makes
                        // shareContent non-null and lets confirm share, even with empty text.
                        shareContent=result.getContent()==null?"":result.getContent();
                    }

                });
        // The phone number comes from a static field on the application class.
        ttlv_service.setRightText(KApplication.servicePhone);
        ttlv_version.setRightText(AppUtils.getVersionName(this));
    }

    @OnClick({R.id.ttlv_messages, R.id.ttlv_account_safe, R.id.ttlv_share_friends, R.id.ttlv_feed_back, R.id.ttlv_share_record, R.id.ttlv_platform_agreement, R.id.ttlv_about_us, R.id.ttlv_service, R.id.ttlv_version, R.id.tv_sign_out})
    void onClick(View view) {
        // One handler serves all ten ids listed in the annotation; each case either starts
        // something or shows a dialog, then breaks.
        switch (view.getId()) {

            case R.id.ttlv_messages:
                ActivityUtil.create(mContext).go(MessageCenterActivity.class).start();
                break;
            case R.id.ttlv_account_safe:
                ActivityUtil.create(mContext).go(AccountSafeActivity.class).start();
                break;
            case R.id.ttlv_feed_back:
                ActivityUtil.create(mContext).go(FeedBackActivity.class).start();
                break;
            case R.id.ttlv_share_friends:
                // A fresh dialog is built on every tap. The selected values live in activity
                // fields, though, so they carry over to the next dialog.
                final Dialog dialog = new Dialog(this);
                dialog.show();
                dialog.setTitle("选择推荐目标");
                dialog.setCanceledOnTouchOutside(true);
                Window window = dialog.getWindow();
                // The layout is set on the dialog's window after show, and the lookups below
                // search that window.
                window.setContentView(R.layout.dialog_share);
                RadioGroup radioGroup = window.findViewById(R.id.dialog_share_rg);
                RadioButton radioButton_driver = window.findViewById(R.id.dialog_share_rb_driver);
                RadioButton radioButton_user = window.findViewById(R.id.dialog_share_rb_user);
                Button btn_cancel = window.findViewById(R.id.dialog_share_bt_cancel);
                Button btn_ensure = window.findViewById(R.id.dialog_share_bt_ensure);
                // Title and link change immediately on selection, while content is emptied and set
                // again only when that selection's request succeeds. With nothing picked, the values
                // from initView or the last selection remain.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        switch (checkedId) {
                            case R.id.dialog_share_rb_driver: {
                                shareTitle="示例司机端";
                                shareUrl = "http://" + ApiClient.host() + ":8080/qantas/resources/upload/share/driver.html?role=1&userid="+userId;
                                // The old text is dropped so confirm refuses to share until this
                                // target's text arrives, instead of pairing the new title and link
                                // with the previous target's text.
                                shareContent = null;
                                // "1" pairs with the driver link, matching the request made in
                                // initView.
                                ApiClient.getShareDetail("1")
                                        .subscribeOn(Schedulers.io())
                                        .doOnSubscribe(new Action0() {
                                            @Override
                                            public void call() {
                                                showLoadingDialog();
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                                        .subscribe(new ResultSubscriber<ShareDetail>(MoreActivity.this) {

                                            @Override
                                            public void onSuccess(String msg, ShareDetail result) {
                                                // Writes to the shared field, so whichever target's
                                                // request finishes last sets the text.
                                                shareContent=result.getContent()==null?"":result.getContent();
                                            }

                                        });
                            }
                            break;

                            case R.id.dialog_share_rb_user: {
                                shareTitle="示例乘客端";
                                shareUrl = "http://" + ApiClient.host() + ":8080/qantas/resources/upload/share/user.html?role=1&userid="+userId;
                                // Cleared for the same reason as in the driver case: confirm waits
                                // for this target's text.
                                shareContent = null;
                                // "0" pairs with the user link.
                                ApiClient.getShareDetail("0")
                                        .subscribeOn(Schedulers.io())
                                        .doOnSubscribe(new Action0() {
                                            @Override
                                            public void call() {
                                                showLoadingDialog();
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                                        .subscribe(new ResultSubscriber<ShareDetail>(MoreActivity.this) {

                                            @Override
                                            public void onSuccess(String msg, ShareDetail result) {
                                                shareContent=result.getContent()==null?"":result.getContent();
                                            }

                                        });
                            }
                            break;
                            // Any other id, such as the -1 RadioGroup reports when the selection
                            // is cleared, leaves all three values as they were.
                            default:
                                break;
                        }
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the dialog; title, link and text keep whatever
                        // the last selection set.
                        dialog.dismiss();
                    }
                });
                btn_ensure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes first in both cases, and then either the share starts
                        // or the toast appears.
                        dialog.dismiss();
                        // Content comes with the target's title and link, or nothing is shared.
                        if (shareTitle != null && shareUrl != null && shareContent != null) {
                            // Arguments go content first, then title, then link.
                            ShareUtils.share(MoreActivity.this, shareContent,shareTitle,shareUrl);
                        } else {
                            // Reached while the selected target's text has not yet been loaded,
                            // because shareContent is still null.
                            Toast.makeText(MoreActivity.this, "请选择推荐目标", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.ttlv_share_record:
                // Plain navigation with no extras.
                ActivityUtil.create(mContext).go(ShareRewardRecordActivity.class).start();
                break;
            case R.id.ttlv_platform_agreement:
                // The page address is passed as an extra under the key "url", built from the same
                // host as the share links.
                ActivityUtil.create(mContext)
                        .go(PlatformAgreementActivity.class)
                        .put("url", "http://" + ApiClient.host() + ":8080/qantas/rest/admin/protocol/platpro")
                        .start();
                break;
            case R.id.ttlv_about_us:
                ActivityUtil.create(mContext)
                        .go(AboutUsActivity.class)
                        .put("url", "http://" + ApiClient.host() + ":8080/qantas/rest/admin/protocol/getAboutWe")
                        .start();
                break;
            case R.id.ttlv_service:
                // Dials the same number shown on the service row.
                AppUtils.callPhone(this, KApplication.servicePhone);
                break;
            case R.id.ttlv_version:
                // The helper is initialised with an accent colour before each manual check, which
                // is requested by this app's package name.
                UpdateHelper.getInstance().init(this, Color.parseColor("#0A93DB"));
                UpdateHelper.getInstance().manualUpdate(this.getPackageName());

                break;
            case R.id.tv_sign_out:
                // Logout happens only if the user confirms; dismissing the dialog changes nothing.
                DialogUtils.showConfirmDialog(this, "请注意", "确定退出登录？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The session is cleared first, then result code 11 is set before finish
                        // so the calling screen receives it.
                        UserSession.getInstance().logout();
                        setResult(11);
                        finish();
                    }
                });
                break;
        }
    }

}
