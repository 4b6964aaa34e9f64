/*
 * Exposes the limit-ad-tracking flag as a current value and as a stream.
 */
package app.consent.advertising

import io.reactivex.Observable

interface LatProvider {

    fun isLatEnabled(): Boolean
    fun observeLatEnabled(): Observable<Boolean>
}
