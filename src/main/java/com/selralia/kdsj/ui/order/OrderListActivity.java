/*
 * Hosts an order list fragment, created with argument 1, in the container view under the "order"
 * tag.
 */
package com.selralia.kdsj.ui.order;

import com.selralia.kdsj.R;
import com.selralia.kdsj.fragment.OrderListFragment;
import com.xilada.xldutils.activitys.TitleActivity;

/**
 * 接单、交单记录：历史订单列表
 */
public class OrderListActivity extends TitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("订单记录");
        OrderListFragment fragment = OrderListFragment.newInstance(1);
        // Marked visible at once, since it is the lone fragment shown in the container.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "order").commit();
    }
}
