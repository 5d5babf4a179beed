/*
 * Process-wide event bus keyed by tag. Each register call adds a fresh subject to the tag's list
 * and returns it as the subscriber's stream. post pushes content to every subject under the tag,
 * and unregister removes only the one passed in.
 */
package com.selralia.kdsj.utils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：按 tag 订阅和发送，一个 tag 可以同时有多个订阅者
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    private final ConcurrentHashMap<Object, List<Subject<Object, Object>>> subjects = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list == null) {
            // putIfAbsent followed by a fresh read stops two threads that register the same tag at
            // once from each installing a list and losing a subject.
            subjects.putIfAbsent(tag, new CopyOnWriteArrayList<Subject<Object, Object>>());
            list = subjects.get(tag);
        }
        // Serialized so that onNext calls from different threads reach subscribers one at a time.
        Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
        list.add(subject);
        // clazz only fixes T; posted content is never checked against it.
        return (Observable<T>) (Observable<?>) subject;
    }

    public <T> Observable<T> observe(Object tag, Class<T> clazz) {
        return register(tag, clazz);
    }

    /**
     * 只移除给定的这个订阅
     */
    public void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null && observable != null) {
            list.remove(observable);
        }
    }

    public void post(Object tag, Object content) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            for (Subject<Object, Object> subject : list) {
                subject.onNext(content);
            }
        }
    }
}
