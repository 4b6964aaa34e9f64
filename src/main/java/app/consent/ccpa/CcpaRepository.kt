package app.consent.ccpa

import app.consent.data.ConsentRepository
import io.reactivex.Observable

/**
 * The CCPA decision: it applies to users in California.
 */
interface CcpaRepository : ConsentRepository<CcpaState> {

    /** IAB US privacy string, null until the server sent one. */
    val ccpaString: String?

    fun setCcpaString(value: String)

    /** The state now and after each change. */
    fun observeState(): Observable<CcpaState>
}
