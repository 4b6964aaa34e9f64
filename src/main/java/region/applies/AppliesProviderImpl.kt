/*
 * Keeps the region, its source and the server vendor list version in preferences, and refreshes
 * them from the request manager. Each started session and each refreshRegion call runs refresh,
 * and a RefreshTracker gates refresh so overlapping triggers share one request. A successful
 * request writes all three preferences, and a failed one leaves them as they were. setRegion
 * stores a region as MANUAL, and the next successful refresh overwrites both the region and the
 * source with server values.
 */
package region.applies

import app.ui.text.RefreshTracker
import com.f2prateek.rx.preferences2.Preference
import consent.module.ConsentModule
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager

class AppliesProviderImpl(
        sessionTracker: SessionManager,
        settings: RegionSettings,
        private val requestManager: AppliesRequestManager
) : AppliesProvider {
    private val refreshState = RefreshTracker()
    private val regionPreference: Preference<Region> = settings.getRegion()
    private val regionSourcePreference: Preference<RegionSource> = settings.getRegionSource()
    private val serverGdprVendorListVersionPreference: Preference<Int> = settings.getServerGdprVendorListVersion()
    /**
     * distinctUntilChanged stops a repeated write of the same region, such as EU stored by two
     * refreshes in a row, from reaching subscribers a second time.
     */
    private val regionObservable: Observable<Region> = regionPreference.asObservable().distinctUntilChanged()

    /**
     * Each session's state stream is flattened into one stream, and every state code 101 starts a
     * refresh. Because flatMap merges the streams, states from earlier sessions still count.
     */
    init {
        val startedSessions = sessionTracker.sessionObservable()
                .flatMap(Session::asObservable)
                .filter { value: Int ->
                    isStartedState(value)
                }
        startedSessions.subscribeBy {
            refresh()
        }
    }

    override fun getRegionSource(): RegionSource {
        return regionSourcePreference.get()
    }

    override fun setRegion(value: Region) {
        // Marks the region as chosen by hand, so RegionDetectionProvider reports "no_response"
        // until a successful refresh sets SERVER again.
        regionSourcePreference.set(RegionSource.MANUAL)
        regionPreference.set(value)
    }

    override fun observeRegion(): Observable<Region> {
        return regionObservable
    }

    override fun getServerGdprVendorListVersion(): Int {
        return serverGdprVendorListVersionPreference.get()
    }

    override fun refreshRegion(): Single<Region> {
        // The region is read from preferences only after awaitRefresh emits. refresh updates
        // nothing on error, so a failed request yields the region that was stored before it.
        val regionSingle = Single.fromCallable { refresh() }
                .flatMap { refreshState.awaitRefresh() }
                .flatMap { Single.just(regionPreference.get()) }
        return regionSingle
    }

    override fun observeServerGdprVendorListVersion(): Observable<Int> {
        return serverGdprVendorListVersionPreference.asObservable()
    }

    override fun getRegion(): Region {
        return regionPreference.get()
    }

    private fun refresh() {
        // When tryStartRefresh returns false, the call returns without sending a request, so a
        // session start during refreshRegion adds no second request.
        if (!refreshState.tryStartRefresh()) {
            ConsentModule.logFine("[AppliesProvider] Refresh already in progress, skipped")
            return
        }
        ConsentModule.logFine("[AppliesProvider] refresh started")
        requestManager.requestAppliesData().subscribeBy({ error: Throwable ->
            ConsentModule.logFine("[AppliesProvider] Error on Applies refresh: ${error.message}")
            // finishRefresh is called on both the error path and the success path, so the tracker
            // is released whether or not the request succeeds.
            refreshState.finishRefresh()
        }) { appliesData: AppliesData ->
            ConsentModule.logConfig("[AppliesProvider] Applies data updated, data=$appliesData")
            // SERVER is written on every success, so any success overrides a region chosen through
            // setRegion.
            regionSourcePreference.set(RegionSource.SERVER)
            regionPreference.set(appliesData.region)
            serverGdprVendorListVersionPreference.set(appliesData.gdprVendorListVersion)
            refreshState.finishRefresh()
        }
    }

    // 101 is the session state code for a started session
    private fun isStartedState(value: Int): Boolean {
        return value == 101
    }
}
