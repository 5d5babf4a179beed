/*
 * Shows recharge and withdrawal records as two tabs: position 0 gets a recharge fragment and every
 * other position a withdrawals fragment, in the same order as the titles.
 */
package com.selralia.kdsj.ui.wallet;

import android.support.v4.app.Fragment;

import com.selralia.kdsj.fragment.RechargeFragments;
import com.selralia.kdsj.fragment.WithdrawalsFragments;
import com.xilada.xldutils.activitys.ViewPagerActivity;

public class RechargeWithdrawalsRecordsActivity extends ViewPagerActivity {
    @Override
    protected void initData() {
        super.initData();
        setTitleText("充值/提现记录");
    }

    @Override
    protected Fragment createFragment(int position) {
        return position == 0 ? RechargeFragments.newInstance() : WithdrawalsFragments.newInstance();
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"平台充值","平台提现"};
    }
}
