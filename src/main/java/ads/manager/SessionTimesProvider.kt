/*
 * Declares two Long getters, each returning one interval.
 */
package ads.manager

/**
 * Seconds since the last ANR ([getSessionStart]) and since the last crash ([getSessionEnd]).
 */
internal interface SessionTimesProvider {

    fun getSessionStart(): Long

    fun getSessionEnd(): Long
}
