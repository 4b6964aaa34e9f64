/*
 * Builds each pre-bid round from a Gson-parsed `AdsConfigDto`. The Amazon, BidMachine and Facebook
 * mappers turn the DTO into network configs, `InterstitialConfigMapper` derives the pre-bid
 * decision, and real adapters over the SDKs feed a `BidManagerImpl` whose attempt events land in
 * `events`. Each SDK's bid price comes from a static `demandCpm` that the test sets. Every `Round`
 * registers itself so the `@After` hook can switch its manager off, drain the main looper and
 * clear those statics. The last test instead checks `BidderConfigMapper`'s interstitial config.
 */
package app.bidding

import ad.mapper.bidding.CompositeMapper
import ad.mapper.facebook.FacebookMapperSet
import adapter.await
import ads.bidding.config.InterstitialConfigMapper
import ads.config.dto.AdsConfigDto
import app.config.auction.BidderConfigMapper
import com.lorrafen.ads.mediation.config.AdTypeMediatorConfigImpl
import com.lorrafen.ads.mediation.config.MediatorConfigImpl
import ads.manager.AdType
import amazon.interstitial.AmazonBidProvider
import analytics.event.Event
import analytics.events.Analytics2
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ads.amazon.AmazonAdapter
import app.ads.facebook.FacebookWrapperImpl
import app.ads.facebook.interstitial.FacebookBidProvider
import app.ads.impression.ImpressionId
import app.ads.prebid.amazon.PreBidMapper as AmazonMapper
import app.util.Clock
import bid.attempt.BidAttemptAnalytics
import biddingkit.setup.Facebook
import bidmachine.BidMachineNetwork
import com.amazon.device.ads.AdRegistration
import com.google.gson.Gson
import com.lorrafen.ads.AdNetwork
import di.BidControllerDependenciesImpl
import di.BidControllerScope
import e.h.b.bidmachine.interstitial.BidMachineBidProvider
import io.bidmachine.BidMachine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prebid.PreBidConfigImpl
import provider.DefaultBidAdapterFactory
import java.util.Collections

/** The ads config maps through the project's mappers into the pre-bid round the bid manager runs. */
@RunWith(RobolectricTestRunner::class)
class PreBidFromConfigTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val events = Collections.synchronizedList(mutableListOf<Event>())
    private val impression = object : ImpressionId {
        override val id = "imp-1"
        override fun decorate(eventBuilder: Event.SimpleEventBuilder) = Unit
    }

    /**
     * `preBid` becomes the "prebid" object, and `interstitial` is pasted right after it inside
     * "interstitial", so it must start with a comma. The network keys are the same in every test.
     */
    private fun config(preBid: String, interstitial: String = "") = Gson().fromJson(
        """{"enabled":1,"interstitial":{"prebid":$preBid$interstitial},"networks":{
            "amazon":{"appkey":"amz","prebid":{"inter_slot_uuid":"inter-slot"}},
            "facebook":{"app_id":"fb","prebid":{"inter_placement":"fb-inter"}}}}""",
        AdsConfigDto::class.java
    )

    /**
     * Every round built during the test, so teardown can stop each manager.
     */
    private val rounds = mutableListOf<Round>()

    @After
    fun noDemand() {
        // a switched-off config ends each manager, so no auction runs on into the next test
        rounds.forEach { it.manager.updateConfig(PreBidConfigImpl(false, 0f, emptyMap())) }
        // Runs main-looper work posted while the managers were being switched off.
        shadowOf(Looper.getMainLooper()).idle()
        // Static demand would otherwise carry over into the next test's bids.
        BidMachine.demandCpm = null
        AdRegistration.demandCpm = null
        Facebook.demandCpm = null
    }

    @Test
    fun configGivesFloorsAndEnabledNetworksAndTheRoundAnswersTheBestBid() {
        // "nope" is not a known network and Amazon's -1 is negative, so only Facebook's floor of 3
        // survives, as the next assert shows.
        val dto = config("""{"min_price":1.0,"min_price_by_network":{"facebook":3.0,"nope":9.0,"amazon":-1},
            "networks":["amazon","bidmachine","facebook"]}""")
        val round = Round(dto)

        assertEquals(PreBidConfigImpl(true, 1f, mapOf(AdNetwork.FACEBOOK to 3f)), round.preBid)
        AdRegistration.demandCpm = 1.5
        BidMachine.demandCpm = 2.0
        // Facebook's 2.5 is under its floor of 3, and Amazon's 1.5 is under BidMachine's 2.0, so
        // BidMachine wins at 2.0.
        Facebook.demandCpm = 2.5

        val won = round.bestBid() as PreBidResult.PreBidSuccess
        assertEquals(AdNetwork.BIDMACHINE, won.bid.network)
        assertEquals(2f, won.bid.price, 0.001f)
        assertEquals("min_price_limit", round.issueOf("facebook"))
    }

    @Test
    fun aNetworkLeftOutOfTheConfigIsNotAskedAndAFloorAboveEveryBidAnswersEmpty() {
        // Facebook is not listed, so its adapter is off. The floor of 5 is above Amazon's 2 and
        // BidMachine's 3, so no bid qualifies.
        val round = Round(config("""{"min_price":5.0,"networks":["amazon","bidmachine"]}"""))
        assertFalse(round.adapter("facebook").isEnabled)
        AdRegistration.demandCpm = 2.0
        BidMachine.demandCpm = 3.0
        Facebook.demandCpm = 9.0

        assertEquals(PreBidResult.PreBidFailure("Empty."), round.bestBid())
        // Only the two enabled adapters log attempts; Facebook's 9.0 demand is never asked for.
        assertEquals(2, round.attempts.size)
        assertTrue(round.attempts.all { it.data.getString("issue") == "min_price_limit" })
    }

    @Test
    fun aSwitchedOffOrNetworklessSectionDisablesPreBidWithTheDefaultFloor() {
        // enabled 0 turns pre-bid off, and a min_price of 0 becomes the 0.01 default floor.
        val off = Round(config("""{"enabled":0,"min_price":0,"networks":["bidmachine"]}""")).preBid
        assertEquals(PreBidConfigImpl(false, 0.01f, emptyMap()), off)
        // "unity" is not one of the mapped networks, so no pre-bid network remains and pre-bid is
        // off.
        assertFalse(Round(config("""{"networks":["unity"]}""")).preBid.isEnabled)
    }

    @Test
    fun interstitialConfigCarriesPreBidFloorsPostBidTimeoutAndRetryDelaysInMillis() {
        // The empty placement is dropped, retry seconds 5 and 10 become 5000 and 10000 ms, and
        // tmax 4000 becomes the auction timeout.
        val dto = config("""{"networks":["bidmachine"],"min_price":2.0}""",
            ""","placements":["menu",""],"retry_strategy":[5,10],"dalvavel":{"tmax":4000,"networks":["bidmachine"]}""")
        val mediator = AdTypeMediatorConfigImpl(true)
        // Only a BidMachine config is supplied, matching the "networks" list.
        val networks = mapOf("bidmachine" to CompositeMapper().map(dto))
        val config = BidderConfigMapper().toBidderConfig(dto, MediatorConfigImpl(mediator, mediator, mediator, mediator), networks)

        assertTrue(config.isEnabled)
        assertEquals(setOf("menu"), config.placements)
        assertEquals(listOf(5000L, 10000L), config.retryStrategy)
        assertEquals(PreBidConfigImpl(true, 2f, emptyMap()), config.preBidConfig)
        assertEquals(4000L, config.dalvaVelConfig.auctionTimeoutMillis)

        // one delay under five seconds drops the whole list for the defaults; no placement disables
        val fallback = config("""{"networks":["bidmachine"]}""", ""","retry_strategy":[5,4]""")
        val fallbackConfig = BidderConfigMapper().toBidderConfig(fallback, MediatorConfigImpl(mediator, mediator, mediator, mediator), networks)
        // The default delays in milliseconds replace the rejected list [5, 4].
        assertEquals(listOf(15000L, 15000L, 20000L, 30000L, 45000L, 60000L), fallbackConfig.retryStrategy)
        assertFalse(fallbackConfig.isEnabled)
    }

    /**
     * An inner class, so each round reaches the test's context, impression, events and rounds
     * list.
     */
    private inner class Round(dto: AdsConfigDto) {
        val amazon = AmazonMapper().mapPreBid(dto)
        val bidMachine = CompositeMapper().map(dto)
        val facebook = FacebookMapperSet().map(dto)
        /**
         * The mapped configs are keyed by their network's value string.
         */
        val preBid = InterstitialConfigMapper().buildDecision(
            dto, listOf(amazon, bidMachine, facebook).associateBy { it.adNetwork.value }
        )
        /**
         * Kept as fields so `bestBid` can wait for their initialization.
         */
        val amazonSdk = AmazonAdapter(amazon, context)
        val facebookSdk = FacebookWrapperImpl(facebook, context)
        val factory = DefaultBidAdapterFactory(
            AmazonBidProvider(context, amazonSdk),
            BidMachineBidProvider(context, BidMachineNetwork(bidMachine, context)),
            FacebookBidProvider(context, facebookSdk)
        )
        val manager = BidManagerImpl(
            BidControllerScope(
                preBid, AdType.INTERSTITIAL,
                BidControllerDependenciesImpl(
                    context,
                    BidAttemptAnalytics(object : Analytics2 {
                        override fun consume(event: Event) { events += event }
                    }),
                    factory,
                    object : Clock { override fun now() = System.currentTimeMillis() }
                )
            )
        )

        init {
            rounds += this
        }

        /** The attempts of the round [bestBid] waited for. */
        var attempts = emptyList<Event>()

        /**
         * Adapter ids start with the network name; `single` fails unless exactly one matches.
         */
        fun adapter(network: String) = factory.adapters.single { it.id.startsWith(network) }

        /**
         * Finds the attempt logged for that network's ad group in the last waited round and
         * returns its "issue".
         */
        fun issueOf(network: String) =
            attempts.single { it.data.getString("adgroup_name") == adapter(network).adGroupName }.data.getString("issue")

        /** Once the SDKs are up, starts a round, waits for every enabled network, then takes the best bid. */
        fun bestBid(): PreBidResult {
            // The Facebook SDK is only awaited when its config is enabled.
            idleUntil { amazonSdk.isInitialized && (!facebook.isEnabled || facebookSdk.isInitialized) }
            // The first request starts the auction; its answer, "Empty." with nothing cached, is
            // ignored.
            manager.requestBid(impression).await()
            // Waits for one attempt event per enabled adapter.
            idleUntil { events.size >= factory.adapters.count { it.isEnabled } }
            // Copied under the list's lock because adapter threads may still be appending.
            attempts = synchronized(events) { events.toList() }
            // The second request returns the cached best bid and starts another auction, which
            // teardown stops.
            return manager.requestBid(impression).await()
        }

        /**
         * Idles the main looper on every pass because SDK callbacks are posted there; gives up
         * after 2000 passes of 5 ms.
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
}
