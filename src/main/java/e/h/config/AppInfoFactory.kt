/*
 * Loads the app config, caches it in storage and serves it to subscribers as parsed objects. At
 * construction it builds the request loader, seeds storage with a bundled default config when
 * nothing is stored, and starts watching sessions and foreground state. A new session clears the
 * per-session flag and calls requestConfig. Coming to the foreground starts connectivity watching,
 * which also calls requestConfig. A successful config load then triggers the adid and LanviTec
 * requests. requestConfig, the connectivity observer and the LanviTec request share the
 * `disposables` container, which is cleared when the app goes to the background.
 */
package e.h.config

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import analytics.provider.ConsentSourceGroup
import config.analytics.AdConfigAnalytics
import config.module.ConfigModule as ConfigLog
import app.config.request.ConfigLoader
import config.storage.ConfigStorage
import app.identification.AdIdRepository
import lifecycle.activity.ActivityTracker
import app.network.ConnectionManager
import app.network.ParamsProvider
import web.telemetry.ConnectionTelemetry
import app.util.CheckedSingletonHolder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Responsible for loading configs, saving it to storage
 */
internal class AppInfoFactory(context: Context) : ConfigApi {

    /**
     * Singleton with checked on-demand parameter
     */
    companion object Factory : CheckedSingletonHolder<AppInfoFactory, Context>(::AppInfoFactory) {

        fun getDefault(): AppInfoFactory = super.requireValue

        fun initialize(arg: Context): AppInfoFactory = super.getOrCreate(arg)

        /**
         * JvmStatic makes this callable as a static method from Java.
         */
        @JvmStatic
        internal fun getInstance() = getDefault()
    }

    /**
     * Set to true only when a config load completes, and reset to false on each new session. While
     * it is true, requestConfig does nothing.
     */
    private var isUpdatedOnSession: Boolean = false

    /**
     * Becomes true only after a successful adid load. A failed attempt leaves it false, so a later
     * call can try again.
     */
    private var adidSent: Boolean = false

    /**
     * Object which saves/loads configs
     */
    private val settings = ConfigStorage(context)
    private val adidProvider = ActivityTracker.getInstance()
    private val adidRequests = AdIdRepository.getInstance()


    /**
     * Monitor of connectivity state
     */
    private val connectivityMonitor = ConnectionManager.create(context)
    private val defaultConfig = DefaultConfigLoader(context)
    private val disposables = CompositeDisposable()
    /**
     * Shared by reference with ConfigLoader, so providers added later through
     * addServerParamsProvider also reach it.
     */
    private val serverParamsProviders = mutableSetOf<ParamsProvider>()


    /**
     * Sends config, adid and cross promo config requests
     */
    private val requestManager: ConfigLoader

    /**
     * requestManager must be assigned before observeAppState runs, because a session or foreground
     * event can lead straight into requestConfig.
     */
    init {
        val connection = ConnectionTelemetry(connectivityMonitor)
        val analytics = AdConfigAnalytics(ConsentSourceGroup(setOf(connection)))
        requestManager = ConfigLoader(
            context,
            connectivityMonitor,
            settings,
            analytics,
            serverParamsProviders,
        )
        loadDefaultConfig()
        observeAppState()
    }


    /**
     * Send ConfigUpdate request.
     */
    internal fun requestConfig() {
        // Skip if already updated on this session
        if (isConfigUpdated()) {
            ConfigLog.logConfig("Config already was updated on this session. Ignore")
            return
        }

        //Keep reloading throttling
        val curTime = SystemClock.elapsedRealtime()
        // Example: if the last request timestamp is 50_000 and the current time is 57_000, the
        // difference is 7_000, which is under 10_000, so the call is ignored.
        val diff = curTime - requestManager.getRequestTimestamp()
        if (diff < 10_000L) {
            ConfigLog.logConfig(
                "Config request was send less than ${
                    TimeUnit.MILLISECONDS.toSeconds(
                        10_000L
                    )
                }s ago. Ignore"
            )
            return
        }

        //Cancel previous request if still in progress
        configRequest?.dispose()

        //Wait for identifiers, then request config
        val request = adidRequests.awaitIdentifierPair()
            .doOnComplete { ConfigLog.logConfig("Identification. One of required IDs received") }
            .andThen(createConfigRequest())
            .onErrorComplete()
            .subscribe()
            .also { configRequest = it }

        // This subscription is tracked in `disposables`, so going to the background cancels it.
        disposables.add(request)
    }

    private var configRequest: Disposable? = null

    /**
     * Save config json to storage
     */
    fun saveConfig(config: String) {
        settings.saveConfig(config)
    }

    fun sendAdidRequest() {
        if (adidSent) {
            ConfigLog.logConfig("Adid already was sent. Ignore")
            return
        }
        // The adid load starts only after all identifiers are available. Errors are swallowed
        // without logging, and this subscription is not added to `disposables`.
        adidRequests.awaitAllIdentifiers()
            .andThen(requestManager.loadAdid())
            .doOnComplete { adidSent = true }
            .onErrorComplete()
            .subscribe()
    }

    override fun <T> configObservable(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T> {
        // Each call builds a new Gson instance, so every subscriber parses with its own
        // deserializer.
        val gson = GsonBuilder()
            .registerTypeAdapter(type, jsonDeserializer)
            .create()

        // Null or empty stored JSON is skipped. A parse error is logged and then passed on to the
        // subscriber, which ends that subscriber's stream.
        return settings.observeConfig()
            .filter { !it.isNullOrEmpty() }
            .map {
                checkNotNull(gson).fromJson<T>(it, type)
            }
            .doOnNext {
                ConfigLog.logFine("Sending config to: $type\n$it")
            }
            .doOnError {
                ConfigLog.logSevereError("Error on config parsing", it)
            }
    }

    /**
     * Is config update completed on this session.
     */
    override fun isConfigUpdated(): Boolean {
        return isUpdatedOnSession
    }

    private fun createConfigRequest(): Completable {
        // The doOnError here logs the failure. requestConfig's onErrorComplete then swallows it,
        // and the session flag stays false so a later trigger can retry.
        return requestManager.loadConfig(serverParamsProviders)
            .doOnComplete {
                isUpdatedOnSession = true
                sendAdidRequest()
                sendLanviTecConfigRequest()
            }
            .doOnError {
                ConfigLog.logSevereError("Config update failed ", it)
            }
    }

    fun addServerParamsProvider(provider: ParamsProvider) {
        serverParamsProviders.add(provider)
    }


    private var lanviTecRequest: Disposable? = null

    fun sendLanviTecConfigRequest() {
        // A new request is skipped only while the previous subscription exists and is not
        // disposed. When the field is null, a request is always sent.
        if (lanviTecRequest?.isDisposed == false) return
        val request = requestManager.loadLanviTecConfig()
            .doOnError {
                ConfigLog.logSevereError("LanviTecConfig: update failed", it)
            }
            .onErrorComplete()
            .subscribe()
        lanviTecRequest = request
        disposables.add(request)
    }

    override fun <T> lanviTecConfigObservable(
        type: Type,
        jsonDeserializer: JsonDeserializer<T>
    ): Observable<T> {
        val gson = GsonBuilder()
            .registerTypeAdapter(type, jsonDeserializer)
            .create()

        return settings.observeLanviTecConfig()
            .filter { it.isNotEmpty() }
            .map {
                checkNotNull(gson).fromJson<T>(it, type)
            }
            .doOnNext {
                ConfigLog.logFine("Sending LanviTecConfig to: $type\n$it")
            }
            .doOnError {
                ConfigLog.logSevereError("Error on LanviTecConfig parsing", it)
            }
    }

    /**
     * Runs each time the app comes to the foreground. Each connected=true emission calls
     * requestConfig, but only while the session is active. requestConfig's own checks then limit
     * repeats.
     */
    private fun observeConnectivity() {

        //Request config when connectivity becomes available while the app is in foreground
        val disposable = connectivityMonitor.observeNetworkAvailable()
            .doOnNext {
                ConfigLog.logFine(
                    "Connectivity state changed to ${
                        if (it)
                            "CONNECTED"
                        else
                            "DISCONNECTED"
                    }"
                )
            }
            //When became connected
            .filter { it }
            .filter { adidProvider.sessionManager.isActive() }
            .doOnNext {
                requestConfig()
            }
            .doOnError {
                ConfigLog.logSevereError("Error on connectivity monitoring", it)
            }.subscribe()
        disposables.add(disposable)
    }


    private fun observeAppState() {
        //New config on new session
        adidProvider.sessionManager.sessionObservable()
            .flatMap { it.asObservable() }
            // 101: session started
            .filter {
                it == 101
            }
            .doOnNext {
                ConfigLog.logFine("New session")
                // The flag is reset before calling requestConfig; otherwise that call would exit
                // at once as "already updated".
                isUpdatedOnSession = false
                requestConfig()
            }
            .doOnError {
                ConfigLog.logSevereError("Error on session monitoring", it)
            }
            .subscribe()

        //Connectivity monitoring on app foreground/background
        adidProvider.router.asObservable(true)
            .doOnNext {
                when (it) {
                    // 101: app in foreground
                    101 -> {
                        ConfigLog.logFine("App in foreground")
                        observeConnectivity()
                    }
                    // 100: app in background
                    100 -> {
                        ConfigLog.logFine("App in background")
                        // Disposes everything in `disposables`: the connectivity observer, plus
                        // any config or LanviTec request still in flight.
                        disposables.clear()
                    }
                }
            }
            .subscribe()
    }

    @SuppressLint("CheckResult")
    private fun loadDefaultConfig() {
        // take(1) reads only the first stored value. An empty value or no emission makes
        // singleOrError fail, and that failure switches to the bundled default. A non-empty stored
        // config is left untouched.
        settings.observeConfig()
            .take(1)
            .filter { it.isNotEmpty() }
            .singleOrError()
            .onErrorResumeNext {
                defaultConfig.getDefaultConfig()
                    .doOnSuccess {
                        settings.saveConfig(it)
                        ConfigLog.logFine("Default config ensured")
                    }
            }
            .subscribe(
                { },
                {
                    // Reached when the default asset is missing or unreadable; nothing is written
                    // to storage then.
                    ConfigLog.logSevere("Error DefaultConfig is invalid or missing: ${it.message}")
                }
            )
    }

}
