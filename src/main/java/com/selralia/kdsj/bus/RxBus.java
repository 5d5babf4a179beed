package com.selralia.kdsj.bus;

import rx.Observable;

/**
 * 与 utils.RxBus 是同一个总线
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return instance;
    }

    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        return com.selralia.kdsj.utils.RxBus.getInstance().register(tag, clazz);
    }

    public void unregister(Object tag, Observable<?> observable) {
        com.selralia.kdsj.utils.RxBus.getInstance().unregister(tag, observable);
    }

    public void post(Object tag, Object content) {
        com.selralia.kdsj.utils.RxBus.getInstance().post(tag, content);
    }
}
