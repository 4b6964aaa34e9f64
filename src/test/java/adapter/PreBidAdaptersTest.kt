/*
 * Checks the pre-bid adapters of several networks end to end, from a configured wrapper through a
 * provider to requestBid, with each SDK's answer set through its static demandCpm. Each test sets
 * demandCpm, calls requestBid and unwraps the Single with the await extension, which pumps the
 * main looper until a value or an error appears. Success results are checked for price and payload
 * keyword, and Fail results for their reason string. The @After hook resets all five demandCpm
 * values, so a value set in one test does not carry into the next.
 */
package adapter

import ads.manager.AdType
import ads.pubnative.PubNativeWrapperImpl
import ads.pubnative.banner.PubNativeBannerAdapter
import ads.pubnative.banner.PubNativeBannerProvider
import ads.pubnative.config.PubNativeConfigImpl
import ads.pubnative.config2.PreBidSettingsImpl
import ads.smaato.SmaatoWrapper
import ads.smaato.config.SmaatoConfig
import ads.smaato.config.SmaatoConfigImpl
import ads.smaato.dalvavel.config.SmaatoDalvaVelConfigImpl
import ads.smaato.prebid.banner.SmaatoBannerBidLoader
import ads.smaato.prebid.banner.SmaatoBannerPreBidProvider
import ads.smaato.prebid.config.SmaatoPreBidConfigImpl
import amazon.prebid.config.AmazonPreBidConfigImpl
import amazon.prebid.impl.AmazonPrebidProvider
import amazon.prebid.impl.BannerPrebidAdapter
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ads.amazon.AmazonAdapter
import app.ads.amazon.config.AmazonConfigImpl
import app.ads.facebook.FacebookWrapperImpl
import app.ads.facebook.config.FacebookConfigImpl
import app.ads.facebook.interstitial.FacebookBidAdapter
import app.ads.facebook.interstitial.FacebookBidProvider
import app.ads.facebook.prebid.FacebookBid
import app.ads.facebook.prebid2.FacebookPreBidConfigImpl
import biddingkit.model.BidWithNotification
import biddingkit.setup.Facebook
import bidmachine.BidMachineNetwork
import bidmachine.config.AdColonyBmConfigImpl
import bidmachine.config.BidMachineConfigImpl
import bidmachine.config.CriteoBmConfigImpl
import bidmachine.dalvavel.config.BidMachineDalvaVelConfigImpl
import com.amazon.device.ads.AdRegistration
import com.smaato.sdk.ub.UnifiedBidding
import e.h.b.auction.AdFormatStrategy
import e.h.b.bidmachine.config.BidMachinePreBidConfigImpl
import e.h.b.bidmachine.interstitial.BidMachineBidAdapter
import e.h.b.bidmachine.interstitial.BidMachineBidProvider
import io.bidmachine.BidMachine
import io.reactivex.Single
import net.pubnative.lite.sdk.HyBid
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TreeMap

/** Each pre-bid adapter turns its network SDK's answer into a bid request result. */
@RunWith(RobolectricTestRunner::class)
class PreBidAdaptersTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun noDemand() {
        BidMachine.demandCpm = null
        AdRegistration.demandCpm = null
        Facebook.demandCpm = null
        HyBid.demandCpm = null
        UnifiedBidding.demandCpm = null
    }

    @Test
    fun bidMachineInterstitialBidsAtItsAuctionPriceWithBucketedFloorKeyword() {
        // preBid = true turns on all three BidMachinePreBidConfigImpl entries that the helper
        // builds.
        val wrapper = BidMachineNetwork(bidMachineConfig(preBid = true), context)
        BidMachine.demandCpm = 2.37

        val bid = success(BidMachineBidAdapter(BidMachineBidProvider(context, wrapper)).requestBid())

        assertEquals(2.37f, bid.price, 0.001f)
        // non-banner floors step by 1 and round up: 2.37 -> 3
        assertTrue(bid.payload, bid.payload.endsWith("bm_pf:3"))
    }

    @Test
    fun amazonBannerPricesItsSlotFromTheAssetUnlessTheConfigOverridesIt() {
        // An empty slot price map leaves the price to the demand value, so 1.5 comes back
        // unchanged.
        val fromAsset = amazonBanner(emptyMap())
        AdRegistration.demandCpm = 1.5
        assertEquals(1.5f, success(fromAsset.requestBid()).price, 0.001f)

        // Both slot keys map to 4, so the override replaces the 1.5 demand whichever of the two
        // sizes the slot uses.
        val overridden = amazonBanner(mapOf("320x50p150" to 4f, "728x90p150" to 4f))
        assertEquals(4f, success(overridden.requestBid()).price, 0.001f)

        // a price point the table does not know gives no price
        AdRegistration.demandCpm = 1.23
        // The same fromAsset adapter is reused, so the failure comes only from the new demand
        // value and not from a different config.
        assertEquals(BidRequestResult.Fail(fromAsset.id, "missing_bid_price"), fromAsset.requestBid().await())
    }

    @Test
    fun facebookBidderSendsPriceAndPayloadAndNotifiesTheOutcomeOnce() {
        val wrapper = FacebookWrapperImpl(
            FacebookConfigImpl(true, "fb-app", fbPlacement("b"), fbPlacement("inter-1"), fbPlacement("r")), context
        )
        // The looper is pumped until the wrapper reports isInitialized, and only then is a bid
        // requested.
        idleUntil { wrapper.isInitialized }
        Facebook.demandCpm = 2.5

        // The result is cast to FacebookBid to reach reportWin and reportLoss.
        val bid = success(FacebookBidAdapter(FacebookBidProvider(context, wrapper)).requestBid()) as FacebookBid

        assertEquals(2.5f, bid.price, 0.001f)
        // fb_pf:3 is 2.5 rounded up to the next whole step, as for other full-screen floors; the
        // inter-1 placement id follows, then a URL-encoded adm value.
        assertTrue(bid.payload, bid.payload.startsWith("fb_pf:3,placement_id:inter-1,adm:%7B"))
        // Win is reported first and loss second; the notices check below expects only the win to
        // reach the network bid.
        bid.reportWin()
        bid.reportLoss()
        // networkBid is private, so reflection is used to read the notices it received.
        val networkBid = bid.javaClass.getDeclaredField("networkBid").apply { isAccessible = true }.get(bid) as BidWithNotification
        // The looper is pumped until a notice is recorded, because reading the list right away
        // could find it still empty.
        idleUntil { networkBid.notices.isNotEmpty() }
        assertEquals(listOf("win"), networkBid.notices)
    }

    @Test
    fun pubNativeBannerTurnsEcpmIntoPrice() {
        val wrapper = PubNativeWrapperImpl(PubNativeConfigImpl(PreBidSettingsImpl(true, "zone-7")), context)
        HyBid.demandCpm = 2.37

        val bid = success(PubNativeBannerAdapter(PubNativeBannerProvider(context, wrapper)).requestBid())

        // The price keeps the full 2.37, while the floor keyword below is cut to 2.30, so the two
        // differ.
        assertEquals(2.37f, bid.price, 0.001f)
        // banner floors of other networks are cut to one decimal
        assertEquals("pn_pf:2.30", bid.payload)
    }

    @Test
    fun smaatoBannerBidCarriesItsKeywordAndMetadata() {
        // smaato(initialized = true) gives the provider a wrapper that is already initialized and
        // has pre-bid enabled for space-1.
        val loader = SmaatoBannerBidLoader(SmaatoBannerPreBidProvider(context, smaato(initialized = true)))
        UnifiedBidding.demandCpm = 1.2

        val bid = success(loader.requestBid())

        assertEquals(1.2f, bid.price, 0.001f)
        // The keyword carries the price with two decimals (1.2 becomes 1.20) and is followed by a
        // size field whose value is not checked.
        assertTrue(bid.payload, bid.payload.startsWith("smaato_cpm:1.20,smaato_size:"))
    }

    @Test
    fun adapterFailsWhenDisabledNotInitializedOrUnfilled() {
        // No demandCpm is set in this test, so each failure comes from the wrapper's state or from
        // the absence of demand.
        val disabled = BidMachineBidAdapter(BidMachineBidProvider(context, BidMachineNetwork(bidMachineConfig(preBid = false), context)))
        assertEquals(BidRequestResult.Fail(disabled.id, "disabled"), disabled.requestBid().await())

        val notStarted = SmaatoBannerBidLoader(SmaatoBannerPreBidProvider(context, smaato(initialized = false)))
        assertEquals(BidRequestResult.Fail(notStarted.id, "not_initialized"), notStarted.requestBid().await())

        // The wrapper is initialized, but UnifiedBidding.demandCpm is still null from the @After
        // reset, so the loader reports NO_AD_AVAILABLE.
        val unfilled = SmaatoBannerBidLoader(SmaatoBannerPreBidProvider(context, smaato(initialized = true)))
        assertEquals(BidRequestResult.Fail(unfilled.id, "NO_AD_AVAILABLE"), unfilled.requestBid().await())
        // adType is read from the loader itself, and a Smaato banner loader reports BANNER.
        assertEquals(AdType.BANNER, unfilled.adType)
    }

    /**
     * Only the first AmazonPreBidConfigImpl is enabled; the helper waits for the adapter to
     * initialize before wrapping it, so requestBid is never called on an uninitialized adapter.
     */
    private fun amazonBanner(slotPrices: Map<String, Float>): BannerPrebidAdapter {
        val amazon = AmazonAdapter(
            AmazonConfigImpl(true, "amazon-app", slotPrices, AmazonPreBidConfigImpl(true, "slot-uuid"),
                AmazonPreBidConfigImpl(false, ""), AmazonPreBidConfigImpl(false, "")), context
        )
        idleUntil { amazon.isInitialized }
        return BannerPrebidAdapter(AmazonPrebidProvider(context, amazon))
    }

    private fun fbPlacement(id: String) = FacebookPreBidConfigImpl(true, id)

    /**
     * isInitialized is fixed at construction, which lets a test reach the not_initialized path
     * directly.
     */
    private fun smaato(initialized: Boolean) = object : SmaatoWrapper {
        override var config: SmaatoConfig = SmaatoConfigImpl(
            SmaatoDalvaVelConfigImpl(false, TreeMap(), strategy), SmaatoPreBidConfigImpl(true, "space-1")
        )
        override val isInitialized = initialized
    }

    private fun bidMachineConfig(preBid: Boolean) = BidMachineConfigImpl(
        true, CriteoBmConfigImpl(false, "", "", "", ""), AdColonyBmConfigImpl(false, "", "", ""),
        BidMachinePreBidConfigImpl(preBid), BidMachinePreBidConfigImpl(preBid), BidMachinePreBidConfigImpl(preBid),
        BidMachineDalvaVelConfigImpl(false, strategy), BidMachineDalvaVelConfigImpl(false, strategy),
        BidMachineDalvaVelConfigImpl(false, strategy)
    )

    /**
     * Used only to fill the DalvaVel configs, each of which is created with its flag set to false.
     */
    private val strategy = object : AdFormatStrategy {
        override val step = 0.1
        override val priority = 1
    }

    /**
     * Returns the bid only for a Success; any other result fails the test, and the message shows
     * that result.
     */
    private fun success(single: Single<BidRequestResult>) =
        (single.await() as? BidRequestResult.Success ?: throw AssertionError("no bid: ${single.await()}")).bid

    /**
     * Pumps the main looper up to 2000 times with a 5 ms sleep between rounds, which is about 10
     * seconds plus looper work. It returns as soon as done() holds and otherwise fails with timed
     * out.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }
}

/** Waits for a Single whose answer comes through the main looper (the stand-ins post there). */
internal fun <T : Any> Single<T>.await(): T {
    // test() subscribes once, and the loop then polls the recorded values and errors, with the
    // same 2000 × 5 ms bound as idleUntil.
    val observer = test()
    for (i in 0 until 2000) {
        shadowOf(Looper.getMainLooper()).idle()
        // Only the first value counts, since a Single emits at most one.
        if (observer.valueCount() > 0) return observer.values()[0]
        if (observer.errorCount() > 0) throw observer.errors()[0]
        Thread.sleep(5)
    }
    throw AssertionError("timed out")
}
