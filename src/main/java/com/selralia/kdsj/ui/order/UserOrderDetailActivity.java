/*
 * Shows one order passed in the "data" intent extra: the driver card, the status, the price, and a
 * pay row that is visible only when the order's action is 1. `initView` reads the extras and the
 * stored user role, builds a `Driver` from the order's fields, then `loadOrderInfo` fills the
 * views. The same method runs again after a payment succeeds. After a successful payment, `finish`
 * reports the list position back with `RESULT_OK`.
 */
package com.selralia.kdsj.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selralia.kdsj.R;
import com.selralia.kdsj.model.Driver;
import com.selralia.kdsj.model.Order;
import com.selralia.kdsj.model.PayInfo;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.ui.RechargeActivity;
import com.selralia.kdsj.ui.view.DriverInfoView;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.utils.PhoneUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtil;
import com.xilada.xldutils.utils.StringUtil;

import java.util.Locale;

import rx.schedulers.Schedulers;

public class UserOrderDetailActivity extends TitleActivity {

    @BindView(R.id.driverInfoView)
    DriverInfoView driverInfoView;

    @BindView(R.id.tv_order_status)
    TextView tv_order_status;

    @BindView(R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.rl_pay)
    RelativeLayout rl_pay;

    private Order order;
    private Driver driver;
    private String driverId;

    private int userRole;
    private int position;
    private boolean paid = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("订单详情");
        addRightButton("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complaint screen gets the driver id and order id; both are set later in
                // `initView`, before any click can happen.
                ActivityUtil.with(context)
                        .go(UserComplaintActivity.class)
                        .putExtra("id", driverId)
                        .putExtra("orderId", order.getOrderId())
                        .start();
            }
        });
        // Index 0 is the complaint button added just above.
        getRightButton(0).setTextColor(getResources().getColor(R.color.orange));
        userRole = SharedPreferencesUtil.getInt("userRole");
        // The "data" extra must be present; `order` is dereferenced immediately below.
        order = (Order) getIntent().getSerializableExtra("data");
        // Echoed back in `finish` so the caller knows which list item changed; it defaults to 0
        // when absent.
        position = getIntent().getIntExtra("position", 0);
        driverId = order.getDriverId();
        driver = new Driver();
        driver.setName(order.getdName());
        driver.setUrl(order.getHeadUrl());
        driver.setCarNumber(order.getCarNum());
        driver.setCarName(order.getCarTypeName());
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        driverInfoView.setDriverInfo(driver, false);
        // The label "订单状态:" is five characters, so the span over 0 to 5 colours only the label and
        // leaves the status value plain.
        String status = String.format("订单状态:%s", order.getShuttleStateStr());
        tv_order_status.setText(StringUtil.getColorSpan(
                context, status, 0, 5, R.color.textColorHint));
        // With `Locale.CHINA` a total of 12.5 becomes "12.50元"; the span from length-1 to length
        // covers only the trailing "元", drawn at 14sp.
        String price = String.format(Locale.CHINA, "%.2f元", order.getTotalMoney());
        tv_price.setText(StringUtil.getColorSizeSpan(context, price, price.length() - 1, price.length(), R.color.textColor,
                DensityUtil.spToPx(context, 14f)));
        order.getShuttleActionStr(userRole);
        // The pay row is visible only when the action is exactly 1; any other value hides it with
        // GONE, so it takes no space.
        if (order.getAction() == 1) {
            rl_pay.setVisibility(View.VISIBLE);
        } else {
            rl_pay.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_call_phone, R.id.rl_pay, R.id.rechargeView})
    void onClick(View view) {
        // Every id listed in `@OnClick` has a case here; an unlisted id falls through to `default`
        // and does nothing.
        switch (view.getId()) {
            case R.id.tv_call_phone:
                PhoneUtil.call(context, order.getPhone());
                break;
            case R.id.rl_pay:
                showProgressDialog();
                requestPay();
                break;
            case R.id.rechargeView:
                ActivityUtil.with(context).go(RechargeActivity.class).startForResult(0);
                break;
            default:
                break;
        }
    }

    private void requestPay() {
        // The request runs on the IO scheduler and delivers on the main thread, so `onSuccess` can
        // touch views directly.
        ApiClient
                .getPayInfo(2, order.getOrderNum(), "班车支付", "速行司机班车费用支付", order.getTotalMoney())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PayInfo>(this) {
                    @Override
                    public void onSuccess(String responseString, PayInfo payInfo) {
                        showToast(responseString);
                        // The `paid` flag survives until `finish`, where it decides whether a
                        // result is returned.
                        paid = true;
                        // State is updated locally instead of refetching the order, then
                        // `loadOrderInfo` re-renders the status and re-evaluates the pay row.
                        order.setState(2);
                        loadOrderInfo();
                    }
                });
    }


    @Override
    public void finish() {
        // The result has to be set before `super.finish()` to reach the caller; when nothing was
        // paid no result is set.
        if (paid) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
