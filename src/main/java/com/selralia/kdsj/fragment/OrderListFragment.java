/*
 * Two order lists built on PagedListFragment, chosen by newInstance. Type 0 gives the unpaged
 * booking list of DrivingOrder; any other value gives the paged history list of Order. Both read
 * the user's role from shared preferences before the base view is built, then pass it to the API
 * calls and to navigation. Booking rows hand their order to OrderNavigator and start a screen with
 * request code 5. History rows open the order detail with request code 1, offer charge-detail and
 * complaint actions, and reload the list when the detail returns RESULT_OK.
 */
package com.selralia.kdsj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralia.kdsj.R;
import com.selralia.kdsj.model.DrivingOrder;
import com.selralia.kdsj.model.Order;
import com.selralia.kdsj.model.OrderInfo;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.ui.order.ChargeDetailActivity;
import com.selralia.kdsj.ui.order.ComplaintActivity;
import com.selralia.kdsj.ui.order.UserOrderDetailActivity;
import com.selralia.kdsj.utils.OrderNavigator;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityRouter;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.view.holder.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;

/**
 * 订单列表：type 0 预约订单（点击进入行程页面），type 1 历史订单（分页；点击进入订单详情，可查看收费明细、投诉）
 */
public abstract class OrderListFragment<T> extends PagedListFragment<T> {

    /**
     * Re-read on each view creation and used in requests, navigation and the complaint screen's
     * "type" extra.
     */
    protected int userRole;

    /**
     * Any type other than 0, such as 1 or 2, gives the history list.
     */
    public static OrderListFragment<?> newInstance(int type) {
        return type == 0 ? new BookingOrderListFragment() : new HistoryOrderListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be read before super.onCreateView. That call runs refresh and therefore the first
        // request, which already uses userRole.
        userRole = SharedPreferencesUtils.getInt("userRole");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static class BookingOrderListFragment extends OrderListFragment<DrivingOrder> {

        @Override
        protected boolean isPaged() {
            // Unpaged means the base adds no scroll listener, so only page 1 is ever requested.
            return false;
        }

        @Override
        protected String emptyText() {
            return "暂无预约订单";
        }

        @Override
        protected Observable<ResultData<ArrayList<DrivingOrder>>> request(int page) {
            // The page argument is ignored; the whole booking list comes back in a single call.
            return ApiClient.getBookingOrders(userId, userRole);
        }

        @Override
        protected RecyclerView.Adapter createAdapter() {
            BaseRecyclerAdapter<DrivingOrder> bookingAdapter = new BaseRecyclerAdapter<DrivingOrder>(items, R.layout.item_order) {
                @Override
                protected void convert(int position, DrivingOrder item, ViewHolder holder) {
                    holder.setText(R.id.tv_time, "预约时间：" + TimeUtils.formatDateTime(item.getTravelTime()))
                            .setText(R.id.tv_state, "预约单")
                            .setText(R.id.tv_start_address, item.getStartAdd())
                            .setText(R.id.tv_end_address, item.getEndAdd())
                            .setText(R.id.tv_money, String.format(Locale.CHINA, "%.2f元", item.getOrdermoney()));
                    // The shared item_order layout has an action bar that only history rows use,
                    // so booking rows hide it.
                    holder.getView(R.id.ll_actions).setVisibility(View.GONE);
                }
            };
            bookingAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 由宿主 Activity 以请求码 5 启动，返回时 BookingOrderListActivity 刷新列表
                    ActivityRouter router = ActivityRouter.with(getActivity()).putExtra("data", items.get(position));
                    // navigate receives the router already carrying the order under "data" and
                    // runs before startForResult, so whatever it sets on the router applies to the
                    // launch with request code 5.
                    OrderNavigator.navigate(userRole, router);
                    router.startForResult(5);
                }
            });
            return bookingAdapter;
        }
    }

    public static class HistoryOrderListFragment extends OrderListFragment<Order> {

        @Override
        protected String emptyText() {
            return "暂无订单记录";
        }

        @Override
        protected Observable<ResultData<ArrayList<Order>>> request(int page) {
            // The third argument stays 1 for every call; only page changes between requests.
            return ApiClient.getOrders(userId, userRole, 1, page);
        }

        @Override
        protected RecyclerView.Adapter createAdapter() {
            BaseRecyclerAdapter<Order> historyAdapter = new BaseRecyclerAdapter<Order>(items, R.layout.item_order) {
                @Override
                protected void convert(int position, final Order item, ViewHolder holder) {
                    // History rows show the order number where booking rows show the time. The
                    // state text comes from Order.getShuttleStateStr.
                    holder.setText(R.id.tv_time, "订单号：" + item.getOrderNum())
                            .setText(R.id.tv_state, item.getShuttleStateStr())
                            .setText(R.id.tv_start_address, item.getStartAdd())
                            .setText(R.id.tv_end_address, item.getEndAdd())
                            .setText(R.id.tv_money, String.format(Locale.CHINA, "%.2f元", item.getTotalMoney()));
                    // Set explicitly on each bind so the action bar in the shared layout always
                    // shows for history rows.
                    holder.getView(R.id.ll_actions).setVisibility(View.VISIBLE);
                    // Both click listeners are set again on every bind, so a recycled row acts on
                    // the order now bound, captured through the final item parameter.
                    holder.getView(R.id.tv_charge_detail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openChargeDetail(item);
                        }
                    });
                    holder.getView(R.id.tv_complaint).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ComplaintActivity.class);
                            // The complaint screen receives the order's user id, its order id, and
                            // the role under "type".
                            intent.putExtra("id", item.getUserId());
                            intent.putExtra("orderId", item.getOrderId());
                            intent.putExtra("type", userRole);
                            startActivity(intent);
                        }
                    });
                }
            };
            historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), UserOrderDetailActivity.class);
                    // Order is Serializable, so the whole object fits in the Intent under "data",
                    // together with its position.
                    intent.putExtra("data", items.get(position));
                    intent.putExtra("position", position);
                    // Request code 1 matches onActivityResult, which reloads the list on
                    // RESULT_OK.
                    startActivityForResult(intent, 1);
                }
            });
            return historyAdapter;
        }

        /**
         * Fetches the full OrderInfo by order number and opens ChargeDetailActivity only from
         * onSuccess. The host activity is cast to BaseActivity, so the fragment has to sit inside
         * one.
         */
        private void openChargeDetail(Order order) {
            ApiClient.getOrderInfo(order.getOrderNum())
                    .subscribe(new ResultSubscriber<OrderInfo>((BaseActivity) getActivity()) {
                        @Override
                        public void onSuccess(String msg, OrderInfo info) {
                            Intent intent = new Intent(getActivity(), ChargeDetailActivity.class);
                            intent.putExtra("info", info);
                            startActivity(intent);
                        }
                    });
        }

        /**
         * 订单详情里支付成功后返回 RESULT_OK，重新载入列表
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // refresh starts again from page 1 and replaces the rows, so a changed payment state
            // shows up.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                refresh();
            }
        }
    }
}
