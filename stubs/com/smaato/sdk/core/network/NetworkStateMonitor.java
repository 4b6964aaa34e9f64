// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.concurrent.CopyOnWriteArraySet;

/** Tells whether the device is online; callbacks are told when {@link #notifyNetworkStateChanged} is called. */
public class NetworkStateMonitor {
    private final Context context;
    private final CopyOnWriteArraySet<Callback> callbacks = new CopyOnWriteArraySet<>();

    public NetworkStateMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** Tells every callback the connection state (the SDK calls it on connectivity changes). */
    public void notifyNetworkStateChanged() {
        boolean online = isOnline();
        for (Callback callback : callbacks) {
            callback.onNetworkStateChanged(online);
        }
    }

    public interface Callback {
        void onNetworkStateChanged(boolean isConnected);
    }
}
