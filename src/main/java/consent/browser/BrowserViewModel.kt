/*
 * Holds the browser screen's state as LiveData, starting at Loading, and moves it between Loading,
 * Loaded and Failed as the fragment forwards WebView events. Back and close both leave through the
 * navigator.
 */
package consent.browser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.kit.consent.R
import consent.module.ConsentModule
import consent.ui.base.BaseViewModel
import consent.ui.flow.route.Router
import app.ui.text.ResourceProvider

class BrowserViewModel(
    val url: String,
    val screenTitle: String,
    navigator: Router,
    private val resourceProvider: ResourceProvider
) : BaseViewModel<Router>(navigator) {

    private val mutableState = MutableLiveData<ViewState>(ViewState.Loading)
    val state: LiveData<ViewState> = mutableState

    fun goBack() {
        // isResumed is cleared before routing, so repeated taps while it is false route only once.
        if (isResumed) {
            isResumed = false
            navigator.route()
        }
    }

    fun showError(errorType: ErrorType) {
        val stringId = when (errorType) {
            ErrorType.CONNECTION_ERROR -> R.string.connection_error
            ErrorType.HTTP_ERROR -> R.string.http_error
        }
        val errorMessage = resourceProvider.getString(stringId)
        // For example, HTTP_ERROR becomes a Failed state holding the http_error string.
        mutableState.value = ViewState.Failed(errorMessage)
    }

    fun close() {
        if (isResumed) {
            isResumed = false
            navigator.route()
        }
    }

    fun onPageLoaded() {
        // A Failed state is kept, so a finish callback that follows an error does not reveal the
        // broken page.
        val failedState = mutableState.value as? ViewState.Failed
        if (failedState != null) {
            ConsentModule.logConfig("BrowserViewModel can't change state: browser finished load url with error")
        } else {
            mutableState.value = ViewState.Loaded
        }
    }

    fun reload() {
        // The fragment reacts to Loading by calling loadUrl again, hiding the error and showing
        // progress.
        mutableState.value = ViewState.Loading
    }
}
