/*
 * Static helpers for Alipay and WeChat payments. registerWeChatApp must run first to create the
 * shared WeChat API object; isWeChatInstalled and weChatPay need it, and release drops it. aliPay
 * needs no setup: it runs the payment on a new thread and posts the result to the caller's
 * handler.
 */
package com.selralia.kdsj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.selralia.kdsj.model.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xilada.xldutils.utils.Utils;

/**
 * 支付宝、微信支付
 */
public class PayUtils {

    /**
     * Null until registerWeChatApp and again after release. While null, isWeChatInstalled returns
     * false and weChatPay shows the failure toast.
     */
    private static IWXAPI wxApi;

    public static void registerWeChatApp(Context context, String appId) {
        wxApi = WXAPIFactory.createWXAPI(context, appId);
        wxApi.registerApp(appId);
    }

    public static boolean isAliPayInstalled(Context context) {
        try {
            // Looks up the Alipay app's package; a NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    /**
     * 在子线程中调起支付宝支付，结果以 what=1、obj=结果字符串 发送给 handler
     */
    public static void aliPay(final Context context, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity, or this cast throws on the worker thread.
                PayTask payTask = new PayTask((Activity) context);
                String result = payTask.pay(orderInfo, true);
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    public static void weChatPay(PayInfo payInfo) {
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayid();
        req.packageValue = payInfo.getPackageValue();
        req.nonceStr = payInfo.getNoncestr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        // No registered API, or a false return from sendReq, counts as a failed payment.
        if (wxApi == null || !wxApi.sendReq(req)) {
            Utils.showToast("支付失败");
        }
    }

    public static void release() {
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
    }
}
