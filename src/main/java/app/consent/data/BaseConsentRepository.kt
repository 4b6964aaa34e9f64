/*
 * Shared consent repository logic: reads the decision from settings, and on each write stamps the
 * change times and emits a change signal.
 */
package app.consent.data

import app.util.Clock
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * [ConsentRepository] over [ConsentSettings]: a new state stamps the first (once) and last change
 * time and notifies observers.
 */
abstract class BaseConsentRepository<T : StoredConsentState>(
    private val settings: ConsentSettings<T>,
    private val clock: Clock
) : ConsentRepository<T> {

    /**
     * Publish only, with no replay, so subscribers see only the changes made after they subscribe.
     */
    private val changes = PublishSubject.create<Unit>()

    override val state: T
        get() = settings.getState().get()

    override fun setState(state: T) {
        val now = clock.now()
        // The first-change time is written once and kept across all later writes.
        if (!settings.firstModifiedTimestamp.isSet) {
            settings.firstModifiedTimestamp.set(now)
        }
        settings.lastModifiedTimestamp.set(now)
        settings.getState().set(state)
        // Emitted after the state is stored, so observers that read state get the new value.
        notifyChanged()
    }

    override val timestamp: Long
        get() = settings.lastModifiedTimestamp.get()

    override fun isApplies(): Boolean = enabled

    override val stateChangedObservable: Observable<Unit>
        get() = changes

    protected fun notifyChanged() {
        changes.onNext(Unit)
    }
}
