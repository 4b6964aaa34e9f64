/*
 * Turns Android network callbacks into an RxJava stream of Unit ticks, emitting one each time a
 * network with internet capability appears or is lost. subscribe stores the emitter, ties disposal
 * back to this object and registers the callback, and dispose unregisters it.
 */
package web.connectivity

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable

internal class ConnectivityChangeSource(
    private val connectivityManager: ConnectivityManager
) : ObservableOnSubscribe<Unit>, Disposable {

    /**
     * Non-null only between subscribe and dispose, so it doubles as the disposed flag.
     */
    private var request: NetworkRequest? = null
    private var emitter: ObservableEmitter<Unit>? = null

    private val callback = object : NetworkCallback() {
        override fun onAvailable(network: Network) {
            emitter?.onNext(Unit)
        }

        override fun onLost(network: Network) {
            emitter?.onNext(Unit)
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        this.emitter = emitter
        // Set before registering so that disposing downstream unregisters the callback.
        emitter.setDisposable(this)

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        this.request = request

        connectivityManager.registerNetworkCallback(request, callback)
    }

    override fun dispose() {
        connectivityManager.unregisterNetworkCallback(callback)
        request = null
    }

    override fun isDisposed(): Boolean {
        return request == null
    }
}
