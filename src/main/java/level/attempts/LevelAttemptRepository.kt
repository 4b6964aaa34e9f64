/*
 * Keeps the level attempt count in an Rx preference: reads and writes go straight to it, and
 * observing streams its changes.
 */
package level.attempts

import io.reactivex.Observable

internal class LevelAttemptRepository(
    private val settings: LevelAttemptSettings
) : LevelAttemptStore {

    override var attempt: Int
        get() = settings.levelAttempt.get()
        set(value) {
            settings.levelAttempt.set(value)
        }

    override fun observeAttempt(): Observable<Int> {
        return settings.levelAttempt.asObservable()
    }
}
