/*
 * Shows the fee breakdown of an order passed as the serializable "info" extra, using an empty
 * OrderInfo when none is given. showFees writes the total, with its currency character shown
 * smaller, and then each fee row as a label and an amount. It reads the bound views, so they must
 * be bound before initView runs.
 */
package com.selralia.kdsj.ui.order;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selralia.kdsj.R;
import com.selralia.kdsj.model.OrderInfo;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.DensityUtils;
import com.xilada.xldutils.utils.SpannableUtils;
import com.xilada.xldutils.view.TwoTextLinearView;

import java.util.Locale;

public class ChargeDetailActivity extends TitleActivity {

    /**
     * After initView this is never null, because of the fallback below.
     */
    private OrderInfo orderInfo;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.ttlv_start_money)
    TwoTextLinearView ttlv_start_money;
    @BindView(R.id.ttlv_wait_money)
    TwoTextLinearView ttlv_wait_money;
    @BindView(R.id.ttlv_mile_money)
    TwoTextLinearView ttlv_mile_money;
    @BindView(R.id.ttlv_discount_money)
    TwoTextLinearView ttlv_discount_money;
    @BindView(R.id.ttlv_platform_money)
    TwoTextLinearView ttlv_platform_money;
    @BindView(R.id.ttlv_other_money)
    TwoTextLinearView ttlv_other_money;
    @BindView(R.id.ttlv_time_money)
    TwoTextLinearView ttlv_time_money;
    @BindView(R.id.ttlv_night_money)
    TwoTextLinearView ttlv_night_money;
    @BindView(R.id.ttlv_long_money)
    TwoTextLinearView ttlv_long_money;
    @BindView(R.id.tv_other_detail)
    TextView tv_other_detail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("收费明细");
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("info");
        // An empty OrderInfo gives the getters in showFees an object to read instead of throwing.
        if (orderInfo == null) {
            orderInfo = new OrderInfo();
        }
        showFees();
    }

    void showFees() {
        // Locale.CHINA fixes the decimal point. Example: a value of 12.5 gives "12.50元" (length
        // 6), so the span from 5 to 6 covers only the trailing 元, sized at 12 converted to pixels.
        String s = String.format(Locale.CHINA, "%.2f元", orderInfo.getSeeMoney());
        tv_price.setText(SpannableUtils.setTextSize(s, s.length() - 1, s.length(), DensityUtils.toPx(context, 12.0F)));
        ttlv_wait_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getWaitMoney()));
        ttlv_discount_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getDeducMoney()));
        ttlv_mile_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getMileageMoney()));
        // The mileage row's label shows the distance to one decimal place. Its amount is set just
        // above.
        ttlv_mile_money.setLeftText(String.format(Locale.CHINA, "里程费(%.1f公里)", orderInfo.getMileage()));
        ttlv_platform_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getServerMoney()));
        ttlv_start_money.setLeftText(String.format(Locale.CHINA, "起步费(含%.1f公里)", orderInfo.getStartMileage()));
        ttlv_start_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getStartMoney()));
        // %s accepts any type, so the travel time is printed as its getter returns it, with no
        // rounding.
        ttlv_time_money.setLeftText(String.format(Locale.CHINA, "时长费(%s分钟)", orderInfo.getTraveltime()));
        ttlv_time_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getScf()));
        ttlv_night_money.setLeftText(String.format(Locale.CHINA, "夜间费(%.1f公里)", orderInfo.getMileage()));
        ttlv_night_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getYjf()));
        ttlv_long_money.setLeftText(String.format(Locale.CHINA, "远途费(%.1f公里)", orderInfo.getYtkl()));
        ttlv_long_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getYtf()));
        // The other-fee detail text is hidden every time the fees are shown.
        tv_other_detail.setVisibility(View.GONE);
    }



}
