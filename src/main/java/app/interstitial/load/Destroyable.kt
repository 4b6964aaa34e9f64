/*
 * Contract for objects that release their resources when destroyed.
 */
package app.interstitial.load

internal interface Destroyable {
    fun destroy()
}
