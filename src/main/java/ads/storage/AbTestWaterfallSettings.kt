/*
 * Implements AbTestSettings over two stored properties. Implementers supply sessionToSend and
 * currentGroup, and the default members read and write them directly, so sendThreshold is
 * sessionToSend and group is currentGroup.
 */
package ads.storage

import app.ads.impression.abtest.AbTestSettings

/**
 * Stored state of the "ab_waterfall" group send: the session at which the group is due
 * ([sessionToSend], 0 when nothing is due) and the last group set ([currentGroup]).
 */
internal interface AbTestWaterfallSettings : AbTestSettings {

    var sessionToSend: Int
    var currentGroup: String

    override fun setScheduledSession(sessionId: Int) {
        sessionToSend = sessionId
    }

    override val sendThreshold: Int
        get() = sessionToSend

    override fun setGroup(group: String) {
        currentGroup = group
    }

    override val group: String
        get() = currentGroup
}
