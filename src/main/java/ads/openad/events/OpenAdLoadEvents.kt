/*
 * Callbacks for each step of loading an ad and its failures.
 */
package ads.openad.events

interface OpenAdLoadEvents {
    fun onNeeded()
    fun onNeededFailed()

    fun onRequested()

    fun onCached()
    fun onLoadFailed()
}
