/*
 * Assembles a MoPubMediatorAdapter for the native format on a MoPubSdkImpl whose config enables
 * all four formats. It then checks isReady across three things: the mediator starting, rate
 * limiting of the native ad unit and reconfiguration. Analytics events are dropped and consent
 * reports that it does not apply, so readiness depends only on those three. isReady turns true
 * only once the first activity is built and the looper has run; after that it follows
 * RequestRateTracker's limit on the native unit and the enabled flag passed to configure.
 */
package ads.mopub.mediator

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.manager.AdType
import ads.mopub.mediator.di.ConnectedMediatorDi
import ads.mopub.mediator.di.ContextualMediatorDi
import ads.openad.events.di.OpenAdDependenciesImpl
import ads.provider.mopub.WrappingAdUnitProvider
import analytics.events.Analytics2
import app.ads.impression.waterfall.AnalyticsWaterfallReporter
import app.ads.mediation.MoPubSdkImpl
import app.ads.params.AdEventEnricher
import app.ads.params.OrientationParamProvider
import app.ads.params.PersonalizedAdsParamProvider
import app.consent.ConsentApi
import app.mediation.config.MoPubMediatorConfigImpl
import app.network.ConnectionManager
import app.util.Clock
import com.lorrafen.ads.mediation.config.AdTypeMediatorConfigImpl
import com.mopub.network.RequestRateTracker
import io.reactivex.Observable
import lifecycle.activity.tracking.ActivityRegistry
import mopub.sdk.config.MoPubConfigImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.telemetry.ConnectionTelemetry

@RunWith(RobolectricTestRunner::class)
class MoPubMediatorAdapterTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A unit name used only here keeps the limit set on the shared RequestRateTracker instance
     * from affecting other ad units.
     */
    private val nativeUnit = "native-unit-mediator-test"

    private fun adapter(): MoPubMediatorAdapter {
        val registry = ActivityRegistry().apply { register(context) }
        // The last pair of MoPubMediatorConfigImpl arguments enables native with nativeUnit, the
        // unit whose rate limit the test changes.
        val sdk = MoPubSdkImpl(
            context,
            MoPubConfigImpl(
                1_000, 1_000, 1_000, 1_000, emptySet(),
                MoPubMediatorConfigImpl(true, "banner", true, "inter", true, "rewarded", true, nativeUnit)
            ),
            registry
        )
        val analytics = object : Analytics2 {
            override fun consume(event: analytics.event.Event) {}
        }
        val consent = object : ConsentApi {
            override fun observeConsent() = Observable.never<app.consent.ConsentData>()
            override fun observeApplies(): Observable<Boolean> = Observable.just(false)
            // Reading consentRepository throws; only the two observables are provided.
            override val consentRepository get() = throw UnsupportedOperationException()
        }
        val enricher = AdEventEnricher(
            ConnectionTelemetry(ConnectionManager.getOrCreate(context)),
            OrientationParamProvider(context.resources),
            PersonalizedAdsParamProvider(consent)
        )
        return MoPubMediatorAdapter(
            ContextualMediatorDi(
                context,
                WrappingAdUnitProvider(sdk),
                AnalyticsWaterfallReporter(AdType.NATIVE, analytics),
                AdTypeMediatorConfigImpl(true),
                ConnectedMediatorDi(
                    ConnectionManager.getOrCreate(context),
                    OpenAdDependenciesImpl(object : Clock { override fun now() = 0L }, analytics, enricher)
                )
            )
        )
    }

    @Test
    fun nativeIsReadyOnceTheMediatorStartsWhileEnabledAndItsAdUnitIsNotRateLimited() {
        val adapter = adapter()
        // No activity has been built yet, so the mediator has not started and the adapter is not
        // ready.
        assertFalse(adapter.isReady())

        // The mediator starts with the first activity
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(adapter.isReady())

        // A 60_000 ms limit on the native unit makes the adapter not ready, and setting the limit
        // to 0 lifts it again.
        RequestRateTracker.getInstance().registerRateLimit(nativeUnit, 60_000)
        assertFalse(adapter.isReady())
        RequestRateTracker.getInstance().registerRateLimit(nativeUnit, 0)
        assertTrue(adapter.isReady())

        // Configuring with a disabled AdTypeMediatorConfigImpl makes the adapter not ready, even
        // though the mediator runs and the unit is not limited.
        adapter.configure(AdTypeMediatorConfigImpl(false))
        assertFalse(adapter.isReady())
    }
}
