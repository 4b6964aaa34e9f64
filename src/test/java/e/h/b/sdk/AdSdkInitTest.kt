/*
 * Checks that ad network wrappers come up from their configs: the Unity wrapper initialises once
 * the main looper runs and its interstitial adapter picks placements from a floor map, the Miterix
 * and IronSource initialisers are ready right after construction, and the AdColony wrapper
 * initialises on the first enabled config and keeps it.
 */
package e.h.b.sdk

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.unity.UnityWrapperImpl
import app.ads.init.IronSourceInitializer
import app.ads.miterix.MiterixInitializer
import app.ads.miterix.config.MiterixConfigImpl
import com.adcolony.sdk.AdColony
import com.ironsource.mediationsdk.IronSource
import com.unity3d.ads.UnityAds
import e.h.b.auction.AdNetworkAuctionConfigImpl
import e.h.b.s0.m.unity.config.UnityConfigImpl
import e.h.b.s0.m.unity.dalvavel.UnityDalvaVelConfigImpl
import e.h.b.s0.m.unity.interstitial.UnityInterstitialConfigAdapter
import e.h.b.sdk.adcolony.AdColonySdk
import e.h.b.sdk.adcolony.config.AdColonyConfigImpl
import miterix.config.MiterixDalvaVelConfigImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TreeMap

@RunWith(RobolectricTestRunner::class)
class AdSdkInitTest {

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun networksInitialiseWithTheirManifestIdsAndUnityPostBidFindsPlacementByFloor() {
        val placements = UnityDalvaVelConfigImpl(true, TreeMap(mapOf(1.0 to "p1", 5.0 to "p5")), AdNetworkAuctionConfigImpl(0.1, 1))
        val unity = UnityWrapperImpl(app, UnityConfigImpl(true, placements, placements))
        // Runs the callbacks queued on the main looper, so the wrapper's initialisation has
        // completed before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(unity.isInitialized && UnityAds.isInitialized())
        val unityPostBid = UnityInterstitialConfigAdapter(unity)
        assertTrue(unityPostBid.isEnabled && unityPostBid.isInitialized)
        // With floors 1.0 and 5.0, a price of 1.5 gets the entry with the lowest floor at or above
        // it, 5.0, and 6.0 gets null because no floor reaches it.
        assertEquals(5.0 to "p5", unityPostBid.findPlacement(1.5))
        assertEquals(null, unityPostBid.findPlacement(6.0))

        val spots = MiterixDalvaVelConfigImpl(true, TreeMap(mapOf(2.0 to "s2")), AdNetworkAuctionConfigImpl(0.1, 1))
        assertTrue(MiterixInitializer(MiterixConfigImpl(true, spots, spots), app).isInitialized)

        IronSourceInitializer(app)
        assertEquals(setOf(IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO), IronSource.initializedAdUnits)
    }

    @Test
    fun adColonyConfiguresOnceEnabledAndIgnoresLaterConfigs() {
        val sdk = AdColonySdk(AdColonyConfigImpl(false, "app", "inter-1", "rewarded-1"), app)
        assertFalse(sdk.isInitialized)
        // Assigning an enabled config in place of the disabled one initialises the wrapper; the
        // next enabled config is dropped, so the zone ids and the getter still hold the second
        // config's values.
        sdk.config = AdColonyConfigImpl(true, "app", "inter-2", "rewarded-2")
        assertTrue(sdk.isInitialized)
        sdk.config = AdColonyConfigImpl(true, "app", "inter-3", "rewarded-3")
        assertEquals(listOf("inter-2", "rewarded-2"), AdColony.zoneIds)
        assertEquals("inter-2", sdk.config.interstitialZoneId)
    }
}
