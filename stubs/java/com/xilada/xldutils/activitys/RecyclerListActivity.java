// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xilada.xldutils.R;

/**
 * A pull-to-refresh list. Pulling calls refresh(), scrolling to the bottom calls loadMore(); by default these
 * call refreshData() and loadMoreData(), the same events under the other names.
 */
public abstract class RecyclerListActivity extends TitleActivity {

    /**
     * Bit 1: pull to refresh, bit 2: load more at the bottom; 3 is both.
     */
    protected int refreshMode = 3;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.xld_activity_recycler_list;
    }

    /**
     * Sets up the list with the adapter from createAdapter().
     */
    @Override
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.xld_refresh_layout);
        recyclerView = findViewById(R.id.xld_recycler_view);
        setListMode(0);
        recyclerView.setAdapter(createAdapter());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (refreshMode & 2) != 0
                        && !refreshLayout.isRefreshing() && !view.canScrollVertically(1)
                        && view.canScrollVertically(-1)) {
                    loadMore();
                }
            }
        });
        setRefreshMode(refreshMode);
    }

    protected abstract RecyclerView.Adapter createAdapter();

    protected void refresh() {
        refreshData();
    }

    protected void loadMore() {
        loadMoreData();
    }

    protected void refreshData() {
    }

    protected void loadMoreData() {
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * 0 is a vertical list, anything else a horizontal one.
     */
    public void setListMode(int mode) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                mode == 0 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
    }

    public void setRefreshMode(int mode) {
        refreshMode = mode;
        refreshLayout.setEnabled((mode & 1) != 0);
    }

    /**
     * A one-pixel line of this colour (ARGB) between the items.
     */
    public void setDividerColor(int color) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(color);
        line.setSize(1, 1);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(line);
        recyclerView.addItemDecoration(divider);
    }

    public void showMessage(String message) {
        showToast(message);
    }
}
