/*
 * Reward record screen that reuses the paged finance list and its row layout. It swaps only the
 * title and the request, which asks for the reward records of userId.
 */
package com.selralia.kdsj.ui.wallet;

import com.google.gson.JsonObject;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.ResultData;

import java.util.ArrayList;

import rx.Observable;

/**
 * 奖励记录：与流水明细同样的列表，数据来自奖励记录接口
 */
public class AbillingRecordActivity extends FinanceListActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitleText("奖励记录");
    }

    @Override
    protected Observable<ResultData<ArrayList<JsonObject>>> request(int page) {
        return ApiClient.getRewardRecords(userId, page);
    }
}
