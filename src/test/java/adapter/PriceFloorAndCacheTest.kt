/*
 * Pins down two pieces of bidding logic: PriceFloorCalculator, which rewrites the floor entry of a
 * comma-separated payload according to ad type and network, and BidCache, which holds a single bid
 * and drops it after ten minutes. The floor helper puts an id entry ahead of the floor, so the
 * rewrite has to leave other entries alone, and then returns only the floor text. The cache test
 * drives the expiry timer by advancing Robolectric's main looper clock.
 */
package adapter

import ads.manager.AdType
import android.os.Looper
import app.bidding.Bid
import cache.BidCache
import com.lorrafen.ads.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PriceFloorAndCacheTest {

    /**
     * Returns only the text after pf: once the rewrite is done; for example, 2.37 as a PUBNATIVE
     * banner gives 2.30.
     */
    private fun floor(price: String, adType: AdType, network: AdNetwork) =
        PriceFloorCalculator.applyPriceFloor("id:7,pf:$price", adType, "pf", network).substringAfter("pf:")

    @Test
    fun priceFloorBucketsFollowAdTypeAndNetwork() {
        // BidMachine banners: next 0.05 step below 1.5, next 0.1 step below 10
        assertEquals("0.25", floor("0.23", AdType.BANNER, AdNetwork.BIDMACHINE))
        // A value already on a step still moves up: 0.25 gives 0.3, not 0.25.
        assertEquals("0.3", floor("0.25", AdType.BANNER, AdNetwork.BIDMACHINE))
        assertEquals("2.4", floor("2.34", AdType.BANNER, AdNetwork.BIDMACHINE))
        assertEquals("10+", floor("12", AdType.BANNER, AdNetwork.BIDMACHINE))
        // other banners: cut to one decimal, bounded by 0.01 and 10.00
        assertEquals("0.01", floor("0.05", AdType.BANNER, AdNetwork.PUBNATIVE))
        assertEquals("2.30", floor("2.37", AdType.BANNER, AdNetwork.PUBNATIVE))
        assertEquals("10.00", floor("12", AdType.BANNER, AdNetwork.PUBNATIVE))
        // full-screen: steps of 1, 2 and 10
        assertEquals("36", floor("35", AdType.INTERSTITIAL, AdNetwork.AMAZON))
        assertEquals("60", floor("55", AdType.REWARDED, AdNetwork.AMAZON))
        assertEquals("100+", floor("150", AdType.INTERSTITIAL, AdNetwork.AMAZON))
        // other keys stay, a bid without the key is left alone
        assertEquals("id:7,pf:3", PriceFloorCalculator.applyPriceFloor("id:7,pf:2.5", AdType.INTERSTITIAL, "pf", AdNetwork.AMAZON))
        assertEquals("id:7", PriceFloorCalculator.applyPriceFloor("id:7", AdType.BANNER, "pf", AdNetwork.AMAZON))
    }

    @Test
    fun cachedBidExpiresAfterTenMinutesUnlessTakenOrReplaced() {
        var expired = 0
        val cache = BidCache(adType = AdType.BANNER, onBidExpired = { expired++ })
        val first = Bid(AdNetwork.AMAZON, "amazon_banner", 1f, "p")
        val second = Bid(AdNetwork.BIDMACHINE, "bidmachine_banner", 2f, "p")

        // replaceBid(null, x) stores x only while the cache is empty: the first call returns true,
        // and the second returns false because first is already held.
        assertTrue(cache.replaceBid(null, first))
        assertFalse(cache.replaceBid(null, second))
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.MINUTES)
        // Replacing first with second at 9 minutes succeeds and restarts the ten-minute timer, so
        // at 18 minutes in total second is still held and nothing has expired.
        assertTrue(cache.replaceBid(first, second))
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.MINUTES)
        assertSame(second, cache.getBid())
        assertEquals(0, expired)

        // One more minute makes ten since the replacement, so the bid is dropped and onBidExpired
        // fires once.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES)
        assertNull(cache.getBid())
        assertEquals(1, expired)

        cache.replaceBid(null, first)
        // clearBid hands back the held bid, and the 11 minutes that follow add no expiry.
        assertSame(first, cache.clearBid())
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.MINUTES)
        assertEquals(1, expired)
    }
}
