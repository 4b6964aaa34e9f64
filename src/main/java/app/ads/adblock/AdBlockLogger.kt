/*
 * Declares the sink that AdBlockTracker calls when it reports a detected ad block.
 */
package app.ads.adblock

internal interface AdBlockLogger {
    fun logAdBlockDetected()
}
