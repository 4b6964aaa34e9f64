/*
 * ActivityAdTracker calls destroy on each tracker when unwrapping or when wrapping fails.
 */
package ad.safety.tracker

interface AdTracker {
    fun destroy()
}
