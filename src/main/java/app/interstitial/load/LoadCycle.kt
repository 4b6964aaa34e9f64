/*
 * Contract for a restartable load loop that follows config updates.
 */
package app.interstitial.load

import e.h.b.n0.f.config.NativeConfig

internal interface LoadCycle {
    fun start()

    fun stop()

    fun destroy()

    fun onConfigChanged(value: NativeConfig)
}
