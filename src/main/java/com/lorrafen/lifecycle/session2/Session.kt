/*
 * Read-only view of a session: its id, its current state code and a stream of its states.
 */
package com.lorrafen.lifecycle.session2

import io.reactivex.Observable

interface Session {

    val id: Int

    val state: Int

    fun asObservable(): Observable<Int>

}
