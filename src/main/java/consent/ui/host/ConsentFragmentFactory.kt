/*
 * Supplies the fragment manager with consent screens that need constructor arguments: instantiate
 * matches the requested class name and builds the screen with its view model factory, navigator
 * and logger, while other names fall back to default reflective creation. Three navigator objects
 * turn screen actions into calls on the current flow state, and the support action opens an
 * external browser.
 */
package consent.ui.host

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import analytics.events.Analytics
import app.consent.ConsentState
import app.consent.adprefs.AdPreferencesNavigator
import app.consent.adprefs.purposes.PurposesUiConfig
import app.consent.adprefs.purposes.PurposesViewModelFactory
import app.consent.adspreferences.AdsPreferencesFragment
import app.consent.gdpr.ads.AdsPreferencesTracker
import app.consent.navigation.PartnersNavigator
import app.consent.partners.PartnersFragment
import app.consent.partners.PartnersViewModelFactory
import app.consent.purposelearnmore.PurposeLearnMoreFragment
import app.consent.purposelearnmore.PurposeLearnMoreViewModelFactory
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent.browser.BrowserFragment
import consent.navigator.gdpr.CloseGroup
import consent.request.logging.ConsentLoggerImpl
import consent.request.ui.ConsentRequestFragment
import consent.request.ui.ConsentRequestFragment2
import consent.request.ui.ConsentRequestViewModelFactory
import consent.ui.flow.route.Router
import consent.ui.page.ConsentPageViewModelFactory
import consent.ui.page.PrivacySettingsFragment
import consent.ui.page.logging.EventLoggerImpl
import consent.ui.presenter.ConsentPresenterImpl
import app.ui.text.ConsentUrls
import consent.ui.page.navigation.ConsentNavigatorImpl as PageNavigator

/**
 * Builds the consent screens with their view model factories, joined to the [ConsentState]
 * facade's flow and navigator.
 */
internal class ConsentFragmentFactory(
    private val context: Context,
    private val consent: ConsentState,
    private val analytics: Analytics,
    private val mode: OpenMode
) : FragmentFactory() {

    /**
     * A getter, not a stored value: each navigator call reads consent.flowState anew, so the
     * objects below follow whatever flow state is current at click time.
     */
    private val router get() = consent.flowState

    /**
     * A purpose opens its details, learn more opens the partners list, finish closes the consent
     * group and close steps back.
     */
    private val adPreferencesNavigator = object : AdPreferencesNavigator {
        override fun openPurpose(purposeData: PurposeData) = router.openPurposeDetails(purposeData)
        override fun openLearnMore() = router.openPartners()
        override fun finish() = router.closeGroup(CloseGroup.CONSENT)
        override fun close() {
            router.navigateBack()
        }
    }

    /**
     * Partner links open in the in-app browser screen with their title; back steps back in the
     * flow.
     */
    private val partnersNavigator = object : PartnersNavigator {
        override fun goBack() {
            router.navigateBack()
        }
        override fun openUrl(title: String, url: String) = router.openBrowser(title, url)
    }

    /**
     * The browser's exit is just a back step in the flow.
     */
    private val browserRouter = object : Router {
        override fun route() {
            router.navigateBack()
        }
    }

    /**
     * The fragment manager also calls this when it recreates fragments after a configuration
     * change or process restart, so every screen with constructor arguments must be matched here;
     * otherwise super needs a no-argument constructor.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val flow = consent.consentProvider
        val resources = consent.timeoutHandler
        return when (className) {
            // Both request screens get identical wiring; each receives a builder that makes its
            // view model factory from the owner it passes in, with a fresh presenter and logger.
            ConsentRequestFragment::class.java.name -> ConsentRequestFragment { owner ->
                ConsentRequestViewModelFactory(owner, ConsentPresenterImpl(router), flow, ConsentLoggerImpl(consent.consentRepository, analytics), resources)
            }
            ConsentRequestFragment2::class.java.name -> ConsentRequestFragment2 { owner ->
                ConsentRequestViewModelFactory(owner, ConsentPresenterImpl(router), flow, ConsentLoggerImpl(consent.consentRepository, analytics), resources)
            }
            AdsPreferencesFragment::class.java.name -> AdsPreferencesFragment { owner ->
                PurposesViewModelFactory(owner, flow, adPreferencesNavigator, PurposesUiConfig(), AdsPreferencesTracker(consent.consentRepository, analytics))
            }
            // The learn-more factory reads purposeData from the owner and reuses the preference
            // navigator.
            PurposeLearnMoreFragment::class.java.name -> PurposeLearnMoreFragment { owner ->
                PurposeLearnMoreViewModelFactory(adPreferencesNavigator, owner.purposeData)
            }
            PartnersFragment::class.java.name -> PartnersFragment(
                PartnersViewModelFactory(partnersNavigator, flow, resources, AdsPreferencesTracker(consent.consentRepository, analytics))
            )
            BrowserFragment::class.java.name -> BrowserFragment(browserRouter, resources)
            PrivacySettingsFragment::class.java.name -> PrivacySettingsFragment(
                ConsentPageViewModelFactory(
                    context,
                    flow,
                    { openSupport() },
                    PageNavigator(router),
                    EventLoggerImpl(analytics, consent.consentRepository),
                    consent.consentStorage,
                    resources
                )
            )
            else -> super.instantiate(classLoader, className)
        }
    }

    /** Support opens the consent server's support page in the browser app. */
    private fun openSupport() {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the browser; runCatching drops
        // the failure when no app can open the page, so support then does nothing.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ConsentUrls.resolveUrl(context) + "/support"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }
}
