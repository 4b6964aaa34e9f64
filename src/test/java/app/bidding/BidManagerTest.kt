/*
 * Exercises `BidManagerImpl` with fake adapters that answer fixed `Single`s and count requests,
 * and with `TestBid`s that record whether the manager reported a win or a loss. `requestBid` hands
 * out the best bid cached from the previous auction and starts a new auction, so the very first
 * call answers "Empty.". The auction finishes off the test thread, so `awaitAttempts` polls the
 * synchronized events list until each adapter's attempt event has arrived. Minimum prices per
 * network and the enabled flag come from `PreBidConfigImpl`.
 */
package app.bidding

import adapter.BidAdapterContract
import adapter.BidRequestResult
import ads.manager.AdType
import analytics.event.Event
import analytics.events.Analytics2
import androidx.test.core.app.ApplicationProvider
import app.ads.impression.ImpressionId
import app.util.Clock
import bid.attempt.BidAttemptAnalytics
import com.lorrafen.ads.AdNetwork
import di.BidControllerDependenciesImpl
import di.BidControllerScope
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prebid.PreBidConfigImpl
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class BidManagerTest {

    private class TestBid(network: AdNetwork, price: Float) : Bid(network, "$network", price, "pf:$price") {
        /**
         * Stays null until the manager reports the outcome of an auction.
         */
        var outcome: String? = null
        override fun reportWin() { outcome = "won" }
        override fun reportLoss() { outcome = "lost" }
    }

    /**
     * `answer` runs on every request, so each auction gets a fresh `Single`; `requests` counts how
     * many times the adapter was asked.
     */
    private class Adapter(override val id: String, private val answer: () -> Single<BidRequestResult>) : BidAdapterContract {
        override val adGroupName = "$id group"
        override val adUnitName = "$id unit"
        override var isEnabled = true
        var requests = 0
        override fun requestBid(): Single<BidRequestResult> {
            requests++
            return answer()
        }
    }

    /**
     * Synchronized because attempt events are added from threads other than the test thread.
     */
    private val events = Collections.synchronizedList(mutableListOf<Event>())
    private val impression = object : ImpressionId {
        override val id = "imp-1"
        override fun decorate(eventBuilder: Event.SimpleEventBuilder) = Unit
    }

    private fun manager(vararg adapters: BidAdapterContract, minPrice: Map<AdNetwork, Float> = emptyMap(), enabled: Boolean = true) =
        BidManagerImpl(
            BidControllerScope(
                PreBidConfigImpl(enabled, 0.5f, minPrice), AdType.INTERSTITIAL,
                BidControllerDependenciesImpl(
                    ApplicationProvider.getApplicationContext(),
                    BidAttemptAnalytics(object : Analytics2 {
                        override fun consume(event: Event) { events += event }
                    }),
                    object : BidAdapterFactory { override val adapters = adapters.toList() },
                    object : Clock { override fun now() = System.currentTimeMillis() }
                )
            )
        )

    private fun bidOf(adapter: String, bid: Bid) = { Single.just<BidRequestResult>(BidRequestResult.Success(adapter, bid)) }

    /**
     * Polls every 5 ms up to 2000 times, about ten seconds, then fails and shows how many attempts
     * arrived.
     */
    private fun awaitAttempts(count: Int) {
        for (i in 0 until 2000) {
            if (events.size >= count) return
            Thread.sleep(5)
        }
        throw AssertionError("attempts logged: ${events.size}")
    }

    @Test
    fun requestHandsOutTheCachedBestBidThenAuctionsAgain() {
        val low = TestBid(AdNetwork.AMAZON, 1f)
        val best = TestBid(AdNetwork.BIDMACHINE, 2f)
        val amazon = Adapter("amazon", bidOf("amazon", low))
        val bidMachine = Adapter("bidmachine", bidOf("bidmachine", best))
        val facebook = Adapter("facebook") { Single.just(BidRequestResult.Fail("facebook", "No fill")) }
        val manager = manager(amazon, bidMachine, facebook)

        // No cached bid yet, so the answer is "Empty."; the call starts the first auction, which
        // logs three attempts.
        assertEquals(PreBidResult.PreBidFailure("Empty."), manager.requestBid(impression).blockingGet())
        awaitAttempts(3)

        // Hands out the cached best bid (2f beats 1f), reports a win to it and a loss to the lower
        // bid, then auctions again for three more attempts.
        val result = manager.requestBid(impression).blockingGet() as PreBidResult.PreBidSuccess
        assertSame(best, result.bid)
        assertEquals("won", best.outcome)
        assertEquals("lost", low.outcome)
        awaitAttempts(6)
        // Facebook is asked once per auction: two auctions, two requests.
        assertEquals(2, facebook.requests)

        val attempt = events.first { it.data.getString("adgroup_name") == "facebook group" }
        assertEquals("ad_attempt_prebid_v1", attempt.name)
        assertEquals("No fill", attempt.data.getString("issue"))
        // Each attempt event carries the adapter's group name; a failure's reason goes into
        // "issue" and a bid's price into "cpm".
        assertEquals(2f, events.first { it.data.getString("adgroup_name") == "bidmachine group" }.data.getFloat("cpm"), 0f)
    }

    @Test
    fun bidsUnderTheMinimumAndTiesLoseWhileDisabledAndBusyAdaptersAreSkipped() {
        // A price of 2.5 under Facebook's floor of 3 is rejected as `min_price_limit` and reported
        // lost.
        val cheap = TestBid(AdNetwork.FACEBOOK, 2.5f)
        val first = TestBid(AdNetwork.AMAZON, 1.5f)
        // Ties the Amazon bid at 1.5; the asserts show the earlier bid wins and the tied one is
        // reported lost.
        val tie = TestBid(AdNetwork.BIDMACHINE, 1.5f)
        // Never answers, so it adds no attempt events and, still pending, is not asked again in
        // the second auction.
        val busy = Adapter("busy") { Single.never() }
        // A disabled adapter is never asked.
        val disabled = Adapter("off", bidOf("off", TestBid(AdNetwork.SMAATO, 9f))).apply { isEnabled = false }
        val manager = manager(
            Adapter("facebook", bidOf("facebook", cheap)), Adapter("amazon", bidOf("amazon", first)),
            Adapter("bidmachine", bidOf("bidmachine", tie)), busy, disabled,
            minPrice = mapOf(AdNetwork.FACEBOOK to 3f)
        )

        manager.requestBid(impression).blockingGet()
        awaitAttempts(3)
        assertEquals("min_price_limit", events.first { it.data.getString("adgroup_name") == "facebook group" }.data.getString("issue"))
        assertEquals("lost", cheap.outcome)
        assertEquals("lost", tie.outcome)
        assertSame(first, (manager.requestBid(impression).blockingGet() as PreBidResult.PreBidSuccess).bid)
        awaitAttempts(6)
        assertEquals(1, busy.requests)
        assertEquals(0, disabled.requests)

        // Switching the config off makes the next `requestBid` answer "Disabled.", even though a
        // cached bid exists.
        manager.updateConfig(PreBidConfigImpl(false, 0.5f, emptyMap()))
        assertEquals(PreBidResult.PreBidFailure("Disabled."), manager.requestBid(impression).blockingGet())
    }

    @Test
    fun aManagerBuiltFromADisabledConfigAsksNoAdapter() {
        val amazon = Adapter("amazon", bidOf("amazon", TestBid(AdNetwork.AMAZON, 1f)))
        // Built disabled from the start, the manager answers "Disabled." and never asks its
        // adapters.
        val manager = manager(amazon, enabled = false)

        assertEquals(PreBidResult.PreBidFailure("Disabled."), manager.requestBid(impression).blockingGet())
        assertEquals(0, amazon.requests)
    }
}
