package com.lorrafen.lifecycle.state

import io.reactivex.Observable

/**
 * Reports whether the app is in the foreground and publishes changes between the two states.
 */
interface ApplicationStateSource {

    fun isInForeground(): Boolean

    /**
     * @param startWithLastKnownState - if true and the application is in foreground, emits FOREGROUND to just subscribed subscriber immediately
     */
    fun asObservable(startWithLastKnownState: Boolean = false): Observable<Int>

}
