/*
 * Builds BrowserViewModel with the page address, title, navigator and resource provider that the
 * fragment captured, since the ViewModel takes constructor arguments.
 */
package consent.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import consent.ui.flow.route.Router
import app.ui.text.ResourceProvider

class BrowserViewModelFactory(
    private val url: String,
    private val screenTitle: String,
    private val navigator: Router,
    private val resourceProvider: ResourceProvider
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // The cast to T holds because this branch runs only when T is BrowserViewModel or one
            // of its supertypes; any other class throws.
            modelClass.isAssignableFrom(BrowserViewModel::class.java) -> {
                BrowserViewModel(url, screenTitle, navigator, resourceProvider) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
