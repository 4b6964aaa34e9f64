package app.consent.data

import io.reactivex.Observable

/**
 * A stored consent decision: read, change and observe it.
 */
interface ConsentRepository<T : StoredConsentState> {

    /** False when this regulation is switched off as a whole. */
    val enabled: Boolean

    /**
     * Read from storage on each access in BaseConsentRepository.
     */
    val state: T

    /**
     * Stores a new decision; BaseConsentRepository also updates the change times and emits on
     * stateChangedObservable.
     */
    fun setState(state: T)

    /** Time of the last change, 0 when never changed. */
    val timestamp: Long

    /** True when the regulation applies to this user. */
    fun isApplies(): Boolean

    /** Emits on every change of the state or of what the repository reports. */
    val stateChangedObservable: Observable<Unit>
}
