/*
 * Decides which consent page the app shows next and publishes that step through a BehaviorSubject
 * that screens observe. start() first resolves the user's region and UI group within a timeout,
 * then computes the first step; refresh() and reset() move the flow forward later. Once the
 * initial check has passed, session events with code 101 run a shorter region refresh, recompute
 * the step and reopen settings if a page is still pending. A separate merged stream rebuilds a
 * ConsentData snapshot whenever LAT, region, GDPR or CCPA state changes.
 */
package app.consent

import app.consent.advertising.LatProvider
import region.applies.AppliesProvider
import region.applies.Region
import consent.events2.GdprEvents
import consent.module.ConsentModule
import app.consent.ccpa.CcpaRepository
import app.consent.ccpa.CcpaState
import consent.gdpr.simple.ConsentStatus2
import consent.gdpr.simple.EasyConsentManager
import consent.migration.ConsentTracker
import consent.migration.ConsentState as GdprConsentState
import app.consent.ui.ConsentUiGroup
import app.consent.ui.ConsentUiTestProvider
import app.ui.text.isConsentActivity
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

internal class ConsentFlowImpl internal constructor(
    private val settings: ConsentComponents,
    private val logger: GdprEvents,
    private val easyManager: EasyConsentManager,
    private val gdprManager: ConsentTracker,
    private val ccpaManager: CcpaRepository,
    private val appliesProvider: AppliesProvider,
    private val latProvider: LatProvider,
    sessionTracker: SessionManager,
    private val activityTracker: ActivityQueries,
    private val consent: ConsentState,
    private val uiTestController: ConsentUiTestProvider
) : ConsentFlow {

    /**
     * A BehaviorSubject keeps the current step, so a screen that subscribes after it was published
     * still opens its page.
     */
    private val requestState = BehaviorSubject.create<ConsentRequestState>()

    /**
     * Reads the persisted initial-check flag on every access, so it turns true as soon as the
     * first FINISH is stored.
     */
    override val isEnabled: Boolean
        get() = settings.initialCheckPassedFlow.get()

    override val storage: ConsentUiGroup
        get() = settings.uiVariantFlow.get()

    init {
        // This is attached only while the flag is false, and it takes only the first FINISH, so
        // the flag is written once and later FINISH steps leave it alone.
        if (!settings.initialCheckPassedFlow.get()) {
            requestState
                .filter { it == ConsentRequestState.FINISH }
                .firstOrError()
                .subscribeBy(onSuccess = {
                    ConsentModule.d("[ConsentManager] initial check passed")
                    settings.initialCheckPassedFlow.set(true)
                })
        }

        // Each session's value stream is flattened. Only code 101 counts, and only after the
        // initial check has passed; switchMapSingle drops a refresh still in progress when a newer
        // 101 arrives.
        sessionTracker.sessionObservable()
            .flatMap { it.asObservable() }
            .filter { it == 101 && settings.initialCheckPassedFlow.get() }
            .doOnNext { ConsentModule.v("[ConsentManager] check for next show started") }
            .switchMapSingle {
                // updateRegionWithTimeout turns every error into completion, so the step is still
                // computed after a 1000 ms timeout. The step is pushed to requestState before the
                // filter below, so observers see FINISH too.
                updateRegionWithTimeout().andThen(
                    Single.fromCallable {
                        computeNextState()
                            .also { requestState.onNext(it) }
                    }
                )
            }
            .filter { it != ConsentRequestState.FINISH && !activityTracker.topActivity.isConsentActivity() }
            .doOnNext {
                ConsentModule.d("[ConsentManager] detected update consent should be shown")
                // Settings open only when a page is pending and the top activity is not already
                // the consent one, so a second consent screen is not stacked on top.
                consent.showSettings()
            }
            .subscribe()

        // CCPA is set to ACCEPTED on entering US_CA only while its state is UNKNOWN; once set, the
        // filter stops later region emissions from repeating it.
        appliesProvider.observeRegion()
            .filter { it == Region.US_CA && ccpaManager.state == CcpaState.UNKNOWN }
            .doOnNext {
                ConsentModule.d("[ConsentManager] CCPA consent accepted")
                ccpaManager.setState(CcpaState.ACCEPTED)
            }
            .subscribe()

        // skip(1) drops the first emission, so only later region changes are logged, and
        // distinctUntilChanged drops repeats of the same region.
        appliesProvider.observeRegion()
            .skip(1)
            .distinctUntilChanged()
            .subscribeBy(onNext = {
                logger.onGdprAppliesChanged()
            })

        latProvider.observeLatEnabled()
            .skip(1)
            .distinctUntilChanged()
            .subscribeBy(onNext = {
                logger.onLatStateChanged()
            })

        // asObservable first emits the stored value, which is false here; skip(1) drops it, so the
        // closed-screens event fires once, when the flag turns true.
        if (!(settings.initialCheckPassedFlow.get())) {
            settings.initialCheckPassedFlow.asObservable()
                .skip(1)
                .filter { it == true }
                .firstOrError()
                .subscribeBy(onSuccess = {
                    logger.onGdprScreensClosed()
                })
        }
    }

    override val consentConfig: EasyConsentManager = easyManager

    override val regionInfo: ConsentTracker = gdprManager

    override val consentStore: CcpaRepository = ccpaManager

    /**
     * startWith(Unit) builds a first snapshot at once, so LAT and region skip their first
     * emission. Any later trigger reads all ten values again, and distinctUntilChanged drops a
     * snapshot equal to the last one.
     */
    private val consentAds: Observable<ConsentData> =
        Observable.merge(
            latProvider.observeLatEnabled().skip(1).map { },
            appliesProvider.observeRegion().skip(1).map { },
            gdprManager.stateChangedObservable,
            ccpaManager.observeState(),
        )
            .startWith(Unit)
            .map<ConsentData> {
                ConsentDataImpl(
                    latProvider.isLatEnabled(),
                    appliesProvider.getRegion(),
                    ccpaManager.isApplies(),
                    ccpaManager.state,
                    ccpaManager.ccpaString,
                    gdprManager.isApplies(),
                    gdprManager.state,
                    gdprManager.tcString,
                    gdprManager.boolPartnerConsentMap,
                    gdprManager.iabPartnerConsent,
                )
            }
            .distinctUntilChanged()

    override fun observeState(): Observable<ConsentData> {
        return consentAds
    }

    override fun observeApplies(): Observable<Boolean> {
        return settings.initialCheckPassedFlow.asObservable()
    }

    /**
     * requestState keeps every step, but observers do not get the same step twice in a row.
     */
    override fun observeEvents(): Observable<ConsentRequestState> {
        return requestState
            .distinctUntilChanged()
    }

    private fun setUiVariant(variant: ConsentUiGroup) {
        settings.uiVariantFlow.set(variant)
    }

    override fun reset() {
        ConsentModule.d("[ConsentManager] ads consent provided")
        requestState.onNext(ConsentRequestState.FINISH)
    }

    /**
     * Easy consent is not checked here. Example: region EU, GDPR state UNKNOWN and LAT off gives
     * SHOW_ADS_CONSENT; any other mix gives FINISH.
     */
    override fun refresh() {
        ConsentModule.d("[ConsentManager] easy consent provided")
        if (needsAdsConsent()) {
            requestState.onNext(ConsentRequestState.SHOW_ADS_CONSENT)
        } else {
            requestState.onNext(ConsentRequestState.FINISH)
        }
    }

    override fun start(): Completable {
        ConsentModule.d("[ConsentManager] consent flow started")
        // Full detection runs when the region is UNKNOWN or the initial check has not passed;
        // otherwise the flow completes at once. In both cases the step is computed only on
        // completion.
        return if (appliesProvider.getRegion() == Region.UNKNOWN || !isEnabled) {
            detectRegionWithTimeout()
        } else {
            Completable.complete()
        }.doOnComplete {
            requestState.onNext(computeNextState())
        }
    }

    /**
     * LAT being on skips ads consent even in the EU.
     */
    private fun needsAdsConsent(): Boolean {
        return appliesProvider.getRegion() == Region.EU &&
                gdprManager.state == GdprConsentState.UNKNOWN &&
                !latProvider.isLatEnabled()
    }

    private fun needsEasyConsent(): Boolean {
        return easyManager.state == ConsentStatus2.UNKNOWN
    }

    /**
     * Easy consent comes first. Example: easy state UNKNOWN with region EU and GDPR UNKNOWN gives
     * SHOW_EASY_CONSENT; SHOW_ADS_CONSENT comes on a later call.
     */
    private fun computeNextState(): ConsentRequestState {
        return when {
            needsEasyConsent() -> ConsentRequestState.SHOW_EASY_CONSENT
            needsAdsConsent() -> ConsentRequestState.SHOW_ADS_CONSENT
            else -> ConsentRequestState.FINISH
        }
    }

    /**
     * Both parts run in parallel and both swallow errors, so this Completable never fails. The UI
     * group is saved only when it differs from the stored one; an UNKNOWN region is replaced by
     * EU.
     */
    private fun updateRegionWithTimeout(timeoutMillis: Long = 1000): Completable {
        ConsentModule.v("[ConsentManager] try update region with timeout=${timeoutMillis}ms")
        return Completable.mergeArray(
            uiTestController.groupMaybe
                .filter { storage != it }
                .doOnSuccess { variant ->
                    ConsentModule.i("[ConsentManager] User ui variant changed: $variant")
                    setUiVariant(variant)
                }.ignoreElement().onErrorComplete(),
            appliesProvider.refreshRegion()
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .doOnSuccess { region ->
                    ConsentModule.d("[ConsentManager] User region updated: $region")
                    if (region == Region.UNKNOWN) {
                        ConsentModule.d("[ConsentManager] region detection fallback to ${Region.EU}")
                        appliesProvider.setRegion(Region.EU)
                    }
                }.ignoreElement().onErrorComplete(),
        )
    }

    /**
     * A region timeout after 3000 ms falls back to the current region, and UNKNOWN becomes EU.
     * Errors from distribute() are not caught: they fail the result, and start() then skips
     * computing the step.
     */
    private fun detectRegionWithTimeout(timeoutMillis: Long = 3000): Completable {
        ConsentModule.v("[ConsentManager] try detect region with timeout=${timeoutMillis}ms")
        return Completable.mergeArray(
            uiTestController.distribute()
                .doOnSuccess { variant ->
                    ConsentModule.i("[ConsentManager] User successfully distributed: $variant")
                    setUiVariant(variant)
                }.ignoreElement(),
            appliesProvider.refreshRegion()
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .onErrorReturn { appliesProvider.getRegion() }
                .doOnSuccess { region ->
                    ConsentModule.d("[ConsentManager] User region detected: $region")
                    if (region == Region.UNKNOWN) {
                        ConsentModule.d("[ConsentManager] region detection fallback to ${Region.EU}")
                        appliesProvider.setRegion(Region.EU)
                    }
                }.ignoreElement(),
        )
    }
}
