/*
 * Keeps the current event-info config. It loads the config once from storage or a bundled asset,
 * then refreshes it from the network whenever a session reaches state 101 and the network is
 * available. Both paths go through applyConfig, which replaces the in-memory config and pushes its
 * aggregation set to aggregatedEventsSubject. completeSubject completes when the initial load step
 * ends. Lookups read whichever config is current, which is empty until the first successful parse.
 */
package e.h.c.eventinfo

import android.content.Context
import analytics.event.EventInfo
import analytics.logging.AnalyticsLog
import app.extensions.getVersionName
import app.extensions.readText
import app.identification.AdIdSource
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import app.network.ConnectionManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import org.apache.commons.csv.CSVFormat
import java.io.InputStreamReader

/**
 * Load config with session tracker and send it to subscribes.
 */
@Suppress("LongParameterList")
internal class EventInfoConfigManager(
    private val context: Context,
    sessionTracker: SessionManager,
    private val identificationApi: AdIdSource,
    private val settings: EventInfoConfigSettings,
    connectionManager: ConnectionManager = ConnectionManager.create(context),
    private val eventsFilename: String = "sdk/analytics_events.csv"
) {

    /**
     * Completes after the initial local load, or errors if reading the stored or asset config
     * throws.
     */
    private val completeSubject = CompletableSubject.create()

    /**
     * Emits the aggregation set after every successful parse, local or remote. Subscribers only
     * see emissions made after they subscribe.
     */
    private val aggregatedEventsSubject = PublishSubject.create<Set<String>>()

    /**
     * Replaced as a whole on each successful parse; a failed parse leaves the previous value in
     * place.
     */
    private var config: EventInfoConfig = EventInfoConfig.createEmpty()

    private val configDownloader = EventInfoConfigDownloader(
        context, connectionManager, context.getVersionName(), settings
    )

    init {
        // Reading and parsing both run on the io scheduler, because doOnSuccess sits upstream of
        // subscribeOn. Completion or error is then delivered on the main thread. The empty
        // handlers stop an error that handleError has already forwarded from reaching the global
        // error handler.
        Single.fromCallable { loadConfig() }
            .doOnSuccess { applyCachedConfig(it) }
            .subscribeOn(Schedulers.io())
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { completeStream() }
            .doOnError { handleError(it) }
            .subscribe({}, {})

        // For each session, every state 101 waits for the first available-network signal, reads
        // the app id and starts a download. Because flatMap is used, several downloads can run at
        // once.
        sessionTracker
            .sessionObservable()
            .flatMap { session ->
                sessionUpdates(session)
            }
            .filter { state ->
                isConnectedState(state)
            }
            .flatMap { state ->
                waitForConnection(connectionManager, state)
            }
            .map {
                getIdentificationId(it)
            }
            .flatMapCompletable {
                // Failures are turned into completion inside fetchRemoteConfig, so one failed
                // download does not end this subscription.
                fetchRemoteConfig(it)
            }
            .subscribe()
    }

    /**
     * Observe session state.
     */
    private fun sessionUpdates(session: Session): Observable<Int> {
        return session.asObservable()
    }

    /**
     * Checks for the session started state.
     */
    private fun isConnectedState(state: Int) = state == 101

    /**
     * On connect state observe network status.
     */
    private fun waitForConnection(connectionManager: ConnectionManager, state: Int): Observable<Boolean> {
        AnalyticsLog.logFine("[EventInfoConfig] Session started")
        return connectionManager
            .observeNetworkAvailable()
            .filter { isTrue(it) }
            .take(1)
    }

    /**
     * Passes only available network states.
     */
    private fun isTrue(value: Boolean): Boolean {
        return value
    }

    /**
     * Retrieve easy app id when network is available.
     */
    private fun getIdentificationId(connected: Boolean): String = identificationApi.easyAppId


    /**
     * Retrieve config from storage.
     * Use config from assets if it one is not exist.
     */
    private fun loadConfig(): String {
        // Example: a stored version of 1.2 and a current version of 1.3 clear the cache and record
        // 1.3. The asset file is then read instead of a config cached for the old version.
        if (settings.storedAppVersion != context.getVersionName()) {
            AnalyticsLog.logFine("[EventInfoConfig] app version changed, clear stored config")
            settings.cachedConfig = ""
            settings.storedAppVersion = context.getVersionName()
        }
        var configCsv = settings.cachedConfig
        if (configCsv.isNotEmpty()) {
            AnalyticsLog.logFine("[EventInfoConfig] Stored config found")
        } else {
            AnalyticsLog.logFine("[EventInfoConfig] Stored config not found, using default config from assets")
            // An exception here, such as a missing asset, reaches handleError through the init
            // chain.
            configCsv = context.assets.open(eventsFilename).readText()
        }
        return configCsv
    }

    /**
     * Apply cached config from storage.
     * Do not throw any errors.
     */
    private fun applyCachedConfig(cachedConfig: String) {
        applyConfig(cachedConfig, save = false)
    }

    /**
     * Notifies subscribers that the initial config is loaded.
     */
    private fun completeStream() {
        completeSubject.onComplete()
    }

    /**
     * Passes the error to both subjects.
     */
    private fun handleError(error: Throwable) {
        // After this, both subjects are terminated and ignore later emissions, including remote
        // config updates.
        aggregatedEventsSubject.onError(error)
        completeSubject.onError(error)
    }

    /**
     * Fetch config over a network.
     * Saves if successful.
     */
    private fun fetchRemoteConfig(easyAppId: String): Completable {
        AnalyticsLog.logFine("[EventInfoConfig] All conditions met: starting config request")
        // The download runs on the io scheduler. doOnError logs the failure before onErrorComplete
        // turns it, including a 304, into plain completion.
        return configDownloader.fetchConfig(easyAppId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { applyRemoteConfig(it) }
            .doOnError { logConfigError(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Logs a failed config update.
     */
    private fun logConfigError(error: Throwable) {
        AnalyticsLog.d("[EventInfoConfig] Config wasn't updated: ${error.message}")
    }

    /**
     * Apply config from network.
     */
    private fun applyRemoteConfig(configString: String) {
        AnalyticsLog.d("[EventInfoConfig] Config updated")
        applyConfig(configString, save = true)
    }

    /**
     * Apply [configString] and map it to event info objects.
     * Emits events to aggregate from snapshot to subject.
     */
    private fun applyConfig(configString: String, save: Boolean) {
        // Parsing runs inside runCatching, so any exception from the CSV reader or a record lookup
        // is logged and leaves both the config and the cache unchanged.
        configString.trim()
            .runCatching { parseConfig(this) }
            .onSuccess {
                if (save) {
                    // Only remote configs are cached, in trimmed form, so loadConfig reuses them
                    // while the app version stays the same.
                    settings.cachedConfig = configString.trim()
                }
                config = it
                // Subscribers get a fresh set on every successful apply, even when it equals the
                // previous one.
                aggregatedEventsSubject.onNext(it.getAggregationEvents())
            }
            .onFailure { error ->
                AnalyticsLog.w("[EventInfoConfig] cannot parse csv: $error")
            }
    }

    /**
     * Returns false for every name until a config has been parsed.
     */
    fun hasEvent(eventName: String): Boolean = config.getEventInfoMap().containsKey(eventName)

    fun getAggregatedEventsSubject(): PublishSubject<Set<String>> = aggregatedEventsSubject

    fun getEventInfo(eventName: String): EventInfo? {
        return config.getEventInfoMap()[eventName]
    }

    fun getCompleteSubject(): CompletableSubject = completeSubject

    /**
     * Read csv config from raw string.
     */
    private fun parseConfig(configText: String): EventInfoConfig {
        val eventInfoMap = mutableMapOf<String, EventInfo>()
        // withFirstRecordAsHeader makes the parser skip the file's first line. withHeader then
        // names the columns in EventColumn declaration order, so columns are matched by position,
        // not by the file's header text.
        val csvFormat: CSVFormat = CSVFormat.DEFAULT.withDelimiter(',')
            .withFirstRecordAsHeader()
            .withHeader(EventColumn::class.java)

        val records = csvFormat.parse(InputStreamReader(configText.byteInputStream()))

        val eventsToAggregate = mutableSetOf<String>()

        for (record in records) {
            val eventName = record[EventColumn.EVENT_NAME]
            val eventInfo = EventInfoParser.parseRecord(record)
            // A row with an empty name is skipped with a warning instead of failing the whole
            // parse.
            if (eventName.isNullOrEmpty() || eventInfo == null) {
                AnalyticsLog.w("[EventInfoConfig] Invalid csv record: $record")
                continue
            }
            // When an event name repeats, the info from its last row is kept.
            eventInfoMap[eventName] = eventInfo
            if(eventInfo.aggregate){
                eventsToAggregate.add(eventName)
            }
        }

        return DefaultEventInfoConfig(eventInfoMap, eventsToAggregate)
    }
}
