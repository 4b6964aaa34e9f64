/*
 * Contract for reading, writing and observing the current level attempt number.
 */
package level.attempts

import io.reactivex.Observable

internal interface LevelAttemptStore {

    var attempt: Int

    fun observeAttempt(): Observable<Int>
}
