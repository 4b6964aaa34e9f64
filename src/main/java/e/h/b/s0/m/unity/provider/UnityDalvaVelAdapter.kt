/*
 * Base for Unity post-bid providers. Subclasses choose which config to use, and this class derives
 * enablement from that config, readiness from the wrapper, and placement choice from the config's
 * sorted price table.
 */
package e.h.b.s0.m.unity.provider

import ads.unity.UnityWrapper
import e.h.b.s0.m.unity.dalvavel.UnityDalvaVelConfig
import app.sdk.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.ads.AdNetwork

/**
 * Base class for [DalvaVelProvider] implementations for Unity Post Bid ads.
 */
internal abstract class UnityDalvaVelAdapter(

    val unityWrapper: UnityWrapper

) : DalvaVelProvider {

    abstract override val config: UnityDalvaVelConfig

    override val adNetwork: AdNetwork = AdNetwork.UNITY_DALVAVEL

    override val isEnabled: Boolean
        get() = config.isEnabled

    override val isInitialized: Boolean
        get() = unityWrapper.isInitialized

    /**
     * Returns the smallest key not below priceFloor, together with its placement. It returns null
     * when the table is empty or the floor exceeds every key. For example, a floor of 3.0 with
     * keys 1.0 and 2.0 gives null.
     */
    fun findPlacement(priceFloor: Double): Pair<Double, String>? {
        return config.placements.entries
            .firstOrNull { priceFloor <= it.key }
            ?.let {
                Pair(it.key, it.value)
            }
    }

}
