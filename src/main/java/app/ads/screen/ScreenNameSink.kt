/*
 * Accepts a new screen name, which may be null.
 */
package app.ads.screen

interface ScreenNameSink {
    fun setScreenName(screenName: String?)
}
