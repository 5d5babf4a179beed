// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the observers when the network state changes. Registering once is enough; right after register
 * (once the caller has added its observers) the current state is reported, read from ConnectivityManager
 * because the sticky broadcast may not come. A state is reported only when it differs from the last one.
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static NetStateReceiver receiver;
    private static List<NetStateObserver> observers = new ArrayList<>();
    private static NetworkUtils.NetType lastType;

    public static void register(Context context) {
        if (receiver != null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        receiver = new NetStateReceiver();
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report(appContext);
            }
        });
    }

    public static void unregister(Context context) {
        if (receiver == null) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(receiver);
        receiver = null;
        lastType = null;
        observers.clear();
    }

    /**
     * An observer replaces an earlier one of the same class, so a caller that adds a new observer on every
     * start is told once per change.
     */
    public static void addObserver(NetStateObserver observer) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            if (observers.get(i).getClass() == observer.getClass()) {
                observers.remove(i);
            }
        }
        observers.add(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        report(context);
    }

    private static void report(Context context) {
        if (receiver == null || observers.isEmpty()) {
            return;
        }
        NetworkUtils.NetType type = NetworkUtils.getNetType(context);
        if (type == lastType) {
            return;
        }
        lastType = type;
        for (NetStateObserver observer : new ArrayList<>(observers)) {
            if (type == NetworkUtils.NetType.NONE) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(type);
            }
        }
    }
}
