/*
 * Hosts an order list fragment created with argument 0 and tagged "order". That fragment is
 * refreshed when a screen launched with request code 5 returns result code 10 or RESULT_OK.
 */
package com.selralia.kdsj.ui.order;

import android.content.Intent;

import com.selralia.kdsj.R;
import com.selralia.kdsj.fragment.OrderListFragment;
import com.xilada.xldutils.activitys.TitleActivity;

public class BookingOrderListActivity extends TitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_booking_orders_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("预约订单");
        android.support.v4.app.Fragment orderListFragment = OrderListFragment.newInstance(0);
        // The fragment is marked visible to the user as soon as it is created.
        orderListFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, orderListFragment, "order").commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == 10 || resultCode == RESULT_OK) && requestCode == 5) {
            // The fragment is found by the tag given in initView. It is null if the fragment is
            // not attached, and the instanceof check skips any other fragment holding that tag.
            android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("order");
            if (fragment == null) return;
            if (fragment instanceof OrderListFragment) {
                ((OrderListFragment) fragment).refresh();
            }
        }
    }
}
