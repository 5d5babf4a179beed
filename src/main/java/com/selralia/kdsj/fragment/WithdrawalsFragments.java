/*
 * Paged list of withdrawal records on PagedListFragment, using the same item_record layout as the
 * recharge list. Each JsonObject row gets a title naming the target account, its time, a
 * two-decimal amount and a state label chosen from the state code.
 */
package com.selralia.kdsj.fragment;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.net.model.util.JsonUtils;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.view.holder.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;

/**
 * 平台提现记录
 */
public class WithdrawalsFragments extends PagedListFragment<JsonObject> {

    /**
     * Needs no arguments; request uses userId and page supplied by the base class.
     */
    public static WithdrawalsFragments newInstance() {
        return new WithdrawalsFragments();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new BaseRecyclerAdapter<JsonObject>(items, R.layout.item_record) {
            @Override
            protected void convert(int position, JsonObject item, ViewHolder holder) {
                JsonUtils json = new JsonUtils(item);
                String state;
                // state 0 = 审核中, 1 = 已到账, 2 = 未通过
                switch (json.optInt("state")) {
                    case 1:
                        state = "已到账";
                        break;
                    case 2:
                        state = "未通过";
                        break;
                    default:
                        state = "审核中";
                        break;
                }
                // The title prefixes the account value, so an account "abc" renders as "提现到 abc".
                holder.setText(R.id.tv_title, "提现到 " + json.optString("account"))
                        .setText(R.id.tv_time, json.optString("time"))
                        .setText(R.id.tv_money, String.format(Locale.CHINA, "%.2f元", json.optDouble("money")))
                        .setText(R.id.tv_state, state);
            }
        };
    }

    @Override
    protected Observable<ResultData<ArrayList<JsonObject>>> request(int page) {
        return ApiClient.getWithdrawRecords(userId, page);
    }
}
