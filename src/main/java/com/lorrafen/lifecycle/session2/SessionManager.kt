/*
 * Contract for exposing the current session, a stream of sessions and whether one is active.
 */
package com.lorrafen.lifecycle.session2

import io.reactivex.Observable

interface SessionManager {

    val session: Session

    fun sessionObservable(): Observable<Session>

    fun activeObservable(): Observable<Boolean>

    fun isActive(): Boolean

}
