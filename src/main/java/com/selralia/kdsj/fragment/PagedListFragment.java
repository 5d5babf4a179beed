/*
 * Base for the list screens. It inflates fragment_list, connects a SwipeRefreshLayout and a
 * RecyclerView to the adapter the subclass creates, and loads data through the subclass's
 * request(page). refresh resets to page 1. When paging is on, stopping at the bottom of a
 * scrollable list increments page and loads again. A single load method serves both cases: page 1
 * replaces items, later pages append, and an empty later page or an error steps page back so the
 * next attempt asks for the same page.
 */
package com.selralia.kdsj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralia.kdsj.R;
import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.ArrayList;

import rx.Observable;

/**
 * 分页的列表（消息、充值记录、提现记录、订单）：下拉刷新，滑到底部加载下一页
 */
public abstract class PagedListFragment<T> extends Fragment {

    /**
     * Subclass adapters are built over this same list. It is changed in place and never replaced,
     * so those adapters stay bound to it.
     */
    protected ArrayList<T> items = new ArrayList<>();
    protected RecyclerView.Adapter adapter;
    /**
     * Read from shared preferences in onCreateView, before createAdapter and the first request.
     */
    protected String userId;
    /**
     * 页码从 1 开始
     */
    private int page = 1;
    /**
     * Its spinner doubles as the in-flight flag: the scroll listener does not load while it is
     * refreshing.
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        userId = SharedPreferencesUtils.getString("userId");
        refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // createAdapter runs after items exists and before the first refresh, so subclasses can
        // build their adapter directly over items.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        if (isPaged()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    // Loads only when scrolling has stopped, no load is showing, the list cannot
                    // scroll further down, and it can scroll up. The last check stops a short list
                    // from paging: 3 rows that fit on screen never trigger page 2.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !refreshLayout.isRefreshing()
                            && !view.canScrollVertically(1) && view.canScrollVertically(-1)) {
                        page++;
                        load();
                    }
                }
            });
        }
        // The first load runs while the view is being built, so subclasses must set any field that
        // request uses, such as userRole, before calling super.
        refresh();
        return view;
    }

    public void refresh() {
        page = 1;
        load();
    }

    private void load() {
        // The spinner is shown before the request, which keeps the scroll listener from starting a
        // second load meanwhile.
        refreshLayout.setRefreshing(true);
        request(page).subscribe(new ResultSubscriber<ArrayList<T>>((BaseActivity) getActivity()) {
            @Override
            public void onSuccess(String msg, ArrayList<T> list) {
                refreshLayout.setRefreshing(false);
                // 第一页替换列表，之后的页追加；空的后续页把页码退回
                if (page == 1) {
                    items.clear();
                }
                if (list != null && list.size() > 0) {
                    items.addAll(list);
                } else if (page == 1) {
                    // An empty first page leaves items cleared and shows the subclass's emptyText.
                    Utils.showToast(emptyText());
                } else {
                    // For example, if page 3 comes back empty, page returns to 2, and the next
                    // scroll to the bottom asks for page 3 again.
                    page--;
                    Utils.showToast("没有更多了");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                refreshLayout.setRefreshing(false);
                // A failed later page steps back, so page 4 failing leaves page at 3 and the next
                // bottom scroll retries 4. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            protected boolean isLoadingEnabled() {
                // Turns off the subscriber's loading option, since progress is shown by the
                // refresh spinner set in load.
                return false;
            }
        });
    }

    /**
     * 不分页的列表只有第一页
     */
    protected boolean isPaged() {
        return true;
    }

    protected String emptyText() {
        return "暂无记录";
    }

    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * page starts at 1 and grows by one per bottom scroll. Unpaged implementations may ignore it.
     */
    protected abstract Observable<ResultData<ArrayList<T>>> request(int page);
}
