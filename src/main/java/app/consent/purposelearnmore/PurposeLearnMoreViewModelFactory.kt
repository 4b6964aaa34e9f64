/*
 * Creates PurposeLearnMoreViewModel for a ViewModelProvider from the navigator and purpose data it
 * was given. Any requested class that PurposeLearnMoreViewModel cannot be assigned to causes an
 * IllegalArgumentException.
 */
package app.consent.purposelearnmore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.consent.adprefs.AdPreferencesNavigator
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

internal class PurposeLearnMoreViewModelFactory(
    private val navigator: AdPreferencesNavigator,
    private val purposeData: PurposeData
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PurposeLearnMoreViewModel::class.java)) {
            // The check above means T is a supertype of PurposeLearnMoreViewModel, so this cast
            // cannot fail at runtime.
            @Suppress("UNCHECKED_CAST")
            return PurposeLearnMoreViewModel(
                purposeData, navigator
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
