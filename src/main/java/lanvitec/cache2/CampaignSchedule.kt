/*
 * Campaign schedule: a campaign is due at session start and every interval sessions after, so
 * start 3 and interval 2 give 3, 5, 7; a non-positive start or interval means never.
 */
package lanvitec.cache2

import com.lorrafen.lanvitec.model.Campaign

public fun Campaign.isShowDay(sessionNumber: Int): Boolean {
    return if (interval <= 0 || start <= 0) {
        false
    } else {
        if (sessionNumber < start) {
            false
        } else {
            (sessionNumber - start) % interval == 0
        }
    }
}

public fun Campaign.nextShowSession(sessionNumber: Int): Int {
    if (interval <= 0
            || start <= 0
            || sessionNumber <= 0
    ) return -1
    if (sessionNumber < start) return start
    val sessionsPast = sessionNumber - start

    val periodsFloored = sessionsPast / interval
    val periodsCeiled = periodsFloored + 1
    // The result is always after sessionNumber: session 5 gives 7, even though 5 is itself a show
    // day.
    return start + periodsCeiled * interval
}
