/*
 * Keeps one TCP connection to ApiClient.host() on port 8066 and bridges it to RxBus. Strings
 * posted under ACTION are GBK-encoded and written with a trailing newline, and each chunk read
 * back is decoded as GBK and posted under ACTION_RECEIVE. onStartCommand wires the bus
 * subscriptions and a network-state observer. A successful connect emits true, which starts
 * reading and replays queued messages through the bus. A send without an active, writable channel,
 * a connect error or a read error all lead to scheduleReconnect, which allows one pending 3-second
 * retry at a time; the connection field is shared by all these paths.
 */
package com.selralia.kdsj.net.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.pipeline.TcpPipelineConfigurator;
import com.selralia.kdsj.utils.RxBus;
import com.xilada.xldutils.network.NetStateObserver;
import com.xilada.xldutils.network.NetStateReceiver;
import com.xilada.xldutils.network.NetworkUtils;
import com.xilada.xldutils.utils.Utils;

import io.netty.buffer.ByteBuf;
import io.reactivex.netty.RxNetty;
import io.reactivex.netty.channel.ObservableConnection;

import java.nio.charset.Charset;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CoreService extends Service {

    /**
     * Bus tags: ACTION carries outgoing text into send, ACTION_RECEIVE carries decoded incoming
     * text out, and a post on CHECK_CONNECT_STATE_ACTION only runs checkConnection.
     */
    public static final String ACTION = "com.zhcxgx.zhcxsj.driver.action";
    public static final String ACTION_RECEIVE = "com.zhcxgx.zhcxsj.driver.action.receive";
    public static final String CHECK_CONNECT_STATE_ACTION = "com.zhcxgx.zhcxsj.driver.check.connect.state";

    private Observable<String> actionObservable;
    private Observable<String> connectStateObservable;
    private Subscriber<Boolean> connectSubscriber;
    private Subscriber<ByteBuf> receiveSubscriber;
    // 断线时要发送的消息，连接后再发
    private final Queue<String> pendingMessages = new ConcurrentLinkedQueue<>();
    /**
     * True from the moment a retry timer is armed until that timer fires, so failures in that
     * window share one retry.
     */
    private final AtomicBoolean reconnectScheduled = new AtomicBoolean();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven through startService and the bus.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Set by createConnection once RxNetty connects and cleared by the retry timer; null means
     * there is no socket, and the send, read and close paths test for it.
     */
    ObservableConnection<ByteBuf, ByteBuf> connection;

    /**
     * Unregisters any earlier bus observable first because onStartCommand calls this on every
     * start, which would otherwise stack duplicate send handlers.
     */
    void subscribeToActions() {
        if (actionObservable != null) {
            RxBus.getInstance().unregister(ACTION, actionObservable);
            actionObservable = null;
        }
        actionObservable = RxBus.getInstance().observe(ACTION, String.class);
        actionObservable.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                send(s);
            }

            void send(String data) {
                Utils.log("send->" + data);
                // With no usable channel the message is queued rather than dropped;
                // checkConnection has already armed a retry, and onConnected later re-posts the
                // queue.
                if (!checkConnection()) {
                    pendingMessages.add(data);
                    return;
                }
                // Each message ends with a newline; sendMessage returns null when connection is
                // null, hence the check below.
                Observable<Void> sent = sendMessage(data + "\n");
                if (sent != null) {
                    sent.subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Void result) {
                            onSent(result);
                        }

                        void onSent(Void result) {

                        }
                    });
                }
            }
        });
        subscribeToConnectState();
    }

    /**
     * Treats a missing connection, missing channel, inactive channel or non-writable channel alike
     * as down, and as a side effect arms a reconnect before returning false.
     */
    private boolean checkConnection() {
        if ((connection == null) || (connection.getChannel() == null) || !connection.getChannel().isActive() || !connection.getChannel().isWritable()) {
            scheduleReconnect();
            return false;
        }
        return true;
    }

    /**
     * Same re-register pattern as subscribeToActions; each CHECK_CONNECT_STATE_ACTION post just
     * probes the channel, so a dead link gets a retry scheduled.
     */
    void subscribeToConnectState() {
        if (connectStateObservable != null) {
            RxBus.getInstance().unregister(CHECK_CONNECT_STATE_ACTION, connectStateObservable);
            connectStateObservable = null;
        }
        connectStateObservable = RxBus.getInstance().observe(CHECK_CONNECT_STATE_ACTION, String.class);
        connectStateObservable.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                checkState(s);
            }

            void checkState(String data) {
                checkConnection();
            }
        });
    }

    protected NetStateObserver connectionListener = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        subscribeToActions();
        NetStateReceiver.register(this);
        connectionListener = new NetStateObserver() {
            @Override
            public void onNetConnected(NetworkUtils.NetType newState) {
                super.onNetConnected(newState);
                // Connects only when no connection is set; an existing one is left alone, and
                // replacing it is done by the retry timer, which nulls the field first.
                if (connection == null) {
                    connectIfNetworkAvailable();
                }
            }

            @Override
            public void onNetDisconnected() {
                super.onNetDisconnected();
            }
        };
        NetStateReceiver.addObserver(connectionListener);
        // START_STICKY asks the system to recreate the service if its process is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releases both bus observables, the connect and read subscribers and the socket, so bus
        // posts and incoming data stop reaching this instance.
        super.onDestroy();
        NetStateReceiver.unregister(this);
        RxBus.getInstance().unregister(ACTION, actionObservable);
        RxBus.getInstance().unregister(CHECK_CONNECT_STATE_ACTION, connectStateObservable);
        if (connectSubscriber != null && !connectSubscriber.isUnsubscribed()) {
            connectSubscriber.unsubscribe();
        }
        if (receiveSubscriber != null && !receiveSubscriber.isUnsubscribed()) {
            receiveSubscriber.unsubscribe();
        }
        if (connection != null) {
            connection.close();
        }
    }

    /**
     * Skips the attempt when NetworkUtils reports no network; the observer set in onStartCommand
     * connects again once the network returns, because connection is null then. The connect itself
     * runs on the io scheduler.
     */
    private void connectIfNetworkAvailable() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            createConnectSubscriber();
            createConnection(ApiClient.host(), 8066)
                    .subscribeOn(Schedulers.io())
                    .subscribe(connectSubscriber);
        }
    }

    /**
     * Each connect attempt gets a new subscriber; the previous one is unsubscribed so a stale
     * attempt cannot start a second reader or replay the queue.
     */
    private void createConnectSubscriber() {
        if (connectSubscriber != null) {
            if (!connectSubscriber.isUnsubscribed()) {
                connectSubscriber.unsubscribe();
            }
            connectSubscriber = null;
        }
        connectSubscriber = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.log(e.getMessage());
                // Connect failures are handed to the retry timer rather than ending the service.
                scheduleReconnect();
            }

            @Override
            public void onNext(Boolean connected) {
                onConnected(connected);
            }

            void onConnected(Boolean connected) {
                // 连接成功后读取数据
                Observable<ByteBuf> input = getInput();
                if (input != null) {
                    // The read subscriber is reused across connections unless it is missing or
                    // already unsubscribed, in which case a new one is built.
                    if (receiveSubscriber == null || receiveSubscriber.isUnsubscribed()) {
                        receiveSubscriber = null;
                        createReceiveSubscriber();
                    }
                    input.subscribe(receiveSubscriber);
                    // The count is taken once before polling, so with 3 queued messages exactly 3
                    // polls happen. Each message is re-posted to ACTION and goes back through
                    // send, which queues it again if the channel has dropped.
                    for (int i = pendingMessages.size(); i > 0; i--) {
                        RxBus.getInstance().post(ACTION, pendingMessages.poll());
                    }
                }
            }
        };
    }

    private void createReceiveSubscriber() {
        Utils.log("initReceiveOb.......... ");
        receiveSubscriber = new Subscriber<ByteBuf>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                scheduleReconnect();
            }

            @Override
            public void onNext(ByteBuf byteBuf) {
                onReceived(byteBuf);
            }

            void onReceived(ByteBuf byteBuf) {
                // Decodes with the GBK charset, the same encoding sendMessage uses for outgoing
                // bytes.
                String result = byteBuf.toString(Charset.forName("gbk"));
                Utils.log("receive:" + result);
                RxBus.getInstance().post(ACTION_RECEIVE, result);
            }
        };
    }

    /**
     * Example: a read error and a failed send within the same 3 seconds both call this; the first
     * flips the flag and arms the timer, and the second sees true and returns.
     */
    private void scheduleReconnect() {
        // 已有一次重连在等待时不再安排
        if (!reconnectScheduled.compareAndSet(false, true)) {
            return;
        }
        Observable.timer(3, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                reconnect(aLong);
            }

            void reconnect(Long aLong) {
                // The flag is cleared first so failures during this reconnect can arm the next
                // timer; the old connection is closed and nulled before connecting again.
                reconnectScheduled.set(false);
                if (connection != null) {
                    connection.close();
                    connection = null;
                }
                connectIfNetworkAvailable();
            }
        });
        Utils.log("reconnect");
    }

    /**
     * Connects through RxNetty with TcpPipelineConfigurator, stores the resulting connection in
     * the field as a side effect, and emits true once for it.
     */
    public Observable<Boolean> createConnection(String host, int port) {
        return RxNetty
                .createTcpClient(host, port, new TcpPipelineConfigurator())
                .connect()
                .flatMap(new Func1<ObservableConnection<ByteBuf, ByteBuf>, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(ObservableConnection<ByteBuf, ByteBuf> connection) {
                        return connectedTo(connection);
                    }

                    // 连接成功后返回
                    Observable<Boolean> connectedTo(ObservableConnection<ByteBuf, ByteBuf> connection) {
                        // Stored before emitting, so the getInput call in onConnected sees this
                        // connection.
                        CoreService.this.connection = connection;
                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                emit(subscriber);
                            }

                            void emit(Subscriber<? super Boolean> subscriber) {
                                subscriber.onNext(true);
                            }
                        });
                    }
                });
    }

    /**
     * Returns null rather than an empty observable when there is no connection; callers test for
     * null.
     */
    public Observable<ByteBuf> getInput() {
        if (connection != null) {
            return connection.getInput();
        }
        return null;
    }

    /**
     * Encodes the message as GBK bytes, then writes and flushes them in one call.
     */
    public Observable<Void> sendMessage(String message) {
        if (connection != null) {
            return connection.writeBytesAndFlush(message.getBytes(Charset.forName("gbk")));
        }
        return null;
    }
}
