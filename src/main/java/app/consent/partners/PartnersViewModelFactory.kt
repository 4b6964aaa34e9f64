/*
 * Creates PartnersViewModel for a ViewModelProvider, passing along the navigator, consent flow,
 * resource provider and logger it was built with.
 */
package app.consent.partners

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.consent.ConsentFlow
import app.consent.gdpr.ads.AdsPreferencesTracker as PartnersLogger
import app.consent.navigation.PartnersNavigator
import app.ui.text.ResourceProvider

class PartnersViewModelFactory(
    private val navigator: PartnersNavigator,
    private val consentManager: ConsentFlow,
    private val resourceProvider: ResourceProvider,
    private val logger: PartnersLogger
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom also accepts a supertype such as ViewModel itself; any other class
            // throws IllegalArgumentException, and the result is cast unchecked to T.
            modelClass.isAssignableFrom(PartnersViewModel::class.java) -> {
                PartnersViewModel(consentManager, navigator, resourceProvider, logger)
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }
}
