/*
 * Streams ConnectionInfo snapshots for the system default network as an RxJava observable. Each
 * capability change is converted from the new NetworkCapabilities, and loss of the network is
 * converted from null, so subscribers see every change without polling. subscribe registers the
 * default-network callback, and dispose unregisters it.
 */
package web.connectivity

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import app.network.toConnectionInfo

internal class ConnectivityInfoSource(
    private val connectivityManager: ConnectivityManager
) : ObservableOnSubscribe<ConnectionInfo>, Disposable {

    private var request: NetworkRequest? = null
    private var emitter: ObservableEmitter<ConnectionInfo>? = null

    private val callback = object : NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            val connectionInfo = networkCapabilities.toConnectionInfo()
            emitter?.onNext(connectionInfo)
        }

        override fun onLost(network: Network) {
            // Calls the extension on a null receiver to produce the value used when no network is
            // present.
            val connectionInfo = null.toConnectionInfo()
            emitter?.onNext(connectionInfo)
        }
    }

    @SuppressLint("MissingPermission")
    override fun subscribe(emitter: ObservableEmitter<ConnectionInfo>) {
        this.emitter = emitter
        // Ties downstream disposal to dispose, so the callback is unregistered when the subscriber
        // goes away.
        emitter.setDisposable(this)

        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    override fun dispose() {
        connectivityManager.unregisterNetworkCallback(callback)
        request = null
    }

    override fun isDisposed(): Boolean {
        return request == null
    }
}
