/*
 * Paged list of account records, each row showing a title, a time and an amount in yuan.
 * refreshData resets to page 1 and loadMoreData advances the page, then loadRecords sends
 * request(page). The reply either replaces or extends records, the list the adapter reads.
 * Subclasses override request to list other records the same way.
 */
package com.selralia.kdsj.ui.wallet;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.net.model.util.JsonUtils;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.view.holder.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;

/**
 * 流水明细：每条为 {title, money, time}，分页
 */
public class FinanceListActivity extends RecyclerListActivity {

    private ArrayList<JsonObject> records = new ArrayList<>();
    private BaseRecyclerAdapter<JsonObject> adapter;
    /**
     * Read from shared preferences in initView before the first request; subclass requests use it
     * too.
     */
    protected String userId;
    /**
     * 页码从 1 开始
     */
    private int page = 1;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("流水明细");
        userId = SharedPreferencesUtils.getString("userId");
        showLoadingDialog();
        loadRecords();
    }

    protected Observable<ResultData<ArrayList<JsonObject>>> request(int page) {
        return ApiClient.getFinanceList(userId, SharedPreferencesUtils.getInt("userRole"), page);
    }

    private void loadRecords() {
        request(page).subscribe(new ResultSubscriber<ArrayList<JsonObject>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<JsonObject> list) {
                // Ends the refresh indicator whichever page was asked for.
                setRefreshing(false);
                // 第一页替换列表，之后的页追加；空的后续页把页码退回
                if (page == 1) {
                    records.clear();
                }
                if (list != null && list.size() > 0) {
                    records.addAll(list);
                } else if (page == 1) {
                    showToast("暂无记录");
                } else {
                    // For example, an empty page 3 sets page back to 2, so the next loadMoreData
                    // asks for page 3 again.
                    page--;
                    showToast("没有更多了");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                setRefreshing(false);
                // A failed load-more undoes the increment from loadMoreData; a failed first page
                // stays at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new BaseRecyclerAdapter<JsonObject>(records, R.layout.item_record) {
            @Override
            protected void convert(int position, JsonObject item, ViewHolder holder) {
                // Money is formatted with two decimals, so 12.5 shows as "12.50元", and the state
                // view is set to empty text.
                JsonUtils json = new JsonUtils(item);
                holder.setText(R.id.tv_title, json.optString("title"))
                        .setText(R.id.tv_time, json.optString("time"))
                        .setText(R.id.tv_money, String.format(Locale.CHINA, "%.2f元", json.optDouble("money")))
                        .setText(R.id.tv_state, "");
            }
        };
        return adapter;
    }

    @Override
    protected void refreshData() {
        // Resets to the first page so the reply replaces the list instead of appending to it.
        page = 1;
        loadRecords();
    }

    @Override
    protected void loadMoreData() {
        page++;
        loadRecords();
    }
}
