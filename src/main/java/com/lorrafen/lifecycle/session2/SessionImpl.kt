/*
 * Holds one session's ids and its current state. Every change is logged and emitted on a
 * BehaviorSubject, so new subscribers first receive the latest state.
 */
package com.lorrafen.lifecycle.session2

import com.lorrafen.lifecycle.log.LifecycleLog
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SessionImpl(
    sessionIds: Pair<Int, Int>,
    initialState: Int
) : Session {

    private val sessionId = sessionIds.first
    /**
     * Second element of the id pair passed in; toString shows it alongside id.
     */
    val vid = sessionIds.second

    private var _state: Int = initialState
    override val state: Int get() = _state

    /**
     * True for MAY_STOP and MERGED as well as STARTED.
     */
    fun isActive() = state != SessionState.STOPPED

    private val stateSubject = BehaviorSubject.createDefault(initialState)

    override fun asObservable(): Observable<Int> {
        return stateSubject
    }

    /**
     * There is no equality check, so setting the same state again still logs and emits it.
     */
    fun setState(newState: Int) {
        _state = newState
        LifecycleLog.logInfo(toString())
        stateSubject.onNext(_state)
    }

    override fun toString(): String {
        return "[Session] ${SessionState.describe(state)}: id=$id, vid=$vid"
    }

    init {
        LifecycleLog.logInfo(toString())
    }

    override val id: Int get() = sessionId
}
