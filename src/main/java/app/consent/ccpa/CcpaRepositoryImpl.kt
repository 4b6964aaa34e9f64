/*
 * CCPA repository over stored settings: it applies only in the California region and also carries
 * the privacy string.
 */
package app.consent.ccpa

import app.consent.data.BaseConsentRepository
import app.util.Clock
import io.reactivex.Observable
import region.applies.AppliesProvider
import region.applies.Region

class CcpaRepositoryImpl(
    private val prefs: CcpaSettings,
    private val appliesProvider: AppliesProvider,
    clock: Clock
) : BaseConsentRepository<CcpaState>(prefs, clock), CcpaRepository {

    override val enabled = true

    override fun isApplies(): Boolean = appliesProvider.getRegion() == Region.US_CA

    override val ccpaString: String?
        get() = prefs.ccpaString.takeIf { it.isSet }?.get()

    override fun setCcpaString(value: String) {
        prefs.ccpaString.set(value)
        notifyChanged()
    }

    /**
     * startWith gives each subscriber the current state at once; every later change, including a
     * new privacy string, reads the state again.
     */
    override fun observeState(): Observable<CcpaState> =
        stateChangedObservable.startWith(Unit).map { state }
}
