/*
 * Opens ConsentActivity through each ConsentState show method and walks the consent pages by
 * finding visible text. The launched helper lets a throwaway host activity call the show method,
 * takes the intent it started from the shadow application, and relaunches that intent as a real
 * ConsentActivity. The @Before method resets easy and GDPR states to UNKNOWN and removes network
 * capabilities, so every test starts with an undecided, offline user. Tests wait with waitFor,
 * treat the last fragment as the one on top, and search the view tree depth first with shownText
 * and find.
 */
package app.consent

import analytics.event.CustomEvent.CustomEventBuilder
import analytics.waitFor
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.consent.partners.PartnersFragment
import app.consent.vendorlist.data.VendorData
import app.consent.vendorlist.data.VendorListData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorrafen.ads.consent.AdsSplashConsentActivity
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.modules.AppTestRunner
import consent.browser.BrowserFragment
import consent.gdpr.simple.ConsentStatus2
import consent.migration.ConsentState as GdprConsentState
import consent.request.ui.ConsentPage
import consent.request.ui.ConsentRequestFragment2
import consent.ui.host.OpenMode
import consent.ui.page.PrivacySettingsFragment
import lifecycle.activity.ActivityTracker
import lifecycle.activity.tracking.ActivityCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * ConsentActivity opened through the ConsentState API in each mode, and the consent request pages
 * of a new user accepted in it (the ConsentState that AppInitializer made, with no network: the
 * region falls back to EU).
 */
@RunWith(AppTestRunner::class)
class ConsentScreensTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use reads the current ConsentState.instance.
     */
    private val consent get() = ConsentState.instance

    @Before
    fun undecidedUserWithoutNetwork() {
        // the tracker watches the process's first application; let it see this test's activities
        (ActivityTracker.queries as ActivityCallbacks).register(app)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // An active network with no capabilities at all, so no consent request can succeed.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        consent.consentProvider.consentConfig.setState(ConsentStatus2.UNKNOWN)
        // Both the easy-consent and GDPR states go back to UNKNOWN before each test, so earlier
        // tests cannot leave a decision behind.
        consent.consentProvider.regionInfo.setState(GdprConsentState.UNKNOWN)
    }

    private fun launched(show: ConsentState.() -> Unit): ActivityController<ConsentActivity> {
        // The host activity is destroyed once show has run; only the intent it started is kept.
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        consent.show()
        host.pause().stop().destroy()
        // This intent must target ConsentActivity and is relaunched as is, so its extras, such as
        // "mode", reach the new activity.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(ConsentActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ConsentActivity::class.java, intent).setup()
    }

    /**
     * The last fragment the manager holds is taken as the one on screen.
     */
    private fun ConsentActivity.top(): Fragment? = supportFragmentManager.fragments.lastOrNull()

    /**
     * Depth-first search for the first shown TextView with exactly this text. A view that is not
     * shown ends the search of its whole subtree, and comparing toString values ignores spans.
     */
    private fun View.shownText(text: CharSequence): View? = when {
        !isShown -> null
        this is TextView && this.text.toString() == text.toString() -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shownText(text) }
        else -> null
    }

    @Test
    fun eachShowCallOpensItsScreen() {
        // Each show method maps to the OpenMode expected in the "mode" extra and to the fragment
        // class expected on top.
        val modes = mapOf<ConsentState.() -> Unit, Pair<OpenMode, Class<*>>>(
            ConsentState::showTerms to (OpenMode.TERMS to BrowserFragment::class.java),
            ConsentState::showPrivacyPolicy to (OpenMode.PRIVACY_POLICY to BrowserFragment::class.java),
            ConsentState::showConsent to (OpenMode.PRIVACY_SETTINGS to PrivacySettingsFragment::class.java),
            ConsentState::showSettings to (OpenMode.UPDATE to ConsentRequestFragment2::class.java)
        )
        modes.forEach { (show, expected) ->
            val controller = launched(show)
            val activity = controller.get()
            assertEquals(expected.first, activity.intent.getSerializableExtra("mode"))
            waitFor("${expected.second.simpleName} in ${expected.first}") { expected.second.isInstance(activity.top()) }
            assertTrue(activity.top()!!.requireView().isShown)
            // Each activity is torn down before the next mode is launched.
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun acceptingBothPagesStoresConsentFinishesAndReleasesHeldEvents() {
        val firebase = FirebaseAnalytics.getInstance(app)
        fun logged(name: String) = firebase.getLoggedEvents().any { it.first == name }
        // Sent to Firebase before any consent, this event must be held back until consent applies.
        CustomEventBuilder("consent_gate_probe").withServices("firebase").build().send()

        // Built with no intent, so no "mode" extra is set.
        val controller = Robolectric.buildActivity(ConsentActivity::class.java).setup()
        val activity = controller.get()
        // Waits for the page title to be shown, then clicks the shown view carrying the page's
        // primary button text; titleRes!! requires the page to have a title.
        fun accept(page: ConsentPage) {
            val title = app.getString(page.titleRes!!)
            waitFor("$title shown") { activity.top()?.view?.shownText(title) != null }
            activity.top()!!.requireView().shownText(app.getString(page.primaryButtonTextRes))!!.performClick()
        }
        accept(ConsentPage.TermsPage)
        assertEquals(ConsentStatus2.ACCEPTED, consent.consentProvider.consentConfig.state)
        // GDPR events go out at once, the others wait until consent applies
        waitFor("terms accepted event") { logged("gdpr_terms_accepted") }
        assertFalse(logged("consent_gate_probe"))

        accept(ConsentPage.AdsPage)
        waitFor("activity finished") { activity.isFinishing }
        assertEquals(GdprConsentState.ACCEPTED, consent.consentProvider.regionInfo.state)
        waitFor("held event sent") { logged("consent_gate_probe") }
        controller.pause().stop().destroy()
    }

    @Test
    fun theSplashShowsTheTermsPageAndPassesNoConsentWithoutAnAccept() {
        // A fresh user on the splash sees the terms page. Even after the splash delay runs out,
        // the terms stay up, easy consent stays UNKNOWN, and the splash does not finish.
        val controller = Robolectric.buildActivity(GameSplash::class.java).setup()
        val splash = controller.get()
        val terms = app.getString(ConsentPage.TermsPage.titleRes!!)
        waitFor("terms shown") { splash.top()?.view?.shownText(terms) != null }
        // the default splash delay runs out while the player reads the terms
        waitFor("splash delay over") { splash.easySplashFlow.isFinished }
        // Runs any pending main-looper work before checking that nothing moved past the terms.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(splash.top()?.view?.shownText(terms) != null)
        assertEquals(ConsentStatus2.UNKNOWN, consent.consentProvider.consentConfig.state)
        assertFalse(splash.isFinishing)
        controller.pause().stop().destroy()
    }

    /** The game's splash, as a game subclasses it. */
    class GameSplash : AdsSplashConsentActivity() {
        /**
         * Does nothing, so the test checks isFinishing rather than a next screen.
         */
        override fun startMainActivity() = Unit
    }

    @Test
    fun partnersScreenListsVendorsAndPartnersAndSelectAllChoosesThem() {
        val gdpr = consent.consentProvider.regionInfo
        // One purpose and one vendor, id 7, go into the ads-preferences cache with the bool
        // partner list and the current GDPR state taken from observeState's second value.
        val purpose = PurposeData(1, "P1", "d", "l", true, true)
        val vendor = VendorData(7, "Vendor A", listOf(purpose), emptyList(), emptyList(), emptyList(), "https://a.example/p", null)
        val partners = gdpr.adsPartnerListProvider.boolPartners
        val cache = gdpr.adPrefsCache
        cache.update(VendorListData(5, "en", listOf(purpose), emptyList(), emptyList(), emptyList(), listOf(vendor)),
            partners, gdpr.observeState().blockingGet().second, true)

        val controller = launched(ConsentState::showConsent)
        // Opens the partners screen through flowState once the privacy settings activity is up.
        consent.flowState.openPartners()
        val activity = controller.get()
        waitFor("partners screen") { activity.top() is PartnersFragment }
        val list = activity.top()!!.requireView().find<RecyclerView>()!!
        waitFor("partner rows") { list.childCount > 0 }
        // select all, IAB header, the vendor, other header, the other partners
        assertEquals(4 + partners.size, list.adapter!!.itemCount)
        // Partners must be non-empty, so the select-all check below covers at least one bool
        // partner.
        assertTrue(partners.isNotEmpty() && list.shownText("Vendor A") != null)

        // The first row is select all; clicking its checkbox must mark vendor 7 and every bool
        // partner as consented.
        list.getChildAt(0).find<CheckBox>()!!.performClick()
        assertTrue(cache.vendorsConsent[7])
        assertTrue(partners.all { cache.adsBoolPartnersConsent[it.name] == true })
        controller.pause().stop().destroy()
    }

    @Test
    fun adsPreferencesWithoutTheVendorListShowTheErrorDialogAndGoBack() {
        val controller = launched(ConsentState::showConsent)
        // No vendor list is cached in this test, so opening ads preferences shows the error
        // dialog; its positive button returns to the privacy settings.
        consent.flowState.openAdsPreferences()
        val activity = controller.get()
        waitFor("error dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("back on the privacy settings") { activity.top() is PrivacySettingsFragment }
        controller.pause().stop().destroy()
    }

    /**
     * Reified form, so callers write find<RecyclerView>().
     */
    private inline fun <reified T : View> View.find(): T? = find(T::class.java)

    /**
     * Returns this view if it has the type; otherwise returns the first match among the children,
     * depth first, or null.
     */
    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }
}
