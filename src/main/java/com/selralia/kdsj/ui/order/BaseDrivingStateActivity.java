/*
 * Drives a driver's screen through one order using an integer orderState: 1 heading to the pickup,
 * 2 waiting there, 3 carrying the passenger, 4 handing off to settlement. The action button asks
 * for confirmation and then calls the server; each success advances orderState and reruns
 * updateStateUi, except the final step, which opens settlement directly. Location fixes every five
 * seconds update currentLatLng, trigger route searches and redraw the single map marker. In states
 * 1 and 3 those fixes are also published as JSON on the RxBus. Server messages arrive through the
 * same bus, and subclasses supply URLs, handled methods and extra payload fields through the
 * protected hooks.
 */
package com.selralia.kdsj.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selralia.kdsj.R;
import com.selralia.kdsj.application.KApplication;
import com.selralia.kdsj.model.DrivingOrder;
import com.selralia.kdsj.model.OrderExpense;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.util.JsonUtils;
import com.selralia.kdsj.net.service.CoreService;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.ui.navi.NaviActivity;
import com.selralia.kdsj.ui.view.map.overlay.DriveRouteOverlay;
import com.selralia.kdsj.utils.RxBus;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.DensityUtils;
import com.xilada.xldutils.utils.DialogUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.SpannableUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 司机到达起点和出发的导航界面
 */
public class BaseDrivingStateActivity extends TitleActivity implements Handler.Callback, AMapLocationListener,
        RouteSearch.OnRouteSearchListener, SlidingUpPanelLayout.PanelSlideListener {
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.tv_action)
    protected TextView tv_action;
    @BindView(R.id.ll_driving_state)
    protected LinearLayout ll_driving_state;
    @BindView(R.id.tv_guide)
    protected TextView tv_guide;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_address)
    protected TextView tv_end_address;
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.tv_driving_distance)
    TextView tv_driving_distance;
    @BindView(R.id.tv_driving_price)
    TextView tv_driving_price;
    @BindView(R.id.tv_tips)
    protected TextView tv_tips;
    //Object
    protected LatLng currentLatLng;
    /**
     * Read from the launching Intent's "data" extra in initViews; the methods below use it without
     * a null check.
     */
    protected DrivingOrder order;
    /**
     * Driver id loaded from SharedPreferences; it is sent on every API call and in the location
     * payloads.
     */
    protected String userId;
    //View
    private TextView tvRight;
    /******************订阅******************************/
    private Observable<String> receiveObservable;//订阅信息
    /*****************订阅******************************/
    private Bundle savedState;
    private AMap aMap;
    /**
     * The single marker on the map; clearMap sets it to null so the next redraw adds a fresh
     * marker instead of updating one that was removed.
     */
    private Marker marker;
    /**
     * Main-thread handler with this activity as its callback; refreshTask sends message 0 through
     * it.
     */
    private Handler handler;
    /**
     * Starts at 1; only a launch with type 1 replaces it with the order's own state.
     */
    private int orderState = 1;
    /**
     * Kept so clearMap can remove the last drawn route.
     */
    private DriveRouteOverlay routeOverlay;
    /**
     * 用于司机定位
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Fare shown in state 3; server pushes and resumed orders overwrite it, and endTrip sends it
     * back as the amount.
     */
    private double payMoney;
    private long waitStartTime = 0;//记录司机等待时间的开始时间
    protected long travelTime = 0;//记录司机行程时间
    /**
     * A value of 1 resumes an order, taking its state, wait start, travel time and fare from the
     * order; any other value starts at state 1.
     */
    private int launchType = 0;
    /**
     * Stays -1 until startTrip reads it from the response; openSettlement forwards it to
     * settlement.
     */
    protected int typeId = -1;
    /******************订阅******************************/
    private Subscriber<String> receiveSubscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(String message) {
            // Runs on the main thread because of the observeOn in initViews, so the dispatched
            // handlers may touch views.
            onReceive(message);
        }

        public void onReceive(String message) {
            dispatchMessage(message);
        }
    };
    /*****************订阅******************************/
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Message 0 makes handleMessage redraw the marker. Reposting itself every 1000 ms
            // keeps the wait timer and distance label ticking until onPause removes it.
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because mapView.onCreate is called later, in initViews.
        this.savedState = savedInstanceState;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driving_state;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("去接客户");
        addRightButton("取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelRequested();
            }
        });
        // Index 0 is the cancel button just added; it is kept so that state 3 can hide it.
        tvRight = getRightButton(0);
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.orange));
        sliding_layout.setClipPanel(false);
        sliding_layout.setOverlayed(true);
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        sliding_layout.addPanelSlideListener(this);
        // Matches the EXPANDED state set above, placing the guide button 170 dp down.
        updatePanelOffset(1.0f);
        mapView.onCreate(savedState);

        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔
        locationOption.setInterval(5 * 1000);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // Each fix is delivered to onLocationChanged at the five-second interval.
        locationClient.startLocation();

        handler = new Handler(this);
        userId = SharedPreferencesUtils.getString("userId");
        launchType = getIntent().getIntExtra("type", 0);
        // Both branches read the same extra; only type 1 adopts the order's state, so a fresh
        // order always begins at 1.
        if (launchType == 1) {
            order = getIntent().getParcelableExtra("data");
            orderState = order.getState();
        } else {
            order = getIntent().getParcelableExtra("data");
        }
        // Must run after aMap and order are set, because state 1 moves the camera and every state
        // reads order.
        updateStateUi(orderState);
        tv_start_address.setText(order.getStartAdd());
        headImage.setImageURI(Uri.parse(order.getHeadUrl()));
        /**********************订阅*****************************/
        receiveObservable = RxBus.getInstance().register(CoreService.ACTION_RECEIVE, String.class);
        // The subscription stays active until onDestroy unregisters and unsubscribes it.
        receiveObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(receiveSubscriber);
        /**********************订阅***************************/
        tv_end_address.setText(order.getEndAdd());
        tv_tips.setVisibility(View.VISIBLE);
    }

    /**
     * 发送司机的位置信息
     */
    private void sendDriverLocation(LatLng latLng) {
        // Builds {"code":0,"msg":"SUCCESS","con":{"id","lon","lat"}} and posts it as a string on
        // CoreService.ACTION.
        Map<String, Object> param = new HashMap<>();
        param.put("code", 0);
        param.put("msg", "SUCCESS");
        Map<String, Object> con = new HashMap<>();
        con.put("id", userId);
        con.put("lon", latLng.longitude);
        con.put("lat", latLng.latitude);
        param.put("con", new JSONObject(con));
        // The hook runs after con has already been wrapped in a JSONObject, so a subclass can add
        // top-level keys or replace con, but cannot edit the map con was built from.
        fillLocationParams(param);
        JSONObject object = new JSONObject(param);
        RxBus.getInstance().post(CoreService.ACTION, object.toString());
    }

    protected void fillLocationParams(Map<String, Object> param) {

    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK and 13 are accepted. Only request 0, the settlement page, closes this screen
        // with RESULT_OK.
        if (resultCode == RESULT_OK || resultCode == 13) {
            // openSettlement and openSettlementPage both start for request 0, so a successful
            // settlement from either path passes RESULT_OK to whoever started this screen.
            if (requestCode == 0) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void searchDriveRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        // A new RouteSearch is built for each call; its result comes back to onDriveRouteSearched
        // because this activity is the listener.
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // Drive mode 0, no waypoints, no avoid polygons and an empty avoid-road name.
        RouteSearch.DriveRouteQuery query =
                new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null,
                        "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @OnClick(R.id.tv_action)
    void onActionClick() {
        // Each state gets its own confirm dialog, and the progress dialog and request start only
        // after the driver confirms. States outside 1 to 3 do nothing.
        if (orderState == 1) {
            DialogUtils.showConfirmDialog(this, "提示", getActionHint(orderState), "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showDialog();
                    confirmArrive();
                }
            });
        } else if (orderState == 2) {
            DialogUtils.showConfirmDialog(this, "提示", getActionHint(orderState), "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showDialog();
                    startTrip();
                }
            });
        } else if (orderState == 3) {
            DialogUtils.showConfirmDialog(this, "提示", getActionHint(orderState), "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showDialog();
                    endTrip();
                }
            });
        }
    }

    /**
     * Returns an empty string for any state outside 1 to 3.
     */
    protected String getActionHint(int orderState) {
        return orderState == 1 ? "你确定已经到达客户约定地点吗？" : orderState
                == 2
                ? "你确定客户已准备好，开始计费吗？" :
                orderState == 3 ? "你确定已送达乘客，结束计费吗？" : "";
    }

    @OnClick({R.id.tv_call_phone, R.id.tv_request_location, R.id.tv_guide, R.id.ll_driving_state})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call_phone:
                Utils.callPhone(this, order.getPhone());
                break;
            case R.id.tv_request_location:
                // Requests a fresh fix; the result arrives in onLocationChanged.
                locationClient.startLocation();
                break;
            case R.id.tv_guide:
                // State 1 navigates from the driver to the pickup and state 3 to the destination,
                // while state 2 refuses with a toast. Any other state starts NaviActivity with no
                // points.
                ActivityUtil navigator = ActivityUtil.create(context);
                if (orderState == 1) {
                    navigator.put("start", currentLatLng);
                    navigator.put("end", order.getStartLatLng());
                } else if (orderState == 2) {
                    showToast("您正在等待乘客上车，请在乘客上车后再执行导航操作！");
                   return;
                } else if (orderState == 3) {
                    navigator.put("start", currentLatLng);
                    navigator.put("end", order.getEndLatLng());
                }
                navigator.to(NaviActivity.class).start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Starts the one-second redraw loop; onPause removes it, so no redraws happen while the
        // screen is hidden.
        handler.post(refreshTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        handler.removeCallbacks(refreshTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (sliding_layout != null) {
            sliding_layout.removePanelSlideListener(this);
        }
        /**************订阅*************************/
        RxBus.getInstance().unregister(CoreService.ACTION_RECEIVE,receiveObservable);
        if(!receiveSubscriber.isUnsubscribed()){
            receiveSubscriber.unsubscribe();
        }
        /**************订阅*************************/
        if (locationClient != null) {
            // The client is nulled so that the null check above skips this block on a repeated
            // call.
            locationClient.onDestroy();
            locationClient.unRegisterLocationListener(this);
            locationClient = null;
            locationOption = null;
        }
    }
    /***************************订阅**************************************/
    private void dispatchMessage(String message) {
        try {
            // A missing code becomes -1, which no branch of handleServerMessage acts on. A missing
            // con becomes an empty object, so handlers can call opt methods without a null check.
            // Text that fails to parse is logged and dropped.
            JSONObject jsonObject = new JSONObject(message);
            String method = jsonObject.optString("method");
            handleServerMessage(jsonObject.optInt("code", -1), method, jsonObject.optJSONObject("con") == null ?
                    new JSONObject() : jsonObject.optJSONObject("con"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void handleServerMessage(int code, String method, JSONObject con) {
        // isHandledMethod returns false here, so the base class reacts only to the cancel push. A
        // subclass that claims a method gets its fare, distance and travelTime applied. In both
        // branches a code other than 0 is ignored.
        if (isHandledMethod(method)) {
            if(code == 0) {
                payMoney = con.optDouble("paymoney", 0);
                double distance = con.optDouble("distance", 0);
                travelTime = con.optLong("travelTime",0);
                showDistanceAndPrice(distance, payMoney);
                // Does nothing while currentLatLng is still null.
                showTravelMarker(currentLatLng);
            }
        } else if (TextUtils.equals(method, "GU_PUSH_CANCEL_ORDER")) {
            if (code == 0) {
                showToast("用户已取消订单！");
                // Result 10 is the same code cancelOrder returns, so the caller sees a passenger
                // cancellation and a driver cancellation alike.
                setResult(10);
                finish();
            }
        }
    }

    protected boolean isHandledMethod(String method) {
        return false;
    }

    /**
     * 显示距离、金额信息
     */
    private void showDistanceAndPrice(double distance, double price) {
        // Styles index 3 to length-2, which is just the number. For 12.5 the text 行驶:12.50公里 has
        // ten characters, and indexes 3 to 8 cover 12.50, shown in orange at 20sp.
        String distanceText = String.format(Locale.CHINA, "行驶:%.2f公里", distance);
        tv_driving_distance.setText(SpannableUtils.setTextColorAndSize(this, distanceText, 3, distanceText.length() - 2,
                R.color.orange, DensityUtils.sp2px(this,20)));
        String priceText = String.format(Locale.CHINA, "%.2f元", price);
        // Only the final unit character is restyled: for 36 the text 36.00元 has length 6, so index
        // 5 to 6 gets textColor66 at 14sp.
        tv_driving_price.setText(SpannableUtils.setTextColorAndSize(this, priceText, priceText.length() - 1, priceText.length(), R.color.textColor66,DensityUtils.sp2px(this,14)));
    }


    private void updatePanelOffset(float offset) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_guide.getLayoutParams();
        // Maps the slide offset linearly to a top margin so the guide button follows the panel:
        // 1.0 gives 170 dp, 0.5 gives 95 dp and 0 gives 20 dp.
        params.topMargin = DensityUtils.dp2px(this, 20 + 150 * offset);
        tv_guide.requestLayout();
    }

    private void updateDriverMarker(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // The first call adds a marker and later calls reuse it. The label always shows the
        // straight-line distance to the pickup point, not the driven route.
        if (marker == null) {
            MarkerOptions options = new MarkerOptions();
            View markerLayout = View.inflate(this, R.layout.view_location_layout, null);
            TextView tvContent = markerLayout.findViewById(R.id.tv_content);
            tvContent.setText(String.format(Locale.CHINA, "距您约%.2f公里",
                    calculateDistance(latLng, order.getStartLatLng())));
            options.icon(BitmapDescriptorFactory.fromView(markerLayout));
            options.position(latLng);
            marker = aMap.addMarker(options);
        } else {
            // The previous icon's bitmap is recycled before the new one is set, so each redraw
            // frees the old image.
            marker.getIcons().get(0).recycle();
            View markerLayout = View.inflate(this, R.layout.view_location_layout, null);
            TextView tvContent = markerLayout.findViewById(R.id.tv_content);
            tvContent.setText(String.format(Locale.CHINA, "距您约%.2f公里",
                    calculateDistance(latLng, order.getStartLatLng())));
            marker.setIcon(BitmapDescriptorFactory.fromView(markerLayout));
            marker.setPosition(latLng);
        }
    }

    private void cancelOrder() {
        // On success the screen closes with result 10; a failure does not call onSuccess, so the
        // screen stays open.
        showDialog();
        ApiClient.cancelOrder(getCancelUrl(), userId, order.getOrdernum()).subscribeOn
                (Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                showToast(msg);
                setResult(10);
                finish();
            }

        });
    }

    protected void updateStateUi(int orderState) {

        if (orderState == 1) {
            // State 1 centres the camera at zoom 18 on the coordinates stored in KApplication,
            // because currentLatLng has no value yet when initViews first calls this.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(KApplication.latitude, KApplication.longitude), 18));
            tv_tips.setText(String.format("去%s接%s", order.getStartAdd(), order.getUname()));
        } else if (orderState == 2) {
            tv_guide.setVisibility(View.VISIBLE);
            tv_action.setText("开始计费");
            setTitleText("等候客户");
            // A resumed order keeps its stored wait start; a fresh arrival starts the clock now.
            if (launchType == 1) {
                waitStartTime = order.getStartWaitTime();
            } else {
                waitStartTime = System.currentTimeMillis();
            }
            ll_driving_state.setVisibility(View.GONE);
            tv_tips.setText(String.format("您已到达乘客预约地点等待%s上车", order.getUname()));
            // Clearing first drops the pickup route and marker. showWaitingMarker then adds a new
            // marker, or does nothing until the first fix arrives.
            clearMap();
            showWaitingMarker(currentLatLng);
        }
        else if (orderState == 3) {
            ll_driving_state.setVisibility(View.VISIBLE);
            tv_action.setText("结束计费");
            setTitleText("服务中");
            tv_tips.setText(String.format("正在送%s去往%s", order.getUname(), order.getEndAdd()));
            // With the cancel button hidden, an order in service cannot be cancelled from this
            // screen.
            tvRight.setVisibility(View.GONE);
            clearMap();
            // A resumed trip restores time, fare and distance from the order; a new trip starts at
            // 0.00.
            if (launchType == 1) {
                travelTime = order.getTravelTime();
                payMoney = order.getPaymoney();
                showDistanceAndPrice(order.getDistance(), payMoney);
            } else {
                showDistanceAndPrice(0, 0);
            }
            showTravelMarker(currentLatLng);
        } else if (orderState == 4) {
            // In this class, 4 reaches here from initViews when a type-1 launch carries that
            // state, while endTrip opens settlement itself. The order's fee fields are copied into
            // an OrderExpense for the settlement page.
            OrderExpense total = new OrderExpense();
            total.setMileage(order.getMileage());
            total.setMileageMoney(order.getMileageMoney());
            total.setServerMoney(order.getServerMoney());
            total.setStartMoney(order.getStartMoney());
            total.setSeeMoney(order.getSeeMoney());
            total.setTotalMoney(order.getTotalMoney());
            total.setWaitMoney(order.getWaitmoney());
            total.setWaitTime(order.getWaittime());
            total.setScf(order.getScf());
            total.setTraveltime(order.getTraveltime());
            total.setYtf(order.getYtf());
            total.setYtkl(order.getYtkl());
            total.setYjf(order.getYjf());
            openSettlementPage(total);
        }
    }

    /********************************************启动任务****************************************************/

    private void confirmArrive() {
        // Arrival reports the driver's coordinates, so it needs the first fix to have arrived.
        if (currentLatLng == null) {
            showToast("正在获取您的位置，请稍后再试！");
            return;
        }
        ApiClient.arrive(getArriveUrl(), userId, order.getOrdernum(), currentLatLng.latitude, currentLatLng
                .longitude)
                .subscribeOn
                        (Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                showToast(msg);
                orderState = 2;
                updateStateUi(orderState);
            }

        });
    }

    protected String getStartServiceUrl() {
        return "app/gendriver/start.for.you";
    }

    private void startTrip() {
        ApiClient.startService(getStartServiceUrl(), userId, order.getOrdernum()).subscribeOn
                (Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                showToast(msg);
                orderState = 3;
                JsonUtils jsonHelper = new JsonUtils(data);
                // Falls back to -1 when the response has no typeId.
                typeId = jsonHelper.optInt("typeId",-1);
                updateStateUi(orderState);
            }

        });
    }

    protected String getEndBillingUrl() {
        return "app/gendriver/end.billing";
    }

    private void endTrip() {
        // Captured as final locals so the anonymous subscriber can use them.
        final String orderNum = order.getOrdernum();
        final LatLng endLatLng = order.getEndLatLng();
        if (currentLatLng == null) {
            showToast("正在获取您的位置，请稍后再试！");
            return;
        }
        // Longitude comes before latitude for both points here, while ApiClient.arrive takes
        // latitude first.
        ApiClient.endBilling(getEndBillingUrl(), userId, orderNum, payMoney, currentLatLng.longitude,
                currentLatLng.latitude, endLatLng.longitude, endLatLng.latitude).subscribeOn
                (Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<OrderExpense>(this) {
            @Override
            public void onSuccess(String msg, OrderExpense data) {
                // State 4 is set without calling updateStateUi; settlement opens with the expense
                // data the server returned.
                orderState = 4;
                Utils.log(data);
                openSettlement(msg, orderNum, data);
            }

        });
    }

    protected void openSettlement(String msg, String orderNum, OrderExpense data) {
        ActivityUtil.create(context).to(SettlementOrderActivity.class)
                .put("orderNum", orderNum).put("total", data).put("typeId", typeId).startForResult(0);
    }

    /********************************************启动任务****************************************************/

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 0 is used. States 3 and 4 are not redrawn here; in state 3 the trip marker
        // is refreshed by location fixes and server pushes. Returning true marks every message as
        // handled.
        if (msg.what == 0) {
            if (orderState == 1) {
                updateDriverMarker(currentLatLng);
            } else if (orderState == 2) {
                showWaitingMarker(currentLatLng);
            }
        }
        return true;
    }
    /********************************************地图****************************************************/
    private void clearMap() {
        // Removes every overlay, including markers, so marker is nulled to force the next redraw
        // to add a new one.
        aMap.clear();
        marker = null;
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
    }

    private double calculateDistance(LatLng from, LatLng to) {
        // AMapUtils returns metres, so 2500 m becomes 2.5.
        float distance = AMapUtils.calculateLineDistance(from, to);
        return distance / 1000f;
    }

    private void showWaitingMarker(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // A start time of 0 or less, such as a stored wait start of 0 on a resumed order, is
        // replaced by now, so the elapsed time starts at zero.
        if (waitStartTime <= 0) {
            waitStartTime = System.currentTimeMillis();
        }
        if (marker == null) {
            // Creating the waiting marker also wipes the map, including any route overlay, and
            // zooms to the driver at level 18.
            aMap.clear();
            MarkerOptions markerOptions = new MarkerOptions();
            View markerLayout = View.inflate(this, R.layout.view_location_layout, null);
            TextView tvContent = markerLayout.findViewById(R.id.tv_content);
            tvContent.setText(String.format("您已等待%s", TimeUtils.formatElapsed(waitStartTime, System
                    .currentTimeMillis())));
            markerOptions.icon(BitmapDescriptorFactory.fromView(markerLayout));
            markerOptions.position(latLng);
            marker = aMap.addMarker(markerOptions);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        } else {
            marker.getIcons().get(0).recycle();
            View markerLayout = View.inflate(this, R.layout.view_location_layout, null);
            TextView tvContent = markerLayout.findViewById(R.id.tv_content);
            tvContent.setText(String.format("您已等待%s", TimeUtils.formatElapsed(waitStartTime, System
                    .currentTimeMillis())));
            marker.setIcon(BitmapDescriptorFactory.fromView(markerLayout));
            marker.setPosition(latLng);
        }
    }

    protected void showTravelMarker(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        if (marker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            View markerLayout = View.inflate(this, R.layout.view_location_layout, null);
            TextView tvContent = markerLayout.findViewById(R.id.tv_content);
            // travelTime is multiplied by 1000 before formatting, so a value of 90 is passed as
            // 90000.
            tvContent.setText(String.format("您已行驶%s", TimeUtils.formatDuration(travelTime*1000)));
            // Subclasses can restyle the label before it is rendered into the marker bitmap.
            decorateMarkerView(tvContent);
            markerOptions.icon(BitmapDescriptorFactory.fromView(markerLayout));
            markerOptions.position(latLng);
            marker = aMap.addMarker(markerOptions);
        } else {
            marker.getIcons().get(0).recycle();
            View markerLayout = View.inflate(this, R.layout.view_location_layout, null);
            TextView tvContent = markerLayout.findViewById(R.id.tv_content);
            decorateMarkerView(tvContent);
            tvContent.setText(String.format("您已行驶%s", TimeUtils.formatDuration(travelTime*1000)));
            marker.setIcon(BitmapDescriptorFactory.fromView(markerLayout));
            marker.setPosition(latLng);
        }
    }

    protected void decorateMarkerView(TextView tvContent) {

    }

    private void reportDriverLocation(double lat, double lng) {
        Map<String, Object> param = new HashMap<>();
        param.put("code", 0);
        param.put("msg", "SUCCESS");
        Map<String, Object> con = new HashMap<>();
        // Here userId is the order's passenger and driverId is this driver, while userLon and
        // userLat carry the order's destination.
        con.put("userId", order.getUserId());
        con.put("driverId", userId);
        con.put("curLon", lng);
        con.put("curLat", lat);
        con.put("userLon", order.getEndLatLng().longitude);
        con.put("userLat", order.getEndLatLng().latitude);
        con.put("ordernum", order.getOrdernum());
        param.put("con", new JSONObject(con));
        // Same hook pattern as fillLocationParams: con is already a JSONObject when a subclass
        // sees the map.
        fillTrackParams(param);
        JSONObject object = new JSONObject(param);
        RxBus.getInstance().post(CoreService.ACTION, object.toString());
    }

    protected void fillTrackParams(Map<String, Object> param) {

    }

    protected void reportLocationUpdate() {
        // Reads currentLatLng without a null check; when called from onLocationChanged it has
        // already been set.
        reportDriverLocation(currentLatLng.latitude, currentLatLng.longitude);
        LatLonPoint startPoint = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
        LatLonPoint endPoint = new LatLonPoint(order.getEndLatLng().latitude,
                order.getEndLatLng().longitude);
        // In service, every fix replans the route from the driver to the destination.
        searchDriveRoute(startPoint, endPoint);
        showTravelMarker(currentLatLng);
    }

    /**********************************SlidePanel*********************************/
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        updatePanelOffset(slideOffset);
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }

    /**********************************SlidePanel*********************************/
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A failed fix (error code not 0) carries no position.
        if (null != amapLocation && amapLocation.getErrorCode() == 0) {
            LatLng newLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            String sLng = String.valueOf(newLocation.longitude);
            String sLat = String.valueOf(newLocation.latitude);
            // The first successful fix is always accepted, so later code has a position.
            if (currentLatLng == null) {
                currentLatLng = newLocation;
            }
            if (sLng.contains(".") && sLat.contains(".")) {
                // The count is the length minus the dot index plus one. "116.1234" has length 8
                // and its dot at 3, giving 6, which passes. "116.123" gives 5, so the previous
                // position is kept.
                int lngScale = sLng.length() - sLng.indexOf(".") + 1;
                int latScale = sLat.length() - sLat.indexOf(".") + 1;
                if (lngScale >= 6 && latScale >= 6) {//小数位足够时才更新当前位置
                    currentLatLng = newLocation;
                }
            }
            // State 1 plans a route to the pickup, draws the driver marker and publishes the raw
            // fix. State 2 moves the waiting marker. State 3 reports the position and replans to
            // the destination.
            if (orderState == 1) {
                LatLonPoint startPoint = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
                LatLonPoint endPoint = new LatLonPoint(order.getStartLatLng().latitude,
                        order.getStartLatLng().longitude);
                searchDriveRoute(startPoint, endPoint);
                updateDriverMarker(newLocation);
                sendDriverLocation(newLocation);
            } else if (orderState == 2) {
                showWaitingMarker(newLocation);
            } else if (orderState == 3) {
                reportLocationUpdate();
            }
        }
    }

    /**
     * 地图显示路径规划
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only code 1000 with at least one path is drawn; anything else shows the failure toast.
        if (errorCode == 1000 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            // clearMap nulls marker, so the state-specific call below recreates the marker on top
            // of the new route.
            clearMap();
            DrivePath drivePath = result.getPaths().get(0);
            routeOverlay = new DriveRouteOverlay(this, aMap, drivePath,
                    result.getStartPos(),
                    result.getTargetPos());
            routeOverlay.removeFromMap();
            routeOverlay.setNodeIconVisible(false);
            routeOverlay.addToMap(); //添加路径
            routeOverlay.zoomToSpan();//放大缩小
            if (orderState == 1) {
                updateDriverMarker(currentLatLng);
            } else if (orderState == 2) {
                showWaitingMarker(currentLatLng);
            } else if (orderState == 3) {
                showTravelMarker(currentLatLng);
            }
        } else {
            // Any other code, or a result with no path, ends up here.
            Utils.showToast("路径规划失败！");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    /**********************************地图*********************************/
    @Override
    public void onBackPressed() {
    }

    /**
     * Called by the right-hand cancel button; by default it cancels the order on the server.
     */
    protected void onCancelRequested() {
        cancelOrder();
    }

    /**
     * Uses the same request code 0 as openSettlement, but does not pass typeId.
     */
    protected void openSettlementPage(OrderExpense total) {
        ActivityUtil.create(context).to(SettlementOrderActivity.class)
                .put("orderNum", order.getOrdernum()).put("total", total).startForResult(0);
    }

    /**
     * Relative endpoint path passed to ApiClient; subclasses override these getters to change the
     * endpoint.
     */
    protected String getArriveUrl() {
        return "app/gendriver/arrive.address";
    }

    protected String getCancelUrl() {
        return "app/generation/cancelOrder";
    }
}
