/*
 * Extension helpers that turn platform connectivity state into a boolean and a transport name.
 * From R on they read NetworkCapabilities; on older versions they read NetworkInfo.
 */
package app.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import web.connectivity.ConnectionInfo

internal fun ConnectivityManager.isConnected(): Boolean {
    // On R and later a network counts only if it both offers internet and has validated it; null
    // capabilities give false.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getNetworkCapabilities(activeNetwork)?.hasInternet() ?: false
    } else {
        getActiveNetworkInfo()?.isConnected ?: false
    }
}

internal fun ConnectivityManager.getConnectionType(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getNetworkCapabilities(activeNetwork).getTransportName()
    } else {
        getActiveNetworkInfo()?.typeName ?: "none"
    }
}

/**
 * Null capabilities map to a disconnected info with transport none.
 */
internal fun NetworkCapabilities?.toConnectionInfo(): ConnectionInfo {
    return if (this != null) {
        ConnectionInfo(hasInternet(), getTransportName())
    } else {
        ConnectionInfo(false, "none")
    }
}

private fun NetworkCapabilities?.getTransportName(): String {
    // The first match wins, so a network with both Wi-Fi and cellular transports reports wifi.
    val transport = when {
        this?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "wifi"
        this?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "mobile"
        this?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "ethernet"
        this?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true -> "bluetooth"
        this?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
                || this?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) == true
                || this?.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) == true -> "other"
        else -> null
    }

    // A VPN transport appends _vpn: Wi-Fi plus VPN gives wifi_vpn, and VPN alone gives other_vpn.
    // No match, or null capabilities, gives none.
    return transport?.let { transportName ->
        val restrictedTransport = if (this?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) "_vpn" else ""
        transportName + restrictedTransport
    } ?: "none"
}

internal fun NetworkCapabilities.hasInternet(): Boolean {
    return hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}
