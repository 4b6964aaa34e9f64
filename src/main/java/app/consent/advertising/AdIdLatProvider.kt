/*
 * Keeps a stored limit-ad-tracking flag in step with the device advertising info and exposes it as
 * a current value and a change stream. Construction runs one refresh at once, then another on each
 * matching state from the application tracker. Each refresh fetches uncached ad info and writes
 * its flag into the shared preference, whose observable feeds observeLatEnabled.
 */
package app.consent.advertising

import com.f2prateek.rx.preferences2.Preference
import consent.module.ConsentModule
import app.identification.AdIdSource
import com.lorrafen.lifecycle.state.ApplicationStateSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.atomic.AtomicBoolean

internal class AdIdLatProvider(
    applicationTracker: ApplicationStateSource,
    settings: LatPreferenceSource,
    private val identification: AdIdSource
) : LatProvider {

    /**
     * Set while an ad-info request is in flight; it is cleared on both success and error so a
     * later trigger can refresh again.
     */
    private val refreshInProgress = AtomicBoolean(false)
    private val latPreference: Preference<Boolean> =
        settings.latPreference

    /**
     * Built once so every caller shares one stream; distinctUntilChanged drops writes of an
     * unchanged value, so storing true then true emits only once.
     */
    private val latStream = latPreference
        .asObservable()
        .distinctUntilChanged()

    init {
        // fromAction runs the first refresh synchronously when init subscribes, and andThen
        // subscribes to the tracker only after that action completes.
        Completable
            .fromAction {
                refreshLat()
            }
            .andThen(applicationTracker.asObservable(startWithLastKnownState = false).filter { state ->
                // 101: the application is in the foreground
                state == 101
            })
            .subscribeBy(onNext = {
                refreshLat()
            })
    }

    override fun isLatEnabled(): Boolean =
        latPreference.get()

    override fun observeLatEnabled(): Observable<Boolean> =
        latStream

    /**
     * Reads the limit-ad-tracking flag from the current advertising info and stores it.
     * Calls made while a refresh is running are skipped.
     */
    private fun refreshLat() {
        // compareAndSet lets only one caller move the guard from false to true, so overlapping
        // triggers never start two requests.
        if (!refreshInProgress.compareAndSet(false, true)) {
            ConsentModule.d("[LatProvider] Refresh already in progress, skipped")
            return
        }

        ConsentModule.d("[LatProvider] refresh started")
        identification.uncachedAdInfo
            .map {
                it.isLimitAdTrackingEnabled
            }
            .subscribeBy(
                onError = { error ->
                    ConsentModule.w("[LatProvider] Error on LAT refresh: ${error.message}")
                    refreshInProgress.set(false)
                },
                onSuccess = { isEnabled ->
                    ConsentModule.i("[LatProvider] LAT updated, isEnabled=$isEnabled")
                    setLatEnabled(isEnabled)
                    refreshInProgress.set(false)
                }
            )
    }

    private fun setLatEnabled(isEnabled: Boolean) {
        latPreference.set(isEnabled)
    }
}
