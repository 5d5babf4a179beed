/*
 * Drives the driver home screen: it loads dashboard figures and work state from the server,
 * streams position fixes to the push connection while the driver is on duty, and turns order
 * pushes into a timed grab panel. Push strings arrive over RxBus on the main thread, are filtered
 * by method, order type, onlineState and inTrip, and queued in orderList. showNewOrder displays
 * the queue head with a notification, a voice line and a 20-second countdown; resetOrderView
 * removes it and shows the next. Grabbing posts to a role-specific endpoint and may open the trip
 * screen, whose result clears inTrip. The order-setting checkboxes submit only after the server's
 * setting has been applied.
 */
package com.selralia.kdsj.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selralia.kdsj.R;
import com.selralia.kdsj.application.KApplication;
import com.selralia.kdsj.model.DrivingOrder;
import com.selralia.kdsj.model.HomeInfo;
import com.selralia.kdsj.model.SpecialCar;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.UserSession;
import com.selralia.kdsj.net.model.PushData;
import com.selralia.kdsj.net.model.util.JsonUtils;
import com.selralia.kdsj.net.service.CoreService;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.ui.more.MoreActivity;
import com.selralia.kdsj.ui.nearbySerivce.NearbyServicesActivity;
import com.selralia.kdsj.ui.order.BookingOrderListActivity;
import com.selralia.kdsj.ui.order.OrderListActivity;
import com.selralia.kdsj.ui.userInfo.UserInfoActivity;
import com.selralia.kdsj.ui.wallet.MineWalletActivity;
import com.selralia.kdsj.utils.DriverJsBridge;
import com.selralia.kdsj.utils.OrderNavigator;
import com.selralia.kdsj.utils.RxBus;
import com.selralia.kdsj.utils.SmsCountDownTimer;
import com.selralia.kdsj.utils.VoiceHelper;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityRouter;
import com.xilada.xldutils.utils.DensityUtils;
import com.xilada.xldutils.utils.DialogUtils;
import com.xilada.xldutils.utils.PermissionUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.XTwoTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MainActivity extends TitleActivity implements AMapLocationListener {

    @BindView(R.id.ll_wallet)
    LinearLayout ll_wallet;
    @BindView(R.id.tv_work_status)
    TextView tv_work_status;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_new_order)
    FrameLayout ll_new_order;
    @BindView(R.id.ll_normal_status)
    RelativeLayout ll_normal_status;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.tv_car_pool)
    TextView tv_car_pool;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.xttv_orderTotalCount)
    XTwoTextView xttv_orderTotalCount;
    @BindView(R.id.xttv_score)
    XTwoTextView xttv_score;
    @BindView(R.id.xttv_orderCancelScale)
    XTwoTextView xttv_orderCancelScale;
    @BindView(R.id.xttv_rankingList)
    XTwoTextView xttv_rankingList;
    @BindView(R.id.tv_orderTotalMoney)
    TextView tv_orderTotalMoney;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_booking_order)
    TextView tv_booking_order;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.bottom)
    RelativeLayout bottomView;
    @BindView(R.id.main_cb_kuaida)
    CheckBox cb_kuaida;
    @BindView(R.id.main_cb_shushi)
    CheckBox cb_shushi;
    @BindView(R.id.main_cb_haohua)
    CheckBox cb_haohua;

    /**
     * Read once in initView from the "userId" preference and sent with every API call, ping reply
     * and location message.
     */
    private String userId;
    private Gson gson;
    /**
     * Local copy of the duty state: loadHomeInfo maps server state 2 to 0 and any other state to
     * 1, and startWork or stopWork set it after a successful call. Order pushes, location uploads
     * and the button texts all depend on it.
     */
    private int onlineState = 0;     //1已上班，0下班
    /**
     * Set true when the driver enters a trip, either from a successful robOrder or from the resume
     * dialog in checkUnfinishedOrder. It is cleared in onActivityResult for request code 0. While
     * it is true, instant-order pushes are dropped and no position is uploaded.
     */
    private boolean inTrip = false;     //处于行程中，false 没有行程
    /**
     * True while the grab panel is visible. showNewOrder does nothing while it is set, and the
     * work button is ignored; resetOrderView clears it.
     */
    private boolean orderShowing = false;   //显示抢单界面
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Queue of pushed orders in arrival order. The head is what the panel shows, and it stays in
     * the list until resetOrderView removes it.
     */
    private List<DrivingOrder> orderList = new ArrayList<>();
    /**
     * Takes service type, start and destination; callers append the distance and amount to the
     * destination argument so that text follows the last placeholder.
     */
    String orderMessageFormat = "您收到新的%s订单，从%s出发，去往%s";

    //抢单倒计时，获取新订单按钮
    private SmsCountDownTimer orderCountdown = new SmsCountDownTimer(20000L, 1000L) {
        // Ticks every second of the 20-second grab window and shows whole seconds left, e.g. 15400
        // ms remaining gives 15 through integer division; the label is not updated while the
        // activity is paused.
        @Override
        public void onTick(long millisUntilFinished) {
            if (!mIsPaused) {
                tv_order_status.setText(String.format("抢单\n%s", millisUntilFinished / 1000L));
            }
        }

        // When the window runs out with no grab, the current order is dropped and the next queued
        // one, if any, is shown.
        @Override
        public void onFinish() {
            resetOrderView();
        }
    };
    /**
     * Read from the "userRole" preference; values 0 to 4 select the work, grab and location
     * endpoints or method names, and 3 also changes which field fills the destination text.
     */
    private int role;
    /**
     * Counts passes of layoutListener so it can stop adjusting after a fixed number of layouts.
     */
    private int layoutAdjustCount = 0;
    private double latitude;     //纬度
    private double longitude;    //经度
    /**
     * Type of the latest accepted push or shown order; 10 is used here for booking orders, and
     * onClick tells booking grabs apart by the shown order's own type.
     */
    private int orderType;      //订单类型
    /**
     * Set when a DRIVER_LOGIN push arrives; after that, PING pushes get no reply.
     */
    private boolean loggedOut = false;    //被踢出登录状态
    /**
     * Kept so showUpdateDialog can close the notice before showing its blocking dialog.
     */
    private Dialog noticeDialog;
    private DrivingOrder currentOrder;
    private VoiceHelper voiceHelper;
    /**
     * Filled only once READ_PHONE_STATE is granted, either directly in initView or later in
     * onRequestPermissionsResult; until then it is null and the ping reply carries that value as
     * its token.
     */
    private String imei;

    /**
     * Kept so the same observable can be unregistered from RxBus in onDestroy and logout.
     */
    private Observable<String> receiveObservable;
    private long lastBackPressTime = 0;
    private HomeInfo homeInfo;   //首页信息
    private SpecialCar specialCar;  //接单设置
    /**
     * These three flags mirror the checkboxes through CheckFilterListener; collectOrderSettings
     * builds the submitted setting from them, not from the views.
     */
    private boolean kuaidaChecked;
    private boolean shushiChecked;
    private boolean haohuaChecked;
    /**
     * False while initOrderSettings applies the server's setting, so the setChecked calls there
     * update the flags without sending the setting back.
     */
    private boolean orderSettingsLoaded;   //服务器的接单设置已显示

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts an update check for this package with a 10-second delay argument, before any
        // views are bound.
        UpdateHelper.getInstance().init(this, Color.parseColor("#0A93DB"));
        UpdateHelper.getInstance().autoUpdate(getPackageName(), false, 10 * 1000L);

        // Must come before the first bound view is used below, such as tv_order_status or
        // mSwipeRefreshLayout.
        ButterKnife.bind(this);
        gson = new Gson();
        userId = SharedPreferencesUtils.getString("userId");
        role = SharedPreferencesUtils.getInt("userRole");
        // Uses request code 12; if the permission is not yet held, imei is filled in
        // onRequestPermissionsResult instead.
        if (PermissionUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE, "获取拨打电话", 12)) {
            imei = Utils.getDeviceId(this);
        }
        UserSession.getInstance().connect();

        // Push messages from CoreService arrive as strings on this RxBus channel. They are moved
        // to the main thread because handlePushMessage updates views; errors and completion are
        // ignored.
        receiveObservable = RxBus.getInstance().observe(CoreService.ACTION_RECEIVE, String.class);
        receiveObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handlePushMessage(s);
                    }
                });
        setTitleText("首页");
        setLeftButton(R.mipmap.home_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with request code 1, so a RESULT_OK from it makes onActivityResult finish
                // this screen.
                ActivityRouter.with(mContext).to(MoreActivity.class).startForResult(1);
            }
        });

        setRightButton("", R.mipmap.home_user_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.with(mContext).to(UserInfoActivity.class).start();
            }
        });
        setTitleColor(R.color.homeTitleColor);
        //语音
        voiceHelper = VoiceHelper.getInstance(getApplicationContext());
        voiceHelper.init();
        voiceHelper.start();
        // The grab button stays disabled until loadHomeInfo or startWork reports the driver as
        // online.
        tv_order_status.setEnabled(false);
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A fix every 5000 ms in high-accuracy mode; each fix goes to onLocationChanged, which may
        // upload it.
        locationOption.setInterval(5000);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);

        // Uses request code 10; if the permission is missing, locating starts from
        // onRequestPermissionsResult once it is granted.
        if (PermissionUtils.checkPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, "获取您的位置信息", 10)) {
            locationClient.startLocation();
        }

        // Sizes the two centre panels from measured heights; see layoutListener.
        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomeInfo();
            }
        });
        // An empty HomeInfo is in place before the first response, so stopWork and sendLocation
        // can read typeId from it at any time.
        homeInfo = new HomeInfo();
        // The home data, the special-car settings and the notice dialog are all requested at
        // start; the two requests run independently and may finish in either order.
        loadHomeInfo();
        loadSpecialCar();
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view is installed on the dialog's window after show, and the button and
        // WebView lookups below depend on it being present.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_main_notice);
        // Stored so showUpdateDialog can dismiss it if an update is required.
        noticeDialog = dialog;
        Button bt_cancel = window.findViewById(R.id.dialog_main_notice_bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final WebView webView = window.findViewById(R.id.dialog_main_notice_wv);
        webView.getSettings().setJavaScriptEnabled(true);

        // Pages in this WebView can call the DriverJsBridge methods under the name "Driver", and
        // the bridge receives the dialog so the page can act on it.
        webView.addJavascriptInterface(new DriverJsBridge(MainActivity.this, dialog), "Driver");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只有公告服务器的页面留在带 js 接口的窗口里，其他链接交给浏览器
                if (!TextUtils.equals(Uri.parse(url).getHost(), ApiClient.host())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // A URL whose host equals ApiClient.host() is loaded inside this WebView; any
                // other host goes to an external viewer. Both paths return true, so the WebView
                // never handles navigation by itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the page load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is copied to the dialog's title.
                dialog.setTitle(title);
            }
        });
        // Loads the notice page over plain http from the API host on port 9997, with role=1 in the
        // query.
        webView.loadUrl("http://" + ApiClient.host() + ":9997/jumpapp/jumpToApp?role=1");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The arrays are empty when the request was interrupted, and only the first permission of
        // a request is examined.
        if (permissions.length > 0) {
            // Stores false under the permission's name for every non-empty result, before either
            // request code is checked.
            SharedPreferencesUtils.putBoolean(permissions[0], false);
            if (requestCode == 10) {
                // A location denial always ends the screen: if the system will not show a
                // rationale again, a dialog explains the need and both of its buttons finish;
                // otherwise the screen finishes at once.
                if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        DialogUtils.showDialog(MainActivity.this, "请注意", "本应用需要使用访问您的位置信息，否则无法正常使用！", false, "确定", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }
                                });
                    } else {
                        finish();
                    }
                } else {
                    // Reached when the first result is not a location denial, and starts periodic
                    // locating.
                    locationClient.startLocation();
                }
            } else if (requestCode == 12) {
                // Only a granted READ_PHONE_STATE under request code 12 reads the device id into
                // imei.
                if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imei = Utils.getDeviceId(MainActivity.this);
                    Utils.debug("--->" + imei);
                }
            }
        }
    }

    private void loadHomeInfo() {
        showProgressDialog();
        // Fetched on an IO thread and delivered on the main thread, because the success handler
        // writes to views.
        ApiClient.getHomeInfo(userId, role)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<HomeInfo>(this) {

                    @Override
                    public void onSuccess(String msg, HomeInfo homeInfo) {
                        // An isLock value of 0 is treated as a locked account: the user is logged
                        // out and none of the figures below are applied.
                        if (homeInfo.getIsLock() == 0) {
                            showToast("你的账户已锁定！暂时无法使用服务！");
                            logout();
                            return;
                        }
                        // The service phone is kept in the application object so other screens can
                        // read it.
                        KApplication.servicePhone = homeInfo.getServicePhone();

                        mSwipeRefreshLayout.setRefreshing(false);
                        Utils.log(homeInfo);
                        MainActivity.this.homeInfo = homeInfo;
                        tv_time.setText(TimeUtils.formatTime(homeInfo.getCurrentTime()));
                        xttv_orderTotalCount.setBottomText(String.valueOf(homeInfo.getOrderTotalCount()));
                        xttv_score.setBottomText(homeInfo.getScore());
                        xttv_orderCancelScale.setBottomText(homeInfo.getOrderCancelScale());
                        xttv_rankingList.setBottomText(String.valueOf(homeInfo.getRankingList()));
                        // Always two decimals with a dot, e.g. 1234.5 becomes ¥1234.50.
                        tv_orderTotalMoney.setText(String.format(Locale.CHINA, "¥%.2f", homeInfo.getOrderTotalMoney()));
                        // Two ideographic spaces pad the text after the count.
                        tv_status.setText(String.format("抢单:%s\u3000\u3000", homeInfo.getOrderTotalCount()));
                        // This local shadows the field. Server state 2 means off duty (field 0,
                        // button disabled); every other value means on duty (field 1).
                        int onlineState = homeInfo.getOnlineState();
                        if (onlineState == 2) {
                            MainActivity.this.onlineState = 0;
                            tv_order_status.setEnabled(false);
                            tv_order_status.setText("待接单");
                            tv_work_status.setText("上班");

                        } else {
                            MainActivity.this.onlineState = 1;
                            tv_order_status.setEnabled(true);
                            tv_order_status.setText("接单中");
                            tv_work_status.setText("下班");
                        }
                        // Server state 1 starts the unfinished-order check with type 0, which
                        // queries the server. State 3 passes 1, which checkUnfinishedOrder
                        // ignores, so no query is made.
                        if (onlineState == 1) {
                            checkUnfinishedOrder(0);
                        } else if (onlineState == 3) {
                            checkUnfinishedOrder(1);
                        }
                        //服务端版本高于当前版本且要求更新时，提示更新
                        if (20180117 < homeInfo.getVersionnum() && homeInfo.isupdated()) {
                            // The comparison is strict and both conditions must hold: a server
                            // number equal to the built-in one, or isupdated false, shows nothing.
                            showUpdateDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the refresh spinner is stopped; the displayed figures
                        // and onlineState keep their previous values.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void showUpdateDialog() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage("此版本需更新至最新版才能正常使用，请下载更新至最新版！");
        b.setTitle("版本更新提示");
        // The dialog cannot be cancelled and its only working button exits, so the driver cannot
        // keep using this version.
        b.setCancelable(false);
        b.setPositiveButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The process is killed outright; System.exit only runs if that call returns.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        b.setNegativeButton("", null);
        b.create().show();
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Heights are derived from measurements. For example, with the swipe layout at 1600
            // px, the wallet bottom at 400 px and the bottom bar at 200 px, the normal panel gets
            // 1000 px, and the new-order panel gets 1000 minus 8 dp, which is 976 px at density 3.
            int parentHeight = mSwipeRefreshLayout.getMeasuredHeight();
            Utils.log(parentHeight);
            int topHeight = ll_wallet.getBottom();
            int bottomHeight = bottomView.getMeasuredHeight();
            //动态计算正常状态下的高度
            ll_normal_status.getLayoutParams().height = parentHeight - topHeight - bottomHeight;
            //动态计算新订单状态下的高度,add 8dp margin
            ll_new_order.getLayoutParams().height =
                    parentHeight - topHeight - bottomHeight - DensityUtils.dp2px(mContext, 8);
            // The count is checked before it is increased, so calls run with counts 0 to 5; the
            // sixth call removes the listener and still applies its sizes.
            if (layoutAdjustCount >= 5) {
                mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
            // Changing LayoutParams.height alone does not trigger a new layout, so each panel asks
            // for one.
            ll_normal_status.requestLayout();
            ll_new_order.requestLayout();
            layoutAdjustCount += 1;
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown keeps its callbacks from touching views of a destroyed screen.
        if (orderCountdown != null) {
            orderCountdown.cancel();
        }
        if (voiceHelper != null) {
            voiceHelper.release();
        }
        // Unregistering stops pushes from reaching this instance once it is destroyed.
        if (receiveObservable != null) {
            RxBus.getInstance().unregister(CoreService.ACTION_RECEIVE, receiveObservable);
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
    }

    private void handlePushMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // The method selects the branch. A missing code reads as -1, so only messages with
            // code 0 are handled.
            String method = jsonObject.optString("method");
            int code = jsonObject.optInt("code", -1);

            // A missing "con" object becomes an empty one, so the optInt calls below return their
            // default of -1 instead of failing.
            JSONObject con = jsonObject.optJSONObject("con") == null ? new JSONObject() : jsonObject.optJSONObject("con");
            if (code == 0) {
                // The five instant-order methods share one pattern. They are dropped while off
                // duty or in a trip, and each accepts only its own order type: GD_PLUSH 3,
                // SPE_DRIVER_PLUSH 2, EXP_DRIVER_PLUSH 0, WASH_DRIVER_PLUSH_ORDER 4 and
                // TAXI_DRIVER_PLUSH 6. Any other type is ignored.
                if (TextUtils.equals(method, "GD_PLUSH")) {
                    if (onlineState == 0 || inTrip) {
                        return;
                    }
                    orderType = con.optInt("orderType", -1);
                    if (orderType == 3) {
                        // The whole message is parsed again with Gson to build the order, and the
                        // type from "con" is copied onto it because showNewOrder and onClick
                        // branch on the order's own type.
                        PushData<DrivingOrder> data = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                        }.getType());
                        data.getData().setOrderType(con.optInt("orderType", -1));
                        orderList.add(data.getData());
                        showNewOrder();
                    }
                } else if (TextUtils.equals(method, "SPE_DRIVER_PLUSH")) {
                    if (onlineState == 0 || inTrip) {
                        return;
                    }
                    orderType = con.optInt("orderType", -1);
                    if (orderType == 2) {
                        PushData<DrivingOrder> data = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                        }.getType());
                        data.getData().setOrderType(con.optInt("orderType", -1));
                        orderList.add(data.getData());
                        showNewOrder();
                    }
                } else if (TextUtils.equals(method, "EXP_DRIVER_PLUSH")) {
                    if (onlineState == 0 || inTrip) {
                        return;
                    }
                    orderType = con.optInt("orderType", -1);
                    if (orderType == 0) {
                        PushData<DrivingOrder> data = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                        }.getType());
                        data.getData().setOrderType(con.optInt("orderType", -1));
                        orderList.add(data.getData());
                        showNewOrder();
                    }
                } else if (TextUtils.equals(method, "WASH_DRIVER_PLUSH_ORDER")) {
                    if (onlineState == 0 || inTrip) {
                        return;
                    }
                    orderType = con.optInt("orderType", -1);
                    if (orderType == 4) {
                        PushData<DrivingOrder> data = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                        }.getType());
                        data.getData().setOrderType(con.optInt("orderType", -1));
                        orderList.add(data.getData());
                        showNewOrder();
                    }
                } else if (TextUtils.equals(method, "TAXI_DRIVER_PLUSH")) {
                    if (onlineState == 0 || inTrip) {
                        return;
                    }
                    orderType = con.optInt("orderType", -1);
                    if (orderType == 6) {
                        PushData<DrivingOrder> data = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                        }.getType());
                        data.getData().setOrderType(con.optInt("orderType", -1));
                        orderList.add(data.getData());
                        showNewOrder();
                    }
                } else if (TextUtils.equals(method, "PING")) {
                    //判断当前用户的登录状态，根据不同的状态进行处理
                    if (!loggedOut) {
                        sendPingReply();
                    }
                } else if (TextUtils.equals(method, "DRIVER_LOGIN")) {
                    //账号在其他设备登录，停止定位并断开连接
                    loggedOut = true;
                    // Locating stops only if it is running, and the push session is closed so this
                    // device stops receiving orders.
                    if (locationClient != null && locationClient.isStarted()) {
                        locationClient.stopLocation();
                    }
                    //disconnect
                    UserSession.getInstance().disconnect();
                    // Request code 1: a RESULT_OK from the other-login screen finishes this
                    // activity in onActivityResult.
                    ActivityRouter.with(this).to(OtherLoginActivity.class).startForResult(1);
                } else if (TextUtils.equals(method, "EXP_DRIVER_MARK") || TextUtils.equals(method, "SPE_DRIVER_MARK")
                        || TextUtils.equals(method, "TAXI_DRIVER_MARK") || TextUtils.equals(method, "GD_PLUSH_MARK")) {
                    // Booking pushes need only the on-duty state; unlike instant orders they are
                    // still accepted during a trip.
                    if (onlineState == 0) {
                        return;
                    }
                    orderType = 10;//当前界面将预约订单的服务类型设置为10，与其他服务来进行区别
                    PushData<DrivingOrder> data = gson.fromJson(message, new TypeToken<PushData<DrivingOrder>>() {
                    }.getType());
                    // Type 10 on the order is what makes onClick choose robBookingOrder when the
                    // driver grabs it.
                    data.getData().setOrderType(10);
                    orderList.add(data.getData());
                    showNewOrder();
                }
            }
        } catch (JSONException e) {
            // A message that is not valid JSON is logged and dropped.
            e.printStackTrace();
        }

    }

    void checkCoreService() {
        // The service is found by building its class name from the package name. If it is not
        // running, connecting starts it; otherwise it is asked to check its connection.
        boolean serviceRunning = Utils.isServiceRunning(this, getPackageName() + ".net.service.CoreService");
        if (!serviceRunning) {
            UserSession.getInstance().connect();
        } else {
            //服务已运行，检查连接状态
            RxBus.getInstance().post(CoreService.CHECK_CONNECT_STATE_ACTION, "");
        }
    }

    private void sendPingReply() {
        // The reply has method "OK", code 0, msg "SUCCESS" and a "con" object with the user id, a
        // fixed role of 1 and imei as the token. It is posted to CoreService.ACTION for sending.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("method", "OK");
        jsonMap.put("code", 0);
        jsonMap.put("msg", "SUCCESS");
        Map<String, Object> conMap = new HashMap<>();
        conMap.put("id", userId);
        conMap.put("role", 1);
        conMap.put("token", imei);
        jsonMap.put("con", new JSONObject(conMap));
        JSONObject jsonObject = new JSONObject(jsonMap);
        RxBus.getInstance().post(CoreService.ACTION, jsonObject.toString());
    }

    private void showNewOrder() {
        // Only one order is shown at a time. The head is read but not removed, so it stays queued
        // until resetOrderView takes it out.
        if (orderList.size() > 0 && !orderShowing) {
            currentOrder = orderList.get(0);
            orderType = currentOrder.getOrderType();
            tv_start_address.setText(currentOrder.getStartAdd());
            // For role 3 the destination field shows the order's sname instead of an end address.
            if (role == 3) {
                tv_end_address.setText(currentOrder.getSname());
            } else {
                tv_end_address.setText(currentOrder.getEndAdd());
            }
            // Two decimals with a dot, e.g. a kilometre value of 3.456 gives 距您约3.46公里.
            String distance = String.format(Locale.CHINA, "距您约%.2f公里", currentOrder.getKilometre());
            String message = "";
            if (orderType == 3) {
                // The distance and amount are concatenated onto the end address, so for a type 3
                // order from A to B the message ends 去往B距您约3.46公里,预估金额：25元.
                message = String.format(orderMessageFormat, "代驾", currentOrder.getStartAdd(), currentOrder.getEndAdd()
                        + distance + ",预估金额：" + currentOrder.getOrdermoney() + "元");

            } else if (orderType == 0) {
                String type;
                // For express orders (type 0), oType 1 selects the pooled label; any other value
                // gives the normal label.
                if (currentOrder.getoType() == 1) {
                    type = "快车拼车";
                } else {
                    type = "快车普通";
                }
                message = String.format(orderMessageFormat, type, currentOrder.getStartAdd(), currentOrder.getEndAdd()
                        + distance + ",预估金额：" + currentOrder.getOrdermoney() + "元");
            } else if (orderType == 2) {
                message = String.format(orderMessageFormat, "专车", currentOrder.getStartAdd(), currentOrder.getEndAdd()
                        + distance + ",预估金额：" + currentOrder.getOrdermoney() + "元");
            } else if (orderType == 6) {
                message = String.format(orderMessageFormat, "出租车", currentOrder.getStartAdd(), currentOrder.getEndAdd()
                        + distance + ",预估金额：" + currentOrder.getOrdermoney() + "元");
            } else if (orderType == 4) {
                // Wash orders use their own format, with sname as the service, and the distance
                // and amount appended after it.
                message = String.format("您收到新的洗车订单,地点%s,需要服务为%s", currentOrder.getStartAdd(),
                         currentOrder.getSname() + "," + distance + ",预估金额：" + currentOrder.getOrdermoney() + "元");
            } else if (orderType == 10) {
                //预约订单推送消息
                message = String.format("您收到新的预约订单,预约时间%s,从%s出发,去往%s",
                        TimeUtils.formatDateTime(currentOrder.getTravelTime()), currentOrder.getStartAdd(),
                        currentOrder.getEndAdd() + distance + ",预估金额：" + currentOrder.getOrdermoney() + "元");
            }
            //新单通知
            showNotification(message);
            //语音播报
            if (!TextUtils.isEmpty(message)) {
                // A type outside the handled set leaves message empty. The notification is still
                // posted with empty text, but nothing is spoken.
                voiceHelper.speak(message);
            }
            tv_distance.setText(distance + "，预估金额：" + currentOrder.getOrdermoney() + "元");
            // The pool tag is visible only for an express order with oType 1.
            if (orderType == 0 && currentOrder.getoType() == 1) {
                tv_car_pool.setVisibility(View.VISIBLE);
            } else {
                tv_car_pool.setVisibility(View.GONE);
            }
            // The flag is set before the countdown starts, so the flag is already in place when a
            // tick or the finish callback runs.
            orderShowing = true;
            tv_order_status.setSelected(true);
            ll_new_order.setVisibility(View.VISIBLE);
            ll_normal_status.setVisibility(View.GONE);
            // Starts the 20-second grab window; its finish callback calls resetOrderView.
            orderCountdown.start();
        }
    }

    /**
     * 新单通知
     */
    private void showNotification(String message) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses the same pending
        // intent each time.
        PendingIntent startIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentTitle("示例司机")
                .setContentText(message)
                .setContentIntent(startIntent);
        // A fixed notification id of 3 means each new order replaces the previous notification
        // instead of stacking.
        manager.notify(3, builder.build());
    }

    @SuppressWarnings("deprecation")
    private boolean isAppInForeground(Context context) {
        boolean isForeground = false;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
            String packname = componentInfo.getPackageName();
            if (!TextUtils.isEmpty(packname) && packname.equals(context.getPackageName())) {
                isForeground = true;
            }
        }
        return isForeground;
    }

    private void resetOrderView() {
        // Undoes showNewOrder: it hides the panel, stops the countdown and removes the shown order
        // from the queue.
        orderShowing = false;
        tv_order_status.setSelected(false);
        ll_new_order.setVisibility(View.GONE);
        ll_normal_status.setVisibility(View.VISIBLE);
        orderCountdown.cancel();
        // Only the current order is removed, so orders that arrived while it was shown keep their
        // place.
        if (orderList.size() > 0 && orderList.contains(currentOrder)) {
            orderList.remove(currentOrder);
        }
        // Button texts are restored from onlineState, which a work toggle may have changed while
        // the panel was up.
        if (onlineState == 0) {
            tv_order_status.setEnabled(false);
            tv_order_status.setText("待接单");
            tv_work_status.setText("上班");

        } else {
            tv_order_status.setEnabled(true);
            tv_order_status.setText("接单中");
            tv_work_status.setText("下班");
        }
        // Shows the next queued order right away with a fresh 20-second window. For example, if
        // two orders arrived together, closing the first shows the second; with an empty queue
        // nothing happens.
        showNewOrder();
    }


    private void startWork() {
        // Roles 0 to 4 each map to a start endpoint; any other role leaves the path empty, and the
        // request is still sent.
        String url = "";
        if (role == 1) {
            url = "app/express/work/start";
        } else if (role == 2) {
            url = "app/gendriver/start.work";
        } else if (role == 0) {
            url = "app/expert/driver/start";
        } else if (role == 3) {
            url = "app/wash/start";
        } else if (role == 4) {
            url = "app/taxi/work/start";
        }
        showProgressDialog();
        // Sends the last stored coordinates, which stay at 0.0 until the first successful fix.
        ApiClient.startWork(url, userId, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        showToast(msg);
                        // The duty state and buttons change only after the server confirms.
                        onlineState = 1;
                        tv_order_status.setEnabled(true);
                        tv_order_status.setText("接单中");
                        tv_work_status.setText("下班");
                        voiceHelper.speak("上班成功，开始接单");
                    }
                });
    }

    private void stopWork() {
        showProgressDialog();
        String url = "";
        if (role == 1) {
            url = "app/express/work/stop";
        } else if (role == 2) {
            url = "app/gendriver/stop.work";
        } else if (role == 0) {
            url = "app/expert/driver/stop";
        } else if (role == 3) {
            url = "app/wash/stop";
        } else if (role == 4) {
            url = "app/taxi/work/stop";
        }
        // typeId comes from the last loaded HomeInfo, or from the empty placeholder set in
        // initView if no load has succeeded.
        ApiClient.stopWork(url, userId, homeInfo.getTypeId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        showToast(msg);
                        onlineState = 0;
                        tv_order_status.setEnabled(false);
                        tv_order_status.setText("待接单");
                        tv_work_status.setText("上班");
                        voiceHelper.speak("下班成功，停止接单");
                    }
                });
    }

    private void toggleWork() {
        // The push service is checked first so the connection is up before duty changes; the local
        // onlineState then decides the direction.
        checkCoreService();
        if (onlineState == 0) {
            startWork();
        } else {
            stopWork();
        }
    }


    private void sendLocation() {
        Map<String, Object> jsonMap = new HashMap<>();
        // Each role has its own location method name. typeId is added only for role 0, and it
        // comes from the last loaded HomeInfo.
        if (role == 2) {
            jsonMap.put("method", "GD_LOCATION");
        } else if (role == 1) {
            jsonMap.put("method", "EXP_DRIVER_LOCATION");
        } else if (role == 0) {
            jsonMap.put("method", "SPE_DRIVER_LOCATION");
        } else if (role == 3) {
            jsonMap.put("method", "WASH_DRIVER_LOCATION");
        } else if (role == 4) {
            jsonMap.put("method", "TAXI_DRIVER_LOCATION");
        }
        jsonMap.put("code", 0);
        jsonMap.put("msg", "SUCCESS");
        Map<String, Object> conMap = new HashMap<>();
        conMap.put("id", userId);
        conMap.put("lon", longitude);
        conMap.put("lat", latitude);
        if (role == 0) {
            conMap.put("typeId", homeInfo.getTypeId());
        }
        jsonMap.put("con", new JSONObject(conMap));
        JSONObject jsonObject = new JSONObject(jsonMap);
        Utils.log(jsonObject);
        RxBus.getInstance().post(CoreService.ACTION, jsonObject.toString());
    }

    /**
     * 查询是否有未完成的订单，只处理类型 0
     */
    private void checkUnfinishedOrder(int orderType) {
        // Only type 0 is handled; any other value returns without a request or a dialog.
        if (orderType == 0) {
            ApiClient.getCurrentOrder(userId)
                    .subscribe(new ResultSubscriber<DrivingOrder>(this) {
                        @Override
                        public void onSuccess(String msg, DrivingOrder order) {
                            MainActivity.this.currentOrder = order;
                            // State -1 shows a warning with only a close button; any other state
                            // offers to resume the trip.
                            if (order.getState() == -1) {
                                DialogUtils.showDialog(mContext, "请注意", "您有异常情况订单，请先重新上下班，否则可能无法正常接单。" +
                                                "给您带来的不便还请见谅！", false, "确定",
                                        null, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, null);
                            } else {
                                DialogUtils.showDialog(mContext, "请注意", "您有进行中的行程，是否进入？", false,
                                        "进入行程", null, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // inTrip is set before the trip screen opens, so
                                                // pushes and location uploads stop during the trip.
                                                inTrip = true;
                                                ActivityRouter router = ActivityRouter.with(mContext).putExtra("data", currentOrder).putInt("type", 1);
                                                OrderNavigator.navigate(role, router);
                                                // Request code 0 means the trip screen's RESULT_OK
                                                // or result code 10 clears inTrip again.
                                                router.startForResult(0);
                                            }
                                        }, null);
                            }
                        }

                        @Override
                        protected boolean isLoadingEnabled() {
                            // This check runs without the loading indicator.
                            return false;
                        }
                    });
        }
    }

    private void robBookingOrder() {
        showProgressDialog();
        // The first path is the default, used for role 3 and any role not listed; role 1 sets the
        // same value explicitly.
        String url = "app/markOrderD/robMarkOrder";
        if (role == 2) {
            url = "app/genMarkDriver/robGenMarkOrder";
        } else if (role == 0) {
            url = "app/speMarkDriver/robSpeMarkOrder3";
        } else if (role == 1) {
            url = "app/markOrderD/robMarkOrder";
        } else if (role == 4) {
            url = "app/taxiMarkDriver/robMarkTaxi";
        }
        ApiClient.robOrder(url, currentOrder.getOrdernum(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        // A booking grab does not start a trip, so inTrip is cleared and the panel
                        // moves on to the next queued order.
                        orderCountdown.cancel();
                        inTrip = false;
                        resetOrderView();
                    }

                    @Override
                    protected void onFailure(int status, String msg) {
                        super.onFailure(status, msg);
                        // Status 2 closes the panel. Other failures leave it open, so the driver
                        // can retry until the countdown ends.
                        if (status == 2) {
                            orderCountdown.cancel();
                            resetOrderView();
                        }
                    }
                });
    }

    /**
     * 抢单
     */
    private void robOrder() {
        showProgressDialog();
        // The first path is the default for any role not matched below; role 2 sets the same value
        // explicitly.
        String url = "app/gendriver/rob.order";
        if (role == 2) {
            url = "app/gendriver/rob.order";
        } else if (role == 0) {
            url = "app/expert/driver/robs4";
        } else if (role == 1) {
            // For role 1 the endpoint depends on oType: 1 selects one path, and every other value
            // selects the other.
            if (currentOrder.getoType() == 1) {
                url = "app/express/driver/robOrder";
            } else {
                url = "app/exprescarpu/robOrder";
            }
        } else if (role == 3) {
            url = "app/wash/driver/robOrder";
        } else if (role == 4) {
            url = "app/taxicarpu/robOrder";
        }
        ApiClient.robOrder(url, currentOrder.getOrdernum(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        orderCountdown.cancel();
                        inTrip = true;
                        // Only for role 0 are the end coordinates taken from the response data and
                        // written onto currentOrder before it is passed on.
                        if (role == 0) {
                            JsonUtils jsonUtils = new JsonUtils(data);
                            currentOrder.setEndLat(jsonUtils.optDouble("endlat"));
                            currentOrder.setEndLon(jsonUtils.optDouble("endlon"));
                        }
                        // OrderNavigator chooses the trip screen from the role, and the trip opens
                        // with request code 0 so its result clears inTrip.
                        final ActivityRouter router = ActivityRouter.with(mContext).putExtra("data", currentOrder.clone());
                        OrderNavigator.navigate(role, router);
                        router.startForResult(0);
                        // Removes the grabbed order from the queue after the trip screen has been
                        // launched.
                        resetOrderView();
                    }

                    @Override
                    protected void onFailure(int status, String msg) {
                        super.onFailure(status, msg);
                        if (status == 2) {
                            orderCountdown.cancel();
                            resetOrderView();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK ends a trip for request 0 and finishes this screen for request 1; result code
        // 10 also ends a trip; result code 11 from any request logs out.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                inTrip = false;
            } else if (requestCode == 1) {
                finish();
            }
        } else if (resultCode == 10) {
            if (requestCode == 0) {
                inTrip = false;
            }
        } else if (resultCode == 11) {
            logout();
        }
    }

    private void logout() {
        // Clearing the login flag comes before the sign-in screen opens; the push session is
        // closed as well.
        SharedPreferencesUtils.remove("userIsLogin");
        UserSession.getInstance().disconnect();
        ActivityRouter.with(mContext).to(SignInActivity.class)
                .start();
        if (receiveObservable != null) {
            RxBus.getInstance().unregister(CoreService.ACTION_RECEIVE, receiveObservable);
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            // The client is set to null after stopping, so onDestroy's null check skips it later.
            locationClient = null;
        }
        finish();
    }

    @OnClick({R.id.tv_order_status,
            R.id.ll_wallet,
            R.id.tv_closeOrderView,
            R.id.tv_booking_order,
            R.id.tv_nearby_service,
            R.id.tv_order,
            R.id.tv_work_status})
    void onClick(View v) {
        // Every click bound in the view binder lands here and is dispatched by view id.
        switch (v.getId()) {
            case R.id.tv_order_status:      //抢单、获取新订单
                // The order button acts only while the panel is showing, and the shown order's
                // type 10 selects the booking grab.
                if (orderShowing) {
                    if (currentOrder.getOrderType() == 10) {
                        robBookingOrder();
                    } else {
                        robOrder();
                    }
                }
                break;
            case R.id.ll_wallet:
                ActivityRouter.with(mContext).to(MineWalletActivity.class).start();
                break;
            case R.id.tv_closeOrderView:
                orderCountdown.cancel();
                resetOrderView();
                break;
            case R.id.tv_booking_order:     //预约信息
                ActivityRouter.with(mContext).to(BookingOrderListActivity.class).start();
                break;
            case R.id.tv_order:     //接单、交单记录
                ActivityRouter.with(mContext).to(OrderListActivity.class).start();
                break;
            case R.id.tv_nearby_service:
                ActivityRouter.with(mContext).to(NearbyServicesActivity.class).start();
                break;
            case R.id.tv_work_status:
                // Duty cannot be toggled while an order is on screen.
                if (!orderShowing) {
                    toggleWork();
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix; failed fixes leave the stored coordinates
        // unchanged.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            KApplication.latitude = latitude;
            KApplication.longitude = longitude;
            KApplication.address = aMapLocation.getAddress();
            // Positions are uploaded only while on duty and not in a trip; they are still stored
            // in the application object for other screens.
            if (onlineState == 1 && !inTrip) {
                sendLocation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // A second press within 2000 ms sends the task to the background instead of finishing. For
        // example, presses at t and t+1500 leave the app, while a second press at t+2500 only
        // shows the toast again.
        if (now - lastBackPressTime > 2000) {
            showToast("再按一次回到桌面");
            lastBackPressTime = now;
        } else {
            moveTaskToBack(true);
            lastBackPressTime = 0;
        }
    }

    private void initOrderSettings() {
        // Listeners are attached before the server setting is applied; orderSettingsLoaded is
        // still false here, so the setChecked calls below update the flags without submitting.
        cb_kuaida.setOnCheckedChangeListener(new CheckFilterListener(1));
        cb_shushi.setOnCheckedChangeListener(new CheckFilterListener(2));
        cb_haohua.setOnCheckedChangeListener(new CheckFilterListener(3));
        // With no special-car data, which happens after a failed load, all three boxes are
        // disabled.
        if (specialCar == null) {
            cb_kuaida.setEnabled(false);
            cb_shushi.setEnabled(false);
            cb_haohua.setEnabled(false);
        } else {
            // typeid caps the choices: 1 allows only kuaida, 2 allows kuaida and shushi, 3 allows
            // all three, and any other value disables all of them. Disabling does not stop the
            // setChecked calls below.
            switch (specialCar.getTypeid()) {
                case 1:
                    cb_shushi.setEnabled(false);
                    cb_haohua.setEnabled(false);
                    break;
                case 2:
                    cb_haohua.setEnabled(false);
                    break;
                case 3:
                    break;
                default:
                    cb_kuaida.setEnabled(false);
                    cb_shushi.setEnabled(false);
                    cb_haohua.setEnabled(false);
            }

            // A null setting becomes empty and checks nothing. Codes 1 to 3 check a single box, 4
            // to 6 check pairs (1+2, 1+3, 2+3) and 7 checks all three.
            String setting = specialCar.getOrdersetting() == null ? "" : specialCar.getOrdersetting();
            switch (setting) {
                case "1":
                    cb_kuaida.setChecked(true);
                    break;

                case "2":
                    cb_shushi.setChecked(true);
                    break;

                case "3":
                    cb_haohua.setChecked(true);
                    break;


                case "4":
                    cb_kuaida.setChecked(true);
                    cb_shushi.setChecked(true);
                    break;


                case "5":
                    cb_kuaida.setChecked(true);
                    cb_haohua.setChecked(true);
                    break;


                case "6":
                    cb_shushi.setChecked(true);
                    cb_haohua.setChecked(true);
                    break;


                case "7":
                    cb_kuaida.setChecked(true);
                    cb_shushi.setChecked(true);
                    cb_haohua.setChecked(true);
                    break;
            }
        }
        // From here on, every checkbox change submits the full setting.
        orderSettingsLoaded = true;
    }

    private void collectOrderSettings() {
        // Builds a comma list in the order 1, 2, 3; for example, kuaida and haohua checked gives
        // "1,3". The submitted format differs from the single codes read in initOrderSettings.
        String setting = "";
        if (kuaidaChecked && shushiChecked && haohuaChecked) {
            setting = "1,2,3";
        } else if (kuaidaChecked && shushiChecked && !haohuaChecked) {
            setting = "1,2";
        } else if (kuaidaChecked && haohuaChecked && !shushiChecked) {
            setting = "1,3";
        } else if (kuaidaChecked && !shushiChecked && !haohuaChecked) {
            setting = "1";
        } else if (!kuaidaChecked && shushiChecked && haohuaChecked) {
            setting = "2,3";
        } else if (!kuaidaChecked && shushiChecked && !haohuaChecked) {
            setting = "2";
        } else if (!kuaidaChecked && !shushiChecked && haohuaChecked) {
            setting = "3";
        }
        // With no box checked the setting stays empty and is still submitted.
        submitOrderSetting(setting);
    }

    private void loadSpecialCar() {
        // The progress dialog is shown when the subscription starts; the result is handled on the
        // main thread.
        ApiClient.getSpecialCar(SharedPreferencesUtils.getString("userId"))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SpecialCar>(this) {
                    @Override
                    public void onSuccess(String msg, SpecialCar car) {
                        specialCar = car;
                        initOrderSettings();
                    }

                    @Override
                    protected void onFailure(final int status, final String msg) {
                        super.onFailure(status, msg);
                        // A failed load still initializes the boxes, with specialCar left null, so
                        // all of them end up disabled and later changes can still submit.
                        initOrderSettings();
                    }
                });
    }

    private void submitOrderSetting(String type) {
        ApiClient.updateOrderSetting(SharedPreferencesUtils.getString("userId"), type)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String msg, String data) {
                        // The toast shows the data string returned by the server, not msg.
                        Toast.makeText(MainActivity.this, data, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * One instance per checkbox; type 1, 2 or 3 selects which flag it mirrors. After loading, each
     * single change causes one submit of the whole set.
     */
    private class CheckFilterListener implements CompoundButton.OnCheckedChangeListener {
        private int type;

        public CheckFilterListener(int type) {
            this.type = type;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (type) {
                case 1:
                    if (isChecked) {
                        kuaidaChecked = true;
                    } else {
                        kuaidaChecked = false;
                    }
                    break;
                case 2:
                    if (isChecked) {
                        shushiChecked = true;
                    } else {
                        shushiChecked = false;
                    }
                    break;
                case 3:
                    if (isChecked) {
                        haohuaChecked = true;
                    } else {
                        haohuaChecked = false;
                    }
                    break;
            }
            // 载入服务器的设置时不回传
            if (orderSettingsLoaded) {
                // Each change submits the full set, so toggling two boxes in a row sends two
                // requests.
                collectOrderSettings();
            }
        }
    }
}
