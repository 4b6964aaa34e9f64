/*
 * Exposes the level attempt count as an integer Rx preference.
 */
package level.attempts

import com.f2prateek.rx.preferences2.Preference

internal interface LevelAttemptSettings {

    val levelAttempt: Preference<Int>
}
