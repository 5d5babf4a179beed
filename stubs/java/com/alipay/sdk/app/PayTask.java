// Stand-in for the Alipay SDK's PayTask: Alipay's billing service can't be reached here, so it
// never pays and always answers unpaid (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={未支付：此处不能调起支付宝};result={}";
    }
}
