/*
 * Wraps the platform ConnectivityManager to answer one-off connectivity questions and to stream
 * changes, and owns a lazily built OkHttpClient with a small disk cache and a fixed interceptor
 * chain. The stream methods choose a source by API level. On R and later they read values from the
 * emitted connection info; below R they query the manager again on each change event. Both streams
 * start with the current value and drop consecutive duplicates. Instances come only through the
 * companion's create, which delegates to getOrCreate.
 */
package app.network

import android.content.Context
import android.os.Build
import app.extensions.getConnectivityManager
import app.extensions.isDebuggable
import web.connectivity.ConnectivityInfoSource as ConnectivityObservable
import web.connectivity.ConnectivityChangeSource as LegacyConnectivityChangedObservable
import app.util.SingletonHolder
import io.reactivex.Observable
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.util.concurrent.TimeUnit

class ConnectionManager private constructor(context: Context) : ConnectionManager2 {

    private val connectivityManager = context.getConnectivityManager()
    /**
     * Disk cache in the modules-web subdirectory of the app cache dir, capped at 1 * 1024 * 1024 =
     * 1,048,576 bytes.
     */
    private val cache = Cache(File(context.cacheDir, "modules-web"), 1 * 1024 * 1024L) // 1mb cache

    val httpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(5000L, TimeUnit.MILLISECONDS)
            .readTimeout(5500L, TimeUnit.MILLISECONDS)

        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor, added last, sees the User-Agent and EUID headers set before it.
        val clientBuilder = builder
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(EuidRequestInterceptor())
            .addInterceptor(EuidResponseInterceptor())
            .cache(cache)

        if (context.isDebuggable) {
            clientBuilder.addInterceptor(
                HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
            )
        }

        clientBuilder.build()
    }

    override fun isNetworkAvailable(): Boolean = connectivityManager.isConnected()

    fun getConnectionType(): String = connectivityManager.getConnectionType()

    fun observeConnectionType(): Observable<String> {
        val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Observable.create(ConnectivityObservable(connectivityManager)).map { info ->
                info.connectionType
            }.startWith(getConnectionType())
        } else {
            Observable.create(LegacyConnectivityChangedObservable(connectivityManager)).map {
                getConnectionType()
            }.startWith(getConnectionType())
        }

        // Example: after a starting value of wifi, raw values wifi, wifi, mobile reach subscribers
        // as wifi, mobile.
        return source.distinctUntilChanged()
    }

    fun observeNetworkAvailable(): Observable<Boolean> {
        val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Observable.create(ConnectivityObservable(connectivityManager)).map { info ->
                info.isNetworkAvailable
            }.startWith(isNetworkAvailable())
        } else {
            Observable.create(LegacyConnectivityChangedObservable(connectivityManager)).map {
                isNetworkAvailable()
            }.startWith(isNetworkAvailable())
        }

        return source.distinctUntilChanged()
    }

    companion object : SingletonHolder<ConnectionManager, Context>(::ConnectionManager) {
        fun create(context: Context): ConnectionManager = getOrCreate(context)
    }
}
