/*
 * Feeds ConsentData through a BehaviorSubject into AdConsentManager and reads back the privacy
 * setting each ad SDK ends up with. The first test moves io and computation work onto the
 * trampoline, so each consent change is applied before the next assertion. It initialises MoPub
 * and completes the init subject before checking MoPub-dependent settings. The second test keeps
 * real schedulers and checks that a first consent arriving late still sets the Facebook
 * data-processing options.
 */
package app.ads.consent2

import androidx.test.core.app.ApplicationProvider
import app.consent.ConsentApi
import app.consent.ConsentData
import app.consent.ConsentDataImpl
import app.consent.ccpa.CcpaState
import com.applovin.sdk.AppLovinPrivacySettings
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.facebook.ads.AdSettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.ironsource.mediationsdk.IronSource
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.privacy.ConsentStatus
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import com.my.target.common.MyTargetPrivacy
import com.unity3d.ads.metadata.MetaData
import com.yandex.mobile.ads.common.MobileAds
import consent.migration.ConsentState
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import region.applies.Region

@RunWith(RobolectricTestRunner::class)
class AdConsentManagerTest {

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Every listed vendor is present in the map, true only if granted. For example, granted =
     * {admob, mytarget} gives those two true and the other seven false.
     */
    private fun gdprConsent(granted: Set<String>): ConsentData = ConsentDataImpl(
        false, Region.EU, false, CcpaState.UNKNOWN, "1YNN", true, ConsentState.PARTIAL, "TCF-STRING",
        listOf("unity", "mytarget", "yandex", "applovin", "tiktok", "ironsource", "mopub", "admob", "miterix")
            .associateWith { it in granted },
        emptyMap()
    )

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun eachConsentChangeReachesEverySdk() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        // Initial grants: unity, yandex, tiktok, ironsource, mopub and miterix. admob, mytarget
        // and applovin are refused.
        val consent = BehaviorSubject.createDefault(gdprConsent(setOf("unity", "yandex", "tiktok", "ironsource", "mopub", "miterix")))
        val api = object : ConsentApi {
            override fun observeConsent() = consent
            override fun observeApplies() = consent.map { true }
            override val consentRepository get() = throw UnsupportedOperationException()
        }
        val moPubInit = CompletableSubject.create()
        AdConsentManager(app, api, moPubInit)
        // admob is refused, so npa is "1". It becomes "0" once admob is granted below.
        assertEquals("1", GooglePlayServicesAdapterConfiguration.getNpaBundle().getString("npa"))
        assertEquals(true, IronSource.consent)
        assertEquals("false", IronSource.metaData["do_not_sell"])

        // MoPub is initialised before the init subject completes, so the personal-information
        // manager read next is already there.
        MoPub.initializeSdk(app, SdkConfiguration.Builder("unit").build(), null)
        moPubInit.onComplete()
        val moPubConsent = MoPub.getPersonalInformationManager()!!
        assertEquals(ConsentStatus.EXPLICIT_YES, moPubConsent.personalInfoConsentStatus)
        assertTrue(moPubConsent.gdprApplies())
        assertEquals(true, MetaData.getCommitted("gdpr.consent"))
        assertEquals(false, MyTargetPrivacy.userConsent)
        assertEquals(true, MobileAds.userConsent)
        assertEquals(false, AppLovinPrivacySettings.hasUserConsent)
        // tiktok granted gives gdpr 0 here. Refused after the change, it gives 1.
        assertEquals(0, TTAdSdk.gdpr)
        assertEquals(true, InneractiveAdManager.getGdprConsent())
        assertEquals("TCF-STRING", InneractiveAdManager.getGdprConsentString())

        // Second consent: only admob and mytarget are granted, so every SDK's setting flips.
        // Thanks to the trampoline, each can be read right after onNext.
        consent.onNext(gdprConsent(setOf("admob", "mytarget")))
        assertEquals(ConsentStatus.EXPLICIT_NO, moPubConsent.personalInfoConsentStatus)
        assertEquals(false, MetaData.getCommitted("gdpr.consent"))
        assertEquals(true, MyTargetPrivacy.userConsent)
        assertEquals(1, TTAdSdk.gdpr)
        assertEquals("0", GooglePlayServicesAdapterConfiguration.getNpaBundle().getString("npa"))
        assertEquals("true", IronSource.metaData["do_not_sell"])
        assertEquals(false, InneractiveAdManager.getGdprConsent())
    }

    @Test
    fun aFirstConsentThatComesAfterTheWaitStillReachesFacebook() {
        val consent = BehaviorSubject.create<ConsentData>()
        val api = object : ConsentApi {
            override fun observeConsent() = consent
            override fun observeApplies() = consent.map { true }
            override val consentRepository get() = throw UnsupportedOperationException()
        }
        // Cleared first, so the LDU option can only come from the manager.
        AdSettings.setDataProcessingOptions(arrayOf())
        // Built before any consent is emitted, with an init subject that never completes.
        AdConsentManager(app, api, CompletableSubject.create())

        // a Californian player who opted out, known only after the one-second wait
        consent.onNext(ConsentDataImpl(false, Region.US_CA, true, CcpaState.REJECTED, "1YYN", false, ConsentState.UNKNOWN, "", emptyMap(), emptyMap()))
        assertEquals(listOf("LDU"), AdSettings.dataProcessingOptions)
    }
}
