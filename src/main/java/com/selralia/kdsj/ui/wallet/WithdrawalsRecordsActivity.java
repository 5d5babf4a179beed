/*
 * Shows the withdrawal records page by placing a new WithdrawalsFragments into the container view
 * under the tag "withdraw".
 */
package com.selralia.kdsj.ui.wallet;

import com.selralia.kdsj.R;
import com.selralia.kdsj.fragment.WithdrawalsFragments;
import com.xilada.xldutils.activitys.TitleActivity;

public class WithdrawalsRecordsActivity extends TitleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawals_records;
    }

    @Override
    protected void init() {
        super.init();
        setPageTitle("提现记录");

        WithdrawalsFragments fragment = WithdrawalsFragments.newInstance();
        // The visibility hint is set before the transaction so the fragment starts out treated as
        // visible to the user.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, "withdraw")
                .commit();
    }
}
