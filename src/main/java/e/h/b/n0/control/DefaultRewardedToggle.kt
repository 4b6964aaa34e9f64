/*
 * Keeps client and server flags in atomics and counts rewarded ads as enabled only when both are
 * set. Every real change to either flag pushes the combined value into a BehaviorSubject that
 * observeEnabled exposes.
 */
package e.h.b.n0.control

import app.logging.BaseLogger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

internal class DefaultRewardedToggle(
    initialClient: Boolean = false,
    initialServer: Boolean = false,
    private val log: BaseLogger
) : RewardedToggle {

    private val clientEnabled = AtomicBoolean(initialClient)
    private val serverEnabled = AtomicBoolean(initialServer)

    /**
     * Declared after both flags, so the seed reads their initial values.
     */
    private val stateSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(isEnabled())

    override fun isServerEnabled(): Boolean {
        return serverEnabled.get()
    }

    override fun isClientEnabled(): Boolean {
        return clientEnabled.get()
    }

    override fun setClientEnabled(isEnabled: Boolean) {
        log.logInfo("Client ${if (isEnabled) "enable" else "disable"} called")
        // compareAndSet succeeds only when the flag actually flips; a repeated call just logs a
        // warning.
        if (clientEnabled.compareAndSet(!isEnabled, isEnabled)) {
            stateSubject.onNext(isEnabled())
        } else {
            log.logWarning("Already ${if (isEnabled) "enabled" else "disabled"}")
        }
    }

    override fun setServerEnabled(isEnabled: Boolean) {
        if (serverEnabled.compareAndSet(!isEnabled, isEnabled)) {
            log.logInfo("Server ${if (isEnabled) "enable" else "disable"} called")
            stateSubject.onNext(isEnabled())
        }
    }

    /**
     * Emits nothing while the combined state is false, then every change from the first true on.
     * With both flags false, enabling server then client emits true, and disabling client later
     * emits false.
     */
    override fun observeEnabled(): Observable<Boolean> {
        return stateSubject
            .distinctUntilChanged()
            // skip default disabled state
            .skipWhile { it.isDisabled }
    }

    fun isEnabled() = isClientEnabled() && isServerEnabled()

    private val Boolean.isDisabled: Boolean
        get() = this == false
}
