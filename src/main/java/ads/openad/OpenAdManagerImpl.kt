/*
 * Holds at most one open ad and reloads whenever a trigger fires. The triggers are the toggle
 * turning on, the app tracker reporting 101, a later network-available signal, an ad's end state,
 * and the retry timer after a failed load. Every trigger goes through tryLoad, whose checks decide
 * whether a load starts. Load results, retry timers and ad states are observed on the main thread,
 * where they update currentAd and the disposables.
 */
package ads.openad

import ads.openad.config.OpenAdConfig
import app.openad.config.OpenAdModuleInfo
import app.openad.di.OpenAdDependencies
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Keeps one open ad cached: it loads on enable, on foreground (101), when the network comes back
 * and on retry after a failed load, and shows the cached ad over the resumed activity.
 */
internal class OpenAdManagerImpl(di: OpenAdDependencies) : OpenAdManager {

    private val toggle = di.toggle
    private val impressionIdHolder = di.impressionIdHolder
    private val retryTimeout = di.retryTimeout
    private val provider = di.openAdProvider
    private val logger = di.logger
    private val applicationTracker = di.applicationTracker
    private val activityTracker = di.activityTracker
    private val connectionManager = di.connectionManager
    private val callback = di.callback

    private var config: OpenAdConfig = di.initialConfig

    /**
     * True from the start of a load until onLoaded or onDisabled resets it; together with
     * currentAd it keeps a second load from starting.
     */
    @Volatile
    private var loading = false

    private var currentAd: OpenAd? = null
    private var loadDisposable: Disposable? = null
    private var retryDisposable: Disposable? = null

    init {
        // The subscriptions made here are not kept, so they last as long as their sources emit. A
        // true value tries a load; a false value drops an unshown ad and cancels pending work.
        toggle.observeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (it) tryLoad() else onDisabled() }
            .subscribe()

        applicationTracker.asObservable(startWithLastKnownState = true)
            .doOnNext {
                when (it) {
                    101 -> tryLoad()
                    100 -> cancelRetry()
                }
            }
            .subscribe()

        // skip(1) ignores the first value emitted and filter passes only true, so a load is tried
        // only when availability is reported after that first value.
        connectionManager.observeNetworkAvailable()
            .skip(1L)
            .filter { it }
            .doOnNext { tryLoad() }
            .subscribe()
    }

    override fun enable() = toggle.setClientEnabled(true)

    override fun disable() = toggle.setClientEnabled(false)

    /**
     * Cached means an ad is held that is not on screen yet.
     */
    override fun isLoaded(): Boolean = currentAd?.isLoaded() == false

    override fun getState(): Observable<Int> = callback.state

    override fun setConfig(config: OpenAdConfig) {
        // Compared with equals, so pushing an equal config again neither logs nor touches the
        // toggle or the retry strategy.
        if (this.config == config) {
            return
        }
        OpenAdModuleInfo.logInfo("New config received: $config")
        this.config = config
        toggle.setServerEnabled(config.isEnabled)
        retryTimeout.setStrategy(config.retryStrategy)
    }

    override fun canShow(): Boolean {
        logger.onNeeded()
        val activity = activityTracker.resumedActivity
        val ad = currentAd
        // The first failing check names the issue and later checks are not evaluated, so show runs
        // only after all earlier checks pass. With an ad already on screen, the result is "already
        // showing" and show is not called.
        val issue = when {
            !toggle.isServerEnabled() -> "disabled on server"
            !toggle.isClientEnabled() -> "disabled locally"
            activity == null -> "no resumed activity"
            ad == null -> "not cached"
            ad.isLoaded() -> "already showing"
            !ad.show(activity) -> "show refused"
            else -> null
        }
        if (issue != null) {
            OpenAdModuleInfo.logInfo("Show attempt failed: $issue")
            logger.onNeededFailed()
        }
        return issue == null
    }

    private fun onDisabled() {
        loadDisposable?.dispose()
        loadDisposable = null
        loading = false
        cancelRetry()
        // A cached ad that is not on screen is dropped; one on screen ends through its states.
        if (isLoaded()) {
            setCurrentAd(null)
        }
    }

    private fun tryLoad() {
        // Every attempt cancels the pending retry first, even one that is then skipped. A skipped
        // attempt therefore leaves no timer, and the next load waits for another trigger.
        cancelRetry()
        when {
            !toggle.isServerEnabled() || !toggle.isClientEnabled() -> OpenAdModuleInfo.logInfo("Load attempt failed: disabled")
            !applicationTracker.isInForeground() -> OpenAdModuleInfo.logInfo("Load attempt failed: app in background")
            !connectionManager.isNetworkAvailable() -> OpenAdModuleInfo.logInfo("Load attempt failed: no connection")
            // An ad on screen still counts as held, so no new load starts until its end state
            // clears currentAd.
            loading || currentAd != null -> OpenAdModuleInfo.logFine("Load attempt skipped: loading or loaded")
            else -> {
                loading = true
                logger.onRequested()
                // A stream error is turned into a Failure carrying the throwable's text, so
                // onLoaded handles both outcomes.
                loadDisposable = provider.load(impressionIdHolder.id, config.adUnitId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onLoaded) { onLoaded(OpenAdResult.Failure(it.toString())) }
            }
        }
    }

    private fun onLoaded(result: OpenAdResult) {
        OpenAdModuleInfo.logInfo("Load finished: $result")
        loading = false
        loadDisposable = null
        if (result is OpenAdResult.Success) {
            setCurrentAd(result.openAd)
            logger.onCached()
            retryTimeout.reset()
        } else {
            logger.onLoadFailed()
            // Each failure asks retryTimeout for another delay in milliseconds, and each success
            // resets it, so its strategy starts over after a load succeeds.
            val delay = retryTimeout.nextDelay()
            retryDisposable = Completable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tryLoad() }
        }
    }

    private fun cancelRetry() {
        retryDisposable?.dispose()
        retryDisposable = null
    }

    /**
     * The previous ad is destroyed, so one ad is held at a time; each new ad gets a new impression
     * id.
     */
    private fun setCurrentAd(ad: OpenAd?) {
        currentAd?.destroy()
        currentAd = ad
        ad ?: return
        impressionIdHolder.reset()
        // The states subscription is not kept, so a replaced ad's states still arrive; the
        // currentAd === ad check stops them from clearing the newer ad.
        ad.states
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onStateChanged(ad, it) }
            .subscribe()
    }

    // Ad state codes: 1 expired, 4 playback error and 6 closed end the ad and start a new load.
    private fun onStateChanged(ad: OpenAd, state: Int) {
        // Example: when the held ad emits 6, the event is dispatched, the ad is destroyed and
        // cleared, and tryLoad starts a new load if the toggles, foreground state and network
        // allow it.
        when (state) {
            1, 4, 6 -> {
                callback.dispatchEvent(state)
                if (currentAd === ad) {
                    setCurrentAd(null)
                }
                tryLoad()
            }
            // Code 7 is forwarded only while no ad is held; every other code is forwarded
            // unchanged.
            7 -> if (currentAd == null) callback.dispatchEvent(state)
            else -> callback.dispatchEvent(state)
        }
    }
}
