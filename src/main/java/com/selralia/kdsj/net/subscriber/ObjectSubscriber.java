/*
 * Base Subscriber<Object> whose callbacks do nothing except print errors. Subclasses override
 * onNext and can use the stored activity.
 */
package com.selralia.kdsj.net.subscriber;

import android.app.Activity;

import rx.Subscriber;

/**
 * 不区分结果类型的订阅者，子类在 onNext 中自行处理
 */
public class ObjectSubscriber extends Subscriber<Object> {

    protected Activity activity;

    public ObjectSubscriber(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only printed, so a subclass that does not override onError shows the user
        // nothing.
        e.printStackTrace();
    }

    @Override
    public void onNext(Object o) {
    }
}
