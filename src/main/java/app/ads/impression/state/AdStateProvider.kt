/*
 * Read-only pair of stability timings; implementations supply both values and callers only read
 * them.
 */
package app.ads.impression.state

/**
 * Times the ads analytics reports about the app's stability: [sessionStart] is the time since the
 * last ANR and [sessionEnd] the time since the last crash, both in seconds.
 */
internal interface AdStateProvider {
    val sessionStart: Long
    val sessionEnd: Long
}
