/*
 * A screen name source that exposes the current and previous names, both nullable.
 */
package app.ads.screen

interface ScreenNameProvider : ScreenNameSink {
    val previousScreen: String?
    val currentScreen: String?
}
