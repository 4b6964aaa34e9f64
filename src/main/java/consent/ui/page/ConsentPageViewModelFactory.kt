/*
 * Supplies ConsentPageViewModel to a ViewModelProvider. It builds the page URL by appending
 * "/setup" to the resolved consent base URL and passes the injected collaborators through
 * unchanged. The base URL is resolved on each create call.
 */
package consent.ui.page

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.consent.ConsentFlow
import region.applies.AppliesProvider
import consent.ui.page.logging.EventLogger
import consent.ui.page.navigation.ConsentNavigator
import app.ui.text.ResourceProvider
import app.ui.text.ConsentUrls
import okhttp3.HttpUrl.Companion.toHttpUrl

internal class ConsentPageViewModelFactory(
    private val context: Context,
    private val consentManager: ConsentFlow,
    private val openSupportAction: () -> Unit,
    private val navigator: ConsentNavigator,
    private val logger: EventLogger,
    private val appliesProvider: AppliesProvider,
    private val resourceProvider: ResourceProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        // True when the requested class is ConsentPageViewModel or one of its supertypes; any
        // other class ends in the IllegalArgumentException below.
        modelClass.isAssignableFrom(ConsentPageViewModel::class.java) -> {
            // toHttpUrl parses and normalises the joined string and throws
            // IllegalArgumentException if it is not a valid http or https URL.
            ConsentPageViewModel(
                (ConsentUrls.resolveUrl(context) + "/setup")
                    .toHttpUrl()
                    .toString(),
                consentManager,
                appliesProvider,
                openSupportAction,
                navigator,
                logger,
                resourceProvider
            ) as T
        }
        else -> throw IllegalArgumentException("Unknown ViewModel class")
    }
}
