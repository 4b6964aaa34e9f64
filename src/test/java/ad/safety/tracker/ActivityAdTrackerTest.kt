/*
 * Drives a safety controller with activity state pairs pushed through a subject, and checks when
 * an ad activity's content view is wrapped in an AdWrapFrameLayout. The controller is built from a
 * config, the TestActivities queries fed by states, a started session and one AdController whose
 * lastImpression the test sets by hand. A wrap shows in android.R.id.content as a single
 * AdWrapFrameLayout child that holds the activity's original view. The steps cover five cases: no
 * wrap without an impression, a wrap once one exists, only one wrap at a time until state 202
 * arrives for the wrapped activity, then the next ad wrapping, and no wrap after the config is
 * switched off.
 */
package ad.safety.tracker

import ad.clickthrough.config.ClickThroughIgnoredConfigImpl
import ad.closeclick.config.CloseClickIgnoredConfigImpl
import ad.telrotec.config.TelroTecConfigImpl
import ads.manager.AdType
import analytics.event.Event
import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import android.app.Activity
import android.view.ViewGroup
import app.ads.impression.AdController
import app.ads.impression.ImpressionData
import app.ads.impression.ImpressionDataImpl
import app.ads.impression.StringImpressionId
import com.google.android.gms.ads.AdActivity
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.mopub.mobileads.MoPubFullscreenActivity
import io.reactivex.subjects.PublishSubject
import analytics.TestActivities
import analytics.TestSessions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import safety.config.SafetyConfigImpl
import safety.factory.SafetyControllerFactory

@RunWith(RobolectricTestRunner::class)
class ActivityAdTrackerTest {

    /**
     * Every pair pushed here reaches the controller through queries: the Int is the state code and
     * the Activity is the one it concerns.
     */
    private val states = PublishSubject.create<Pair<Int, Activity>>()
    private val queries = TestActivities(states)
    private val sessions = TestSessions().apply { start(1) }
    /**
     * Its lastImpression is the only thing the test changes to make an ad count as showing; while
     * it is null, ad activities stay unwrapped.
     */
    private val showing = object : AdController {
        override var lastImpression: ImpressionData? = null
    }
    private val analytics = object : Analytics2 { override fun consume(event: Event) = Unit }
    private val noInfo = object : ConsentInfoProvider { override fun decorate(eventBuilder: Event.SimpleEventBuilder) = Unit }

    /**
     * Both CloseClickIgnored configs follow enabled and cover only ADMOB with 1000 ms, while the
     * click-through and TelroTec configs are always off, so enabled alone decides whether any
     * tracker is on.
     */
    private fun config(enabled: Boolean) = SafetyConfigImpl(
        CloseClickIgnoredConfigImpl(enabled, 1000L, setOf(AdNetwork.ADMOB)),
        CloseClickIgnoredConfigImpl(enabled, 1000L, setOf(AdNetwork.ADMOB)),
        ClickThroughIgnoredConfigImpl(false, 1000L, emptySet()),
        ClickThroughIgnoredConfigImpl(false, 1000L, emptySet()),
        TelroTecConfigImpl(false, 1000L, emptySet()),
        TelroTecConfigImpl(false, 1000L, emptySet())
    )

    private fun content(activity: Activity) = activity.findViewById<ViewGroup>(android.R.id.content)

    /**
     * Wrapped means content has exactly one child and that child is an AdWrapFrameLayout.
     */
    private fun isWrapped(activity: Activity) = content(activity).let { it.childCount == 1 && it.getChildAt(0) is AdWrapFrameLayout }

    @Test
    fun theShowingAdsActivityIsWrappedWhileItShowsAndConfigUpdatesApply() {
        val safety = SafetyControllerFactory.createSafetyController(config(true), queries, sessions, listOf(showing), analytics, noInfo)
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        val first = Robolectric.buildActivity(AdActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(MoPubFullscreenActivity::class.java).setup().get()
        // Kept so the test can check that wrapping moves this same view one level down rather than
        // replacing it.
        val adView = content(first).getChildAt(0)

        states.onNext(101 to first)             // an ad activity, but no ad is showing
        assertEquals(adView, content(first).getChildAt(0))

        showing.lastImpression = ImpressionDataImpl(AdType.INTERSTITIAL, StringImpressionId("i1"), 0.1,
            timestamp = 0L, loadTime = 0L, network = AdNetwork.ADMOB, adUnit = "u")
        // The game state is pushed before re-entering the ad, so the ad activity is reported again
        // after lastImpression has been set.
        states.onNext(102 to game)              // back in the game, then the ad opens again
        states.onNext(101 to first)
        assertTrue(isWrapped(first))
        assertEquals(adView, (content(first).getChildAt(0) as ViewGroup).getChildAt(0))

        states.onNext(102 to game)
        states.onNext(101 to second)            // another ad while the first is still wrapped: skipped
        assertTrue(!isWrapped(second))

        states.onNext(202 to first)             // the first ad closed: its trackers end, the next ad wraps
        states.onNext(102 to game)
        states.onNext(101 to second)
        assertTrue(isWrapped(second))

        states.onNext(202 to second)
        // onStateChanged is called directly with the new config, and the third activity is built
        // only afterwards, so it first appears while the config is off.
        safety.onStateChanged(config(false))    // config off: no tracker, nothing wrapped
        val third = Robolectric.buildActivity(AdActivity::class.java).setup().get()
        states.onNext(102 to game)
        states.onNext(101 to third)
        assertTrue(!isWrapped(third))
    }
}
