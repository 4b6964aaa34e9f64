/*
 * Creates PurposesViewModel from the collaborators passed in and the SavedStateHandle that
 * AbstractSavedStateViewModelFactory supplies for the owner and key; loadVendorItems keeps the
 * vendor list version in that handle across recreation.
 */
package app.consent.adprefs.purposes

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import app.consent.ConsentFlow
import app.consent.gdpr.ads.AdsPreferencesListener
import app.consent.adprefs.AdPreferencesNavigator

class PurposesViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val consentManager: ConsentFlow,
    private val navigator: AdPreferencesNavigator,
    private val uiConfig: PurposesUiConfig,
    private val logger: AdsPreferencesListener
) : AbstractSavedStateViewModelFactory(owner, null) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        savedStateHandle: SavedStateHandle
    ): T {
        // Any class that PurposesViewModel cannot be assigned to is rejected here, which makes the
        // unchecked cast below hold.
        if (!modelClass.isAssignableFrom(PurposesViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return PurposesViewModel(
            consentManager,
            navigator,
            uiConfig,
            logger,
            savedStateHandle
        ) as T
    }
}
