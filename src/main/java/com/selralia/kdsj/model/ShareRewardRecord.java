/*
 * One entry of the list returned by ApiClient.getShareRewardRecords, with both values kept as
 * strings exactly as the server sends them.
 */
package com.selralia.kdsj.model;

/**
 * 推荐奖励记录
 */
public class ShareRewardRecord {

    private String tjje;        //奖励金额
    private String rewarddate;

    public String getTjje() {
        return tjje;
    }

    public String getRewarddate() {
        return rewarddate;
    }
}
