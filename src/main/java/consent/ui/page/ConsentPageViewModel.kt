/*
 * Backs the consent web page: it exposes the page URL, a LiveData title, the region and the
 * opt-out state. It forwards back, next and link requests to the navigator and support requests to
 * a callback. Page events go to the logger, and the page's toggle status is written into the
 * consent store as a CCPA state.
 */
package consent.ui.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import app.consent.ConsentFlow
import app.consent.StringIds
import region.applies.AppliesProvider
import region.applies.Region
import app.consent.ccpa.CcpaState
import consent.ui.base.BaseViewModel
import consent.ui.page.logging.EventLogger
import consent.ui.page.navigation.ConsentNavigator
import app.ui.text.ResourceProvider
import app.extensions.isNotNullOrEmpty

internal class ConsentPageViewModel(
    val url: String,
    private val consentManager: ConsentFlow,
    private val appliesProvider: AppliesProvider,
    private val openSupportAction: () -> Unit,
    navigator: ConsentNavigator,
    private val logger: EventLogger,
    private val resourceProvider: ResourceProvider
) : BaseViewModel<ConsentNavigator>(navigator) {

    /**
     * defaultTitle is a getter over the constructor's resourceProvider, so it can be read here
     * even though it is declared below.
     */
    private val mutableTitle = MutableLiveData(defaultTitle)
    val title: LiveData<String>
        get() = mutableTitle

    val defaultTitle: String get() = resourceProvider.getString(StringIds.defaultTitle)
    val region: Region get() = appliesProvider.getRegion()
    /**
     * True when the stored consent state reports opt-out.
     */
    val isConsentRequired: Boolean get() = consentManager.consentStore.state.isOptOut

    fun goBack() = many {
        navigator.goBack()
    }

    fun showNext() = many {
        navigator.showNext()
    }

    fun logEvent(eventName: String, params: Map<String, String>) {
        logger.logEvent(eventName, params)
    }

    /**
     * A link that LinkAction recognises opens with its resource title and its own URL; any other
     * link opens as given with an empty title.
     */
    fun handleLink(link: String) = many {
        LinkAction.fromUrl(link)
            ?.let { navigator.openLink(resourceProvider.getString(it.titleResId), it.url) }
            ?: navigator.openLink("", link)
    }

    fun openSupport() {
        openSupportAction.invoke()
    }

    fun updateConsentStatus(status: String) {
        consentManager.consentStore.setState(
            if (status == "on") {
                CcpaState.REJECTED
            } else {
                CcpaState.ACCEPTED
            }
        )
    }

    fun updateTitle(s: String?) {
        // Null or empty input falls back to the default title, so updateTitle("") shows the
        // default title rather than a blank one.
        mutableTitle.value = if (!s.isNotNullOrEmpty) defaultTitle else s
    }

    companion object {
        val kClass = ConsentPageViewModel::class
    }
}
