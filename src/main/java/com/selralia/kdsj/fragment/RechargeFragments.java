/*
 * Paged list of platform recharge records built on PagedListFragment. request fetches each page
 * for the stored userId. The adapter renders each raw JsonObject from the shared items list into
 * item_record with a fixed title, the time, the amount and the payment state.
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
 * 平台充值记录
 */
public class RechargeFragments extends PagedListFragment<JsonObject> {

    /**
     * Needs no arguments, because request reads only userId and page from the base class.
     */
    public static RechargeFragments newInstance() {
        return new RechargeFragments();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new BaseRecyclerAdapter<JsonObject>(items, R.layout.item_record) {
            @Override
            protected void convert(int position, JsonObject item, ViewHolder holder) {
                JsonUtils json = new JsonUtils(item);
                // The amount is shown with two decimals and 元, so a money value of 50 renders as
                // "50.00元".
                holder.setText(R.id.tv_title, "平台充值")
                        .setText(R.id.tv_time, json.optString("time"))
                        .setText(R.id.tv_money, String.format(Locale.CHINA, "%.2f元", json.optDouble("money")))
                        // state 1 = 已支付，其余为未支付
                        .setText(R.id.tv_state, json.optInt("state") == 1 ? "充值成功" : "未支付");
            }
        };
    }

    @Override
    protected Observable<ResultData<ArrayList<JsonObject>>> request(int page) {
        return ApiClient.getRechargeRecords(userId, page);
    }
}
