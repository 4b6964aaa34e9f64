/*
 * Drives a multi-page consent request by listening to the consent flow's state events, turning
 * each into a page opened through the presenter, and reacting to the page's link, options, message
 * and accept clicks. The current page lives in screenState, and showScreen mirrors it under the
 * "screenName" key of the saved-state handle so a recreated instance starts on the same page. The
 * inherited isResumed flag guards every navigation step. Actions that leave the page clear it, so
 * further taps do nothing while it stays false, and each state event below sets it back to true.
 * Accepting writes consent to the flow's config or region info, then refreshes or resets the flow.
 */
package consent.request.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lorrafen.consent2.ui.base.navigation.LinkAction

import app.consent.ConsentFlow
import app.consent.ConsentRequestState
import consent.gdpr.simple.ConsentStatus2
import app.ui.text.ResourceProvider

import consent.ui.base.BaseViewModel
import consent.module.ConsentModule
import consent.migration.ConsentState
import consent.request.logging.ConsentLogger
import consent.ui.presenter.ConsentPresenter

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

internal class ConsentRequestViewModel(
    navigator: ConsentPresenter,
    private val consentManager: ConsentFlow,
    private val consentLogger: ConsentLogger,
    private val resourceProvider: ResourceProvider,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel<ConsentPresenter>(navigator) {

    /**
     * Holds null until a page is restored or showScreen runs; every click handler logs a warning
     * and does nothing while it is null.
     */
    private val _screenState: MutableLiveData<ConsentPage> = MutableLiveData()

    val screenState: LiveData<ConsentPage> = _screenState

    init {
        // Restart consent request from saved page if needed.
        val savedPageKey: String? = savedStateHandle.get("screenName")
        // fromKey receives null when nothing was saved; a non-null result is shown straight away,
        // without opening it again through the presenter.
        val savedScreenName: ConsentPage? = ConsentPage.fromKey(key = savedPageKey)
        if (savedScreenName != null) {
            _screenState.value = savedScreenName
        }

        viewModelScope.launch {
            // When a page was restored, skip(1) drops the first emitted state so it does not
            // replace the restored page; otherwise every state is handled. Collection runs in
            // viewModelScope and stops when the ViewModel is cleared.
            consentManager.observeEvents()
                .skip(if (savedScreenName == null) 0 else 1)
                .asFlow().collect { state: ConsentRequestState ->
                    when (state) {
                        // Each show state sets isResumed before the guarded showScreen, so the
                        // page opens even if an earlier click had cleared the flag.
                        ConsentRequestState.SHOW_EASY_CONSENT -> {
                            isResumed = true
                            if (isResumed) {
                                showScreen(page = ConsentPage.TermsPage, navigator = this@ConsentRequestViewModel.navigator)
                            }
                        }
                        ConsentRequestState.SHOW_ADS_CONSENT -> {
                            isResumed = true
                            if (isResumed) {
                                showScreen(page = ConsentPage.AdsPage, navigator = this@ConsentRequestViewModel.navigator)
                            }
                        }
                        // FINISH clears the flag before closing, so no click handler can navigate
                        // while the presenter closes.
                        ConsentRequestState.FINISH -> {
                            isResumed = true
                            if (isResumed) {
                                isResumed = false // Prevent additional navigation after flag change.
                                this@ConsentRequestViewModel.navigator.close()
                            }
                        }
                    }
                }
        }
    }

    // Screen callbacks

    fun onLinkClick(url: String?) {
        val screen = screenState.value
        if (screen == null) ConsentModule.w("[ConsentRequestViewModel] $screenState is empty")
        else {
            // Example: a link that maps to ScreenAction while TermsPage is shown opens
            // TermsOptionsPage; on any other page it only logs a warning. A url with no mapping
            // yields null and is only logged.
            when (val action = LinkAction.fromAction(action = url)) {
                null -> ConsentModule.w("[ConsentRequestViewModel] action=$url should be implemented")
                is LinkAction.ScreenAction -> {
                    when (screen) {
                        is ConsentPage.TermsPage -> {
                            if (isResumed) {
                                showScreen(
                                    page = ConsentPage.TermsOptionsPage,
                                    navigator = navigator
                                )
                            }
                        }
                        else -> ConsentModule.w("[ConsentRequestViewModel] options click for page=$screen should be implemented")
                    }
                }
                is LinkAction.UrlAction -> if (isResumed) {
                    // The click is logged with the current page key, then the link opens with a
                    // title read from the action's string resource; the flag stays false
                    // afterwards.
                    isResumed = false // Prevent additional navigation after open url.
                    consentLogger.onLinkClicked(url = action.url, screenName = screen.key)
                    val title = resourceProvider.getString(res = action.titleResId)
                    navigator.openLink(title = title, url = action.url)
                }
            }
        }
    }

    fun onMessageActionClick() {
        val screen = screenState.value
        if (screen == null) ConsentModule.w("[ConsentRequestViewModel] $screenState is empty")
        else {
            when (screen) {
                is ConsentPage.AdsPage -> if (isResumed) {
                    // Only AdsPage handles the message action, handing control to the presenter's
                    // showNext.
                    isResumed = false // Prevent additional navigation after show next.
                    navigator.showNext()
                }
                else -> ConsentModule.w("[ConsentRequestViewModel] message action click for page=$screen should be implemented")
            }
        }
    }

    fun onOptionsClick() {
        val screen = screenState.value
        if (screen == null) ConsentModule.w("[ConsentRequestViewModel] $screenState is empty")
        else {
            // From the options page, both options and accept return to TermsPage and leave
            // isResumed true, so further clicks still work.
            when (screen) {
                is ConsentPage.TermsOptionsPage -> if (isResumed) {
                    showScreen(page = ConsentPage.TermsPage, navigator = navigator)
                }
                else -> Unit
            }
        }
    }

    fun onAcceptClick() {
        val screen = screenState.value
        if (screen == null) ConsentModule.w("[ConsentRequestViewModel] $screenState is empty")
        else {
            when (screen) {
                is ConsentPage.TermsPage -> if (isResumed) {
                    // Terms acceptance logs, stores ACCEPTED in consentConfig, then refreshes.
                    // This branch opens no page itself, so the next page comes only from what
                    // observeEvents emits.
                    isResumed = false
                    consentLogger.logTermsAccepted()
                    consentManager.consentConfig.setState(ConsentStatus2.ACCEPTED)
                    consentManager.refresh()
                }
                is ConsentPage.TermsOptionsPage -> if (isResumed) {
                    showScreen(page = ConsentPage.TermsPage, navigator = navigator)
                }
                is ConsentPage.AdsPage -> if (isResumed) {
                    // Ads acceptance records ConsentState.ACCEPTED in regionInfo and calls reset()
                    // rather than refresh().
                    isResumed = false
                    consentLogger.logAdsAccepted()
                    consentManager.regionInfo.setState(ConsentState.ACCEPTED)
                    consentManager.reset()
                }
                else -> Unit
            }
        }
    }

    // UI updates

    private fun showScreen(page: ConsentPage, navigator: ConsentPresenter) {
        // The page is stored in LiveData and under "screenName" before the presenter opens it, so
        // the saved key always matches the last page requested.
        _screenState.value = page
        savedStateHandle["screenName"] = page.key

        navigator.openPage(page = page)
    }
}
