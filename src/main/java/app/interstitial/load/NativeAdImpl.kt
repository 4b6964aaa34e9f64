/*
 * Coordinates load cycles and tracked placements by reacting to four signals wired at
 * construction: the enabled toggle, application state, network availability and mediator
 * initialization. Every start request passes through canLoad. Config updates flow through
 * applyConfig to the toggle, to each load cycle and to the placements.
 */
package app.interstitial.load

import e.h.b.n0.f.config.NativeConfig
import e.h.b.n0.f.factory.NativeAdDi
import com.app.ads.units.nativead.log.NativeLogger
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CopyOnWriteArrayList

internal class NativeAdImpl(di: NativeAdDi) : NativeAd {

    private val toggle = di.toggle

    private val mediator = di.mediatorNativeAdManager

    private val applicationTracker = di.applicationTracker

    private val connectionManager = di.connectionManager

    private val dalvaVelManager = di.loadCycleDi

    private var config = di.initialConfig

    /**
     * A PublishSubject replays nothing, so a priceStream subscriber sees only prices emitted after
     * it subscribes.
     */
    private val priceSubject = PublishSubject.create<Double>()

    override val priceStream: Observable<Double> = this.priceSubject

    /**
     * Copy-on-write lists give each forEach its own snapshot, so entries can change mid-loop
     * without an exception.
     */
    private val loaders = CopyOnWriteArrayList<LoadCycle>()

    private val placements = CopyOnWriteArrayList<BannerAd>()

    init {
        // Only false emissions act. Whenever the toggle turns off, everything is torn down on the
        // main thread.
        toggle.observeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { !it }
            .doOnNext {
                destroyAll()
            }
            .subscribe()

        // State code 101 starts the cycles and 100 stops them. Any other code, null included, is
        // ignored.
        applicationTracker
            .asObservable(true)
            .doOnNext { state: Int? ->
                when (state) {
                    101 -> startLoadCycles()
                    100 -> stopAll()
                    else -> Unit
                }
            }
            .subscribe()

        // skip(1) drops the first emission, so only later emissions start or stop the cycles.
        connectionManager.observeNetworkAvailable()
            .skip(1L)
            .doOnNext { available ->
                if (available) {
                    startLoadCycles()
                } else {
                    stopAll()
                }
            }
            .subscribe()

        // The cycles start once, when initialization completes. Emitted items are not acted on.
        mediator.observeInitialization()
            .doOnComplete {
                startLoadCycles()
            }
            .subscribe()
    }

    override fun applyConfig(value: NativeConfig) {
        // An equal config returns early, so delivering the same config again does nothing.
        if (config == value) return
        NativeLogger.i("New config received: $value")
        this.config = value
        toggle.setServerEnabled(value.isEnabled())

        loaders.forEach { loadCycle: LoadCycle ->
            loadCycle.onConfigChanged(value)
        }

        // Only placements that are unloaded and whose placement is now disabled get destroyed. A
        // loaded ad on a disabled placement survives.
        placements.filter { !it.isLoaded() && !value.isPlacementEnabled(it.getPlacement()) }
            .forEach { placement ->
                placement.destroy()
            }
    }

    /**
     * Checks stop at the first failure, so only that reason is logged. For example, with the
     * server disabled and no network, only the server message appears.
     */
    private fun canLoad(): Boolean {
        if (!toggle.isServerEnabled()) {
            NativeLogger.i("Load attempt failed: disabled on server.")
            return false
        }
        if (!toggle.isClientEnabled()) {
            NativeLogger.i("Load attempt failed: disabled locally.")
            return false
        }
        if (!applicationTracker.isInForeground()) {
            NativeLogger.i("Load attempt failed: app in background.")
            return false
        }
        if (!mediator.isInitialized()) {
            NativeLogger.i("Load attempt failed: mediator not initialized.")
            return false
        }
        if (!connectionManager.isNetworkAvailable()) {
            NativeLogger.i("Load attempt failed: no connection.")
            return false
        }
        return true
    }

    private fun destroyAll() {
        loaders.forEach {
            it.destroy()
        }

        // Loaded placements are not destroyed, but clear() still drops them from tracking.
        placements.filter {
            !it.isLoaded()
        }.forEach {
            it.destroy()
        }

        placements.clear()
    }

    private fun stopAll() {
        loaders.forEach {
            it.stop()
        }
    }

    private fun startLoadCycles() {
        NativeLogger.i("Load cycles attempt")
        if (!canLoad()) return

        // When canLoad passes but no cycle is registered, the attempt ends with this log entry.
        if (loaders.isEmpty()) {
            NativeLogger.i("Load attempts failed: no active load cycles")
            return
        }

        loaders.forEach {
            it.start()
        }
    }
}
