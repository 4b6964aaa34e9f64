/*
 * Receives an A/B test group string to be reported elsewhere.
 */
package app.ads.impression.abtest

interface AbTestGroupSink {
    fun sendGroup(group: String)
}
