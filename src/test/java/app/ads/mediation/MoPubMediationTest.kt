/*
 * Runs MoPubSdkImpl and RewardedAdManager on Robolectric with the MoPub SDK. Initialisation waits
 * for the first activity, and disabled partners are left out of the adapter list. A new config
 * updates the attempt timeouts, and rate-limited ad units are refused. A rewarded ad goes through
 * load, show, click, reward and close. idle runs main-looper work between steps, and each test
 * builds its own SDK wrapper from config.
 */
package app.ads.mediation

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.rewarded.mopub.RewardedAdListenerAdapter
import app.mediation.config.MoPubMediatorConfigImpl
import com.lorrafen.ads.AdNetwork
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.mobileads.AppLovinAdapterConfiguration
import com.mopub.mobileads.BidMachineAdapterConfiguration
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubFullscreenActivity
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubRewardedAdManager
import com.mopub.mobileads.MyTargetAdapterConfiguration
import com.mopub.network.RequestRateTracker
import lifecycle.activity.tracking.ActivityRegistry
import mopub.sdk.config.MoPubConfigImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoPubMediationTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Registered on the application, so activities built later in each test are tracked.
     */
    private val registry = ActivityRegistry().apply { register(context) }

    /**
     * Only the interstitial timeout and the disabled partners vary between calls. Every format is
     * enabled in the mediator config with an ad unit named after it.
     */
    private fun config(interTimeout: Long, disabled: Set<AdNetwork>) = MoPubConfigImpl(
        bannerAttemptTimeoutMillis = 1_000,
        interAttemptTimeoutMillis = interTimeout,
        rewardedAttemptTimeoutMillis = 3_000,
        nativeAdAttemptTimeoutMillis = 4_000,
        disabledPartners = disabled,
        mediatorConfig = MoPubMediatorConfigImpl(true, "banner", true, "inter", true, "rewarded", true, "native")
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun initialisesOnFirstActivityWithEnabledPartnersAndAppliesAttemptTimeouts() {
        val sdk = MoPubSdkImpl(context, config(2_000, setOf(AdNetwork.APPLOVIN)), registry)
        var initialised = false
        sdk.initCompletable.subscribe { initialised = true }
        idle()
        // No activity exists yet, so initialisation has not finished even after idling.
        assertFalse(initialised)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        idle()
        assertTrue(initialised)
        val networks = MoPub.getSdkConfiguration().additionalNetworks
        assertTrue(BidMachineAdapterConfiguration::class.java.name in networks)
        assertTrue(MyTargetAdapterConfiguration::class.java.name in networks)
        assertFalse(AppLovinAdapterConfiguration::class.java.name in networks)
        // The SDK is initialised with a default ad unit, not one of the configured units.
        assertEquals("mopub-default-unit", MoPub.getSdkConfiguration().adUnitId)

        // A new config reaches the installed timeouts: no time left for an interstitial attempt.
        sdk.config = config(0, emptySet())
        var error: MoPubErrorCode? = null
        MoPubInterstitial(activity, "inter").apply {
            setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
                override fun onInterstitialLoaded(interstitial: MoPubInterstitial) = Unit
                override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
                    error = errorCode
                }
                override fun onInterstitialShown(interstitial: MoPubInterstitial) = Unit
                override fun onInterstitialClicked(interstitial: MoPubInterstitial) = Unit
                override fun onInterstitialDismissed(interstitial: MoPubInterstitial) = Unit
            })
            load()
        }
        idle()
        // With a 0 ms interstitial timeout, the attempt expires before any answer, giving
        // NETWORK_TIMEOUT.
        assertEquals(MoPubErrorCode.NETWORK_TIMEOUT, error)
    }

    @Test
    fun requestIsBlockedWhileTheAdUnitIsRateLimited() {
        val sdk = MoPubSdkImpl(context, config(2_000, emptySet()), registry)
        // A 60-second limit keeps limited-unit blocked for the whole test, while free-unit has no
        // limit.
        RequestRateTracker.getInstance().registerRateLimit("limited-unit", 60_000)
        assertFalse(sdk.isRequestAllowed("limited-unit"))
        assertTrue(sdk.isRequestAllowed("free-unit"))
    }

    @Test
    fun rewardedAdLoadsWithBidKeywordsShowsAndRewardsOnlyItsAdUnit() {
        val sdk = MoPubSdkImpl(context, config(2_000, emptySet()), registry)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = RewardedAdManager(sdk, registry)
        val events = mutableListOf<String>()
        val otherEvents = mutableListOf<String>()
        manager.addListener(object : RewardedAdListenerAdapter("rw-unit") {
            override fun onRewardedAdLoadSuccess(adUnitId: String) { events += "loaded" }
            override fun onRewardedAdStarted(adUnitId: String) { events += "started" }
            override fun onRewardedAdClicked(adUnitId: String) { events += "clicked" }
            override fun onRewardedAdCompleted(adUnitIds: Set<String>, reward: MoPubReward) { events += "reward" }
            override fun onRewardedAdClosed(adUnitId: String) { events += "closed" }
        })
        // A listener for another ad unit must receive none of rw-unit's callbacks.
        manager.addListener(object : RewardedAdListenerAdapter("other-unit") {
            override fun onRewardedAdLoadSuccess(adUnitId: String) { otherEvents += "loaded" }
        })
        idle()

        // The keywords carry bm_pf 1.5, which must come back in the server extras. The expected
        // publisher revenue is 1.5 / 1000 = 0.0015.
        assertTrue(MoPubRewardedAdManager.loadAd("rw-unit", MoPubRewardedAdManager.RequestParameters("bm_pf:1.5,bm_id:42")))
        idle()
        val response = manager.getAdResponse("rw-unit")!!
        assertEquals("1.5", response.serverExtras["bm_pf"])
        assertEquals(0.0015, response.impressionData.publisherRevenue!!, 1e-9)
        assertEquals(AdNetwork.MOPUB, response.adNetwork)
        assertTrue(manager.getWaterfallData("rw-unit")!!.attempts.single().isSuccess)

        manager.showAd("rw-unit")
        // showAd starts the fullscreen activity, which is built here from the intent Robolectric
        // recorded on the launching activity.
        val screen = Robolectric.buildActivity(
            MoPubFullscreenActivity::class.java, shadowOf(activity).nextStartedActivity
        ).setup()
        // Clicking the first child of the content view counts as the ad click.
        screen.get().findViewById<android.view.View>(android.R.id.content).let {
            (it as android.view.ViewGroup).getChildAt(0).performClick()
        }
        // After the screen is paused, stopped and destroyed, the listener must have seen all five
        // callbacks in this order.
        screen.pause().stop().destroy()
        assertEquals(listOf("loaded", "started", "clicked", "reward", "closed"), events)
        assertTrue(otherEvents.isEmpty())
    }
}
