// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.datacollector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Collects device data: here the connection type ("wifi", "cellular", "other" or "none"). */
public class DataCollector {
    private final Context context;

    public DataCollector(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "cellular" : "other";
    }
}
