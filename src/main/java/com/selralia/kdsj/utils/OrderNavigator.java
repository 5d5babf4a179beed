/*
 * Opens the trip state screen for a driver role: role 0 gets the expert screen, and any other
 * value gets the base screen.
 */
package com.selralia.kdsj.utils;

import com.selralia.kdsj.ui.expertCar.ExpertDrivingStateActivity;
import com.selralia.kdsj.ui.order.BaseDrivingStateActivity;
import com.xilada.xldutils.utils.ActivityRouter;

/**
 * 按司机角色选择行程页面
 */
public class OrderNavigator {

    public static void navigate(int role, ActivityRouter router) {
        if (role == 0) {
            router.to(ExpertDrivingStateActivity.class);
        } else {
            router.to(BaseDrivingStateActivity.class);
        }
    }
}
