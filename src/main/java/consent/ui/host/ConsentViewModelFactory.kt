/*
 * Hands the ViewModel provider a ConsentViewModel bound to one ConsentState and one OpenMode.
 */
package consent.ui.host

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.consent.ConsentState

/**
 * Builds [ConsentViewModel] for the activity's [OpenMode].
 */
internal class ConsentViewModelFactory(
    private val consent: ConsentState,
    private val mode: OpenMode
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ConsentViewModel or any of its supertypes, such as ViewModel; any other class
        // throws IllegalArgumentException before the unchecked cast.
        require(modelClass.isAssignableFrom(ConsentViewModel::class.java)) { "Unknown ViewModel class" }
        return ConsentViewModel(consent, mode) as T
    }
}
