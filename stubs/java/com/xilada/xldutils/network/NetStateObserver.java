// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.network;

/**
 * Told by NetStateReceiver when the network comes up or goes down.
 */
public class NetStateObserver {

    public void onNetConnected(NetworkUtils.NetType type) {
    }

    public void onNetDisconnected() {
    }
}
