/*
 * Tests DalvaVel auctions with fake adapters that either answer at once with a test ad or never
 * answer. The first test runs the interstitial controller's auction over several networks. The
 * second runs DalvaVelAuction directly on a TestScheduler to cover the early end, the timeout and
 * the disabled case. Priority is compared before price, and losing ads must be destroyed.
 */
package ad.auction

import android.app.Activity
import ads.banner.BannerAd
import ads.interstitial.flow.Ad2
import ads.manager.AdType
import app.ads.impression.ImpressionData
import app.ads.impression.ImpressionDataImpl
import app.ads.impression.StringImpressionId
import app.sdk.ads.dalvavel.provider.DalvaVelProvider
import app.util.SystemClock2
import com.lorrafen.ads.AdNetwork
import dalvavel.AbstractDalvaVelAdapter
import dalvavel.AdapterFactory
import dalvavel.DalvaVelRequestResult
import e.h.b.auction.AdNetworkAuctionConfigImpl
import e.h.b.auction.DalvaVelConfig
import e.h.b.t0.config.DalvaVelConfigImpl
import e.h.b.t0.interstitial.InterstitialDalvaVelAdapterBase
import e.h.b.t0.interstitial.InterstitialDalvaVelControllerImpl
import e.h.b.t0.interstitial.InterstitialDalvaVelParams
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DalvaVelAuctionTest {

    /**
     * Provider stub whose config carries the step and priority the auction reads. Its enabled flag
     * is mirrored in both the provider and its config.
     */
    private class Network(
        override val adNetwork: AdNetwork,
        step: Double,
        priority: Int,
        override val isEnabled: Boolean = true
    ) : DalvaVelProvider {
        /**
         * Always initialised, so only isEnabled decides whether a network takes part.
         */
        override val isInitialized = true
        override val config = object : DalvaVelConfig {
            override val auctionConfig = AdNetworkAuctionConfigImpl(step, priority)
            override val isEnabled = this@Network.isEnabled
        }
    }

    /**
     * The impression's revenue is the bid price, so the winner's revenue shows which price won.
     */
    private fun impression(network: AdNetwork, price: Double): ImpressionData = ImpressionDataImpl(
        adType = AdType.INTERSTITIAL, id = StringImpressionId("imp"), revenue = price,
        timestamp = 0, loadTime = 0, network = network, adUnit = network.value
    )

    private class TestAd(private val data: ImpressionData) : Ad2, BannerAd {
        // Set by destroy; the tests read it to check that losing ads were destroyed.
        var destroyed = false
        override val impressionData get() = data
        override val isShowing = false
        override fun show() = false
        override fun getState(): Observable<Int> = Observable.never()
        override fun show(position: String, activity: Activity) = false
        override fun getAnalytics() = data
        override fun observeState(): Observable<Int> = Observable.never()
        override fun destroy() { destroyed = true }
        override fun isLoaded() = true
        override fun isActive() = false
    }

    /** Bids the price it is asked (floor plus its step), or never answers. */
    private inner class Adapter(network: Network, private val answers: Boolean = true) :
        InterstitialDalvaVelAdapterBase<Network>(network, SystemClock2()) {
        /**
         * The last ad this adapter produced; it stays null when the adapter was never asked to
         * load.
         */
        var ad: TestAd? = null
        override fun loadInternal(
            price: Double, params: InterstitialDalvaVelParams, requestedTimestamp: Long
        ): Single<DalvaVelRequestResult<Ad2>> =
            if (!answers) Single.never() else Single.fromCallable {
                val testAd = TestAd(impression(adNetwork, price)).also { ad = it }
                DalvaVelRequestResult.Success(adNetwork, price, priority, testAd as Ad2)
            }
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun controllerAuctionPicksPriorityThenPriceFromMinPriceAndDestroysLosers() {
        // With minPrice 2.0 the bids are 2.5 for cheap, 3.0 for dear and 11.0 for richLowPriority;
        // off is disabled and never loads.
        val cheap = Adapter(Network(AdNetwork.ADMOB_DALVAVEL, step = 0.5, priority = 1))
        val dear = Adapter(Network(AdNetwork.UNITY_DALVAVEL, step = 1.0, priority = 1))
        val richLowPriority = Adapter(Network(AdNetwork.MITERIX_DALVAVEL, step = 9.0, priority = 0))
        val off = Adapter(Network(AdNetwork.BIDMACHINE_DALVAVEL, step = 5.0, priority = 2, isEnabled = false))
        val controller = InterstitialDalvaVelControllerImpl(
            object : AdapterFactory<InterstitialDalvaVelAdapterBase<*>> {
                override val adapters = setOf<InterstitialDalvaVelAdapterBase<*>>(cheap, richLowPriority, dear, off)
            },
            DalvaVelConfigImpl(isEnabled = true, auctionTimeoutMillis = 5_000, minPrice = 2.0, priceFloorStep = 0.1)
        )

        val auction = controller.createImpression(activity, StringImpressionId("imp"), null)
        // Priority 1 beats richLowPriority's 0 despite its 11.0 bid. Between the two priority-1
        // bids, dear's 3.0 wins over cheap's 2.5.
        val result = auction.start().blockingGet() as AuctionResult2.Success

        assertSame(dear.ad, result.ad)
        // 3.0 is minPrice 2.0 plus dear's step of 1.0.
        assertEquals(3.0, (result.ad as Ad2).getAnalytics().revenue, 1e-9)
        assertEquals("UNITY_DALVAVEL", result.getNetworkName())
        // Both losers' ads are destroyed, and the winner's ad is kept.
        assertTrue(cheap.ad!!.destroyed && richLowPriority.ad!!.destroyed)
        assertFalse(dear.ad!!.destroyed)
        // The disabled adapter was never asked to load.
        assertEquals(null, off.ad)
        // A second start does not run again: callers get the first result.
        assertSame(result, auction.start().blockingGet())
    }

    @Test
    fun uniqueTopPriorityEndsEarlyOtherwiseTimeoutOrDisabled() {
        // Drives the auction's 1000 ms timeout in virtual time.
        val scheduler = TestScheduler()
        fun auction(vararg adapters: Adapter) = DalvaVelAuction(
            AdType.INTERSTITIAL, StringImpressionId("imp"), adapters.toSet<dalvavel.DalvaVelAdapter<InterstitialDalvaVelParams, Ad2>>(),
            1_000, 1.0, InterstitialDalvaVelParams(activity, StringImpressionId("imp")), scheduler
        )
        // Priority 3 is the unique top bid, so its answer ends the auction without waiting for the
        // silent priority-1 adapter.
        val top = Adapter(Network(AdNetwork.ADMOB_DALVAVEL, 0.0, priority = 3))
        val early = auction(top, Adapter(Network(AdNetwork.UNITY_DALVAVEL, 0.0, 1), answers = false)).start().test()
        early.assertValue { it is AuctionResult2.Success && it.ad === top.ad }

        val slow = auction(
            Adapter(Network(AdNetwork.ADMOB_DALVAVEL, 0.0, 1), answers = false),
            Adapter(Network(AdNetwork.UNITY_DALVAVEL, 0.0, 1), answers = false)
        ).start().test()
        // With two silent adapters there is no result until the full 1000 ms has passed.
        slow.assertNoValues()
        scheduler.advanceTimeBy(1_000, TimeUnit.MILLISECONDS)
        slow.assertValue(AuctionResult2.Failure("TIMEOUT"))

        // When the only adapter is disabled, the auction fails with DISABLED without any time
        // being advanced.
        auction(Adapter(Network(AdNetwork.ADMOB_DALVAVEL, 0.0, 1, isEnabled = false))).start().test()
            .assertValue(AuctionResult2.Failure("DISABLED"))
    }
}
