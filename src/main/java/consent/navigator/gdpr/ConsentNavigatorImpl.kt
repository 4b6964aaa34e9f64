/*
 * Keeps its own backstack of consent screens next to a FragmentNavigator and logs an impression
 * for whichever screen ends up on top. Open methods push a (fragment class, parameter) pair and
 * then call navigate, which sends the command and logs the new top. navigateBack pops before going
 * back. When going back or closing a group leaves nowhere to go, events emits Unit.
 */
package consent.navigator.gdpr

import androidx.fragment.app.Fragment
import app.consent.adspreferences.AdsPreferencesFragment
import consent.module.ConsentModule
import app.consent.partners.PartnersFragment
import app.consent.purposelearnmore.PurposeLearnMoreFragment
import app.consent.ui.ConsentUiGroup
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent.ui.navigation.BackPressListener
import consent.ui.navigation.FragmentNavigator
import consent.ui.navigation.NavigationCommand
import consent.browser.BrowserFragment
import consent.request.ui.ConsentBaseFragment
import consent.request.ui.ConsentPage
import consent.request.ui.ConsentRequestFragment
import consent.request.ui.ConsentRequestFragment2
import consent.ui.page.PrivacySettingsFragment
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.ArrayDeque
import kotlin.reflect.KClass

internal class ConsentNavigatorImpl(
    private val navigator: FragmentNavigator,
    private val logger: ConsentEventLogger
) : ConsentNavigator {

    /**
     * The top of the stack is the first element, because push, peek and pop all work at the head.
     * showConsentRequest may also touch the tail. The second value is the page class for
     * ConsentBaseFragment entries and null for every other entry.
     */
    private val backStack: ArrayDeque<Pair<KClass<out Fragment>, Any?>> = ArrayDeque()

    /**
     * This is a PublishSubject, so only subscribers present at the moment receive each signal, and
     * nothing is replayed later.
     */
    override val events: Subject<Unit> = PublishSubject.create()

    /**
     * The last entry is never popped. With one or zero entries the stack stays as it is, events
     * fires and false is returned. Example: [Partners, Base] pops Partners, navigates back and
     * logs Base with its page.
     */
    override fun navigateBack(): Boolean {
        return if (backStack.size > 1) {
            backStack.pop()
            navigate(NavigationCommand.NavigateBack)
            true
        } else {
            events.onNext(Unit)
            false
        }
    }

    override fun openAdsPreferences() {
        val command = NavigationCommand.OpenFragment(AdsPreferencesFragment::class)
        backStack.push(command.screen to null)
        navigate(command)
    }

    override fun openBrowser(title: String, url: String) {
        val command =
            NavigationCommand.OpenFragment(BrowserFragment::class, BrowserFragment.createArguments(url, title))
        backStack.push(command.screen to null)
        navigate(command)
    }

    override fun clear() {
        backStack.clear()
    }

    /**
     * Updates the stack and logs, but sends no command to the navigator. The base entry is
     * replaced rather than pushed, so switching pages never grows the stack.
     */
    override fun showConsentRequest(page: ConsentPage) {
        if (backStack.isEmpty()) {
            backStack.addFirst(ConsentBaseFragment::class to page::class)
            logImpression(ConsentBaseFragment::class, page::class)
        } else {
            val top = backStack.peekFirst()
            if (top?.first == ConsentBaseFragment::class) {
                backStack.removeFirst()
                backStack.addFirst(ConsentBaseFragment::class to page::class)
                logImpression(ConsentBaseFragment::class, page::class)
            } else {
                val lastItem = backStack.peekLast()
                // The base entry sits at the bottom under other screens, so its page is swapped
                // there without logging an impression.
                if (lastItem?.first == ConsentBaseFragment::class) {
                    ConsentModule.logWarning("[ConsentNavigator] consent request fragment set while not being at the top of backstack. That situation normally should not happen, though backstack still will be in correct state.")
                    backStack.removeLast()
                    backStack.addLast(ConsentBaseFragment::class to page::class)
                } else {
                    ConsentModule.logSevere("[ConsentNavigator] consent request fragment is expected to be either at the top or bottom of backstack. Navigation request is skipped")
                }
            }
        }
    }

    override fun openPurposeDetails(purposeData: PurposeData) {
        val command = NavigationCommand.OpenFragment(
            PurposeLearnMoreFragment::class,
            PurposeLearnMoreFragment.newInstance(purposeData)
        )
        backStack.push(command.screen to null)
        navigate(command)
    }

    override fun openConsentScreen(uiVariant: ConsentUiGroup) {
        val fragment = when (uiVariant) {
            ConsentUiGroup.NATIVE -> ConsentRequestFragment2::class
            ConsentUiGroup.EASY_KIT -> ConsentRequestFragment::class
        }
        // Nothing is pushed here, so the impression logged by navigate belongs to the entry
        // already on top, if there is one.
        navigate(NavigationCommand.OpenFragment(fragment))
    }

    override fun openPartners() {
        val command = NavigationCommand.OpenFragment(PartnersFragment::class)
        backStack.push(command.screen to null)
        navigate(command)
    }

    override fun openPrivacySettings() {
        val command = NavigationCommand.OpenFragment(PrivacySettingsFragment::class)
        backStack.push(command.screen to null)
        navigate(command)
    }

    override fun closeGroup(closeGroup: CloseGroup) {
        // all is also true on an empty stack. An unmapped class such as PurposeLearnMoreFragment
        // yields null, which fails this check and logs a warning.
        if (backStack.all { getCloseGroup(it.first) == closeGroup }) {
            backStack.clear()
            events.onNext(Unit)
        } else {
            // Pops only matching screens from the top. Example: [Browser, Partners, Base] with
            // BROWSER pops Browser and then stops at Partners. If navigateBack returns false, the
            // loop stops at the last entry after events has fired.
            while (backStack.isNotEmpty() && getCloseGroup(backStack.peek()!!.first) == closeGroup) {
                if (!navigateBack()) {
                    break
                }
            }
        }
    }

    override fun onBackPressed2() {
        val fragment = navigator.currentFragment
        // A current fragment that implements BackPressListener handles the press itself, and the
        // stack is not touched here. Otherwise the stack goes back one step.
        if (fragment is BackPressListener) {
            ConsentModule.logConfig("[ConsentNavigator] $fragment screen processed click BackPressed ")
            fragment.onBackPressed()
        } else {
            navigateBack()
        }
    }

    /**
     * Executes the command and logs an impression for the screen on top of the backstack
     */
    private fun navigate(command: NavigationCommand) {
        navigator.navigate(command)
        // Peeked after the command, so the screen that gets logged is the new top, with its page
        // class as the parameter for consent entries.
        backStack.peek()?.let {
            logImpression(it.first, it.second)
        }
    }

    /**
     * Returns null for classes outside the three groups, and callers treat null as matching no
     * group.
     */
    private fun getCloseGroup(fragmentClass: KClass<out Fragment>): CloseGroup? {
        return when (fragmentClass) {
            ConsentBaseFragment::class,
            AdsPreferencesFragment::class,
            PartnersFragment::class -> CloseGroup.CONSENT
            PrivacySettingsFragment::class -> CloseGroup.PRIVACY_SETTINGS
            BrowserFragment::class -> CloseGroup.BROWSER
            else -> {
                ConsentModule.logWarning("[ConsentNavigator] fragment impression wasn't handled, class=${fragmentClass}")
                null
            }
        }
    }

    private fun logConsentPage(param: Any?) {
        // param is compared with page KClass objects, which matches the page::class stored by
        // showConsentRequest rather than page instances.
        when (param) {
            ConsentPage.TermsPage::class -> logger.logTermsImpression()
            ConsentPage.TermsOptionsPage::class -> logger.logTermsOptionsImpression()
            ConsentPage.AdsPage::class -> logger.logAdsImpression()
            else -> ConsentModule.logWarning("[ConsentNavigator] consent request fragment page wasn't handled, params=$param")
        }
    }

    private fun <T : Fragment> logImpression(fragmentClass: KClass<T>, param: Any?) {
        when (fragmentClass) {
            ConsentBaseFragment::class -> logConsentPage(param)
            // These screens produce no impression event and no warning.
            PrivacySettingsFragment::class, BrowserFragment::class -> Unit
            AdsPreferencesFragment::class -> logger.logAdsPreferencesImpression()
            PartnersFragment::class -> logger.logAdsPartnersImpression()
            PurposeLearnMoreFragment::class -> logger.logAdsLearnMoreImpression()
            else -> ConsentModule.logWarning("[ConsentNavigator] fragment impression wasn't handled, class=${fragmentClass}")
        }
    }
}
