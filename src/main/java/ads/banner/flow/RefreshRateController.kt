/*
 * Picks the active refresh strategy from a list using a barrier count, and that strategy supplies
 * the precache and show timings. The count rises through incrementBarrier, can be set directly,
 * and returns to zero whenever a session emits state 104. Each change to the count or the list
 * runs the selection again.
 */
package ads.banner.flow

import ads.banner.config.BannerRefreshStrategy
import ads.banner2.AdLog
import com.lorrafen.ads.AdNetwork
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager

internal class RefreshRateController(
    strategy: List<BannerRefreshStrategy>,
    sessionTracker: SessionManager
) {

    private var strategies: List<BannerRefreshStrategy> = strategy

    /**
     * This field starts on the last entry before any barrier has been applied, so an empty list
     * throws here.
     */
    private var currentStrategy: BannerRefreshStrategy = strategy.last()
        set(value) {
            if (field == value) {
                return
            }
            field = value
            AdLog.logFine("[RefreshRate] strategy changed to: $value")
        }

    private var barrierCount: Int = 0

    init {
        // Reset the barrier on session state 104.
        sessionTracker.sessionObservable()
            .flatMap(Session::asObservable)
            .filter { it == 104 }
            .doOnNext {
                resetBarrier()
            }
            .subscribe()
    }

    val precacheTimeoutMillis: Long
        get() = currentStrategy.precacheTimeLoadMillis.also {
            AdLog.logFine("[RefreshRate] PrecacheTimeoutMillis: $it")
        }

    fun getTimeShowMillis(network: AdNetwork?) =
        currentStrategy.getTimeShowMillis(network)
            .also {
                AdLog.logFine("[RefreshRate] TimeShowMillis: $it")
            }

    /**
     * The barrier value determines the current strategy.
     */
    fun incrementBarrier() {
        setBarrierCount(barrierCount + 1)
        AdLog.logConfig("[RefreshRate] barrier count increased: $barrierCount")
    }

    fun resetBarrier() {
        AdLog.logConfig("[RefreshRate] reset barrier")
        setBarrierCount(0)
    }

    fun setBarrierCount(count: Int) {
        barrierCount = count
        updateStrategy()
    }

    fun setStrategies(value: List<BannerRefreshStrategy>) {
        strategies = value
        updateStrategy()
    }

    private fun updateStrategy() {
        // Picks the last entry in list order whose switchBarrier is at or below the count. For
        // example, with barriers 0, 2 and 5 and a count of 3, this picks the entry with barrier 2.
        // If no entry matches, last throws NoSuchElementException.
        currentStrategy = strategies.last { strategy ->
            strategy.switchBarrier <= barrierCount
        }
    }

}
