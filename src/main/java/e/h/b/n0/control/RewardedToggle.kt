/*
 * Declares independently settable client and server flags plus a stream of enabled-state values.
 */
package e.h.b.n0.control

import io.reactivex.Observable

interface RewardedToggle {

    fun isServerEnabled(): Boolean

    fun isClientEnabled(): Boolean

    fun setClientEnabled(isEnabled: Boolean)

    fun setServerEnabled(isEnabled: Boolean)

    fun observeEnabled(): Observable<Boolean>
}
