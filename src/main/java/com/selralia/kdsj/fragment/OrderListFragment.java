package com.selralia.kdsj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralia.kdsj.R;
import com.selralia.kdsj.model.DrivingOrder;
import com.selralia.kdsj.model.Order;
import com.selralia.kdsj.model.OrderInfo;
import com.selralia.kdsj.net.ApiClient;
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
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.holder.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 订单列表：type 0 预约订单（点击进入行程页面），type 1 历史订单（分页；点击进入订单详情，可查看收费明细、投诉）
 */
public class OrderListFragment extends Fragment {

    private int type;
    private String userId;
    private int userRole;
    private int page = 1;

    private ArrayList<DrivingOrder> bookingOrders = new ArrayList<>();
    private ArrayList<Order> orders = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private SwipeRefreshLayout refreshLayout;

    public static OrderListFragment newInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        type = getArguments().getInt("type");
        userId = SharedPreferencesUtils.getString("userId");
        userRole = SharedPreferencesUtils.getInt("userRole");
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = type == 0 ? createBookingAdapter() : createHistoryAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // 只有历史订单分页
        if (type == 1) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !refreshLayout.isRefreshing()
                            && !view.canScrollVertically(1)) {
                        page++;
                        loadOrders();
                    }
                }
            });
        }
        refresh();
        return view;
    }

    public void refresh() {
        page = 1;
        if (type == 0) {
            loadBookingOrders();
        } else {
            loadOrders();
        }
    }

    private void loadBookingOrders() {
        refreshLayout.setRefreshing(true);
        ApiClient.getBookingOrders(userId, userRole)
                .subscribe(new ResultSubscriber<ArrayList<DrivingOrder>>((BaseActivity) getActivity()) {
                    @Override
                    public void onSuccess(String msg, ArrayList<DrivingOrder> list) {
                        refreshLayout.setRefreshing(false);
                        bookingOrders.clear();
                        if (list != null && list.size() > 0) {
                            bookingOrders.addAll(list);
                        } else {
                            Utils.showToast("暂无预约订单");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected boolean isLoadingEnabled() {
                        return false;
                    }
                });
    }

    private void loadOrders() {
        refreshLayout.setRefreshing(true);
        ApiClient.getOrders(userId, userRole, 1, page)
                .subscribe(new ResultSubscriber<ArrayList<Order>>((BaseActivity) getActivity()) {
                    @Override
                    public void onSuccess(String msg, ArrayList<Order> list) {
                        refreshLayout.setRefreshing(false);
                        // 第一页替换列表，之后的页追加；空的后续页把页码退回
                        if (page == 1) {
                            orders.clear();
                        }
                        if (list != null && list.size() > 0) {
                            orders.addAll(list);
                        } else if (page == 1) {
                            Utils.showToast("暂无订单记录");
                        } else {
                            page--;
                            Utils.showToast("没有更多了");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        refreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    protected boolean isLoadingEnabled() {
                        return false;
                    }
                });
    }

    private RecyclerView.Adapter createBookingAdapter() {
        BaseRecyclerAdapter<DrivingOrder> bookingAdapter = new BaseRecyclerAdapter<DrivingOrder>(bookingOrders, R.layout.item_order) {
            @Override
            protected void convert(int position, DrivingOrder item, ViewHolder holder) {
                holder.setText(R.id.tv_time, "预约时间：" + TimeUtils.formatDateTime(item.getTravelTime()))
                        .setText(R.id.tv_state, "预约单")
                        .setText(R.id.tv_start_address, item.getStartAdd())
                        .setText(R.id.tv_end_address, item.getEndAdd())
                        .setText(R.id.tv_money, String.format(Locale.CHINA, "%.2f元", item.getOrdermoney()));
                holder.getView(R.id.ll_actions).setVisibility(View.GONE);
            }
        };
        bookingAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 由宿主 Activity 以请求码 5 启动，返回时 BookingOrderListActivity 刷新列表
                ActivityRouter router = ActivityRouter.with(getActivity()).putExtra("data", bookingOrders.get(position));
                OrderNavigator.navigate(userRole, router);
                router.startForResult(5);
            }
        });
        return bookingAdapter;
    }

    private RecyclerView.Adapter createHistoryAdapter() {
        BaseRecyclerAdapter<Order> historyAdapter = new BaseRecyclerAdapter<Order>(orders, R.layout.item_order) {
            @Override
            protected void convert(int position, final Order item, ViewHolder holder) {
                holder.setText(R.id.tv_time, "订单号：" + item.getOrderNum())
                        .setText(R.id.tv_state, item.getShuttleStateStr())
                        .setText(R.id.tv_start_address, item.getStartAdd())
                        .setText(R.id.tv_end_address, item.getEndAdd())
                        .setText(R.id.tv_money, String.format(Locale.CHINA, "%.2f元", item.getTotalMoney()));
                holder.getView(R.id.ll_actions).setVisibility(View.VISIBLE);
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
                intent.putExtra("data", orders.get(position));
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
            }
        });
        return historyAdapter;
    }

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
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }
}
