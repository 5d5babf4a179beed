/*
 * Abstract CountDownTimer: subclasses supply onTick and onFinish, and the constructor only
 * forwards its arguments.
 */
package com.selralia.kdsj.utils;

import android.os.CountDownTimer;

/**
 * 倒计时（验证码、抢单）
 */
public abstract class SmsCountDownTimer extends CountDownTimer {

    public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
