/*
 * Stores the A/B group, a scheduled session id and a send threshold.
 */
package app.ads.impression.abtest

internal interface AbTestSettings {

    fun setScheduledSession(sessionId: Int)

    val sendThreshold: Int


    fun setGroup(group: String)

    val group: String
}
