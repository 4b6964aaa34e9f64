/*
 * Builds ConsentRequestViewModel instances for a saved-state owner. Each one gets the presenter,
 * consent flow, logger and resource provider given to this factory, plus the SavedStateHandle that
 * the base factory creates for that request. No default arguments are passed to the base factory.
 */
package consent.request.ui

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import app.consent.ConsentFlow
import app.ui.text.ResourceProvider

import consent.request.logging.ConsentLogger
import consent.ui.presenter.ConsentPresenter

internal class ConsentRequestViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val navigator: ConsentPresenter,
    private val consentManager: ConsentFlow,
    private val consentLogger: ConsentLogger,
    private val resourceProvider: ResourceProvider
) : AbstractSavedStateViewModelFactory(owner, null) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Any class assignable from ConsentRequestViewModel gets a new instance, cast unchecked to
        // T; every other class causes an IllegalArgumentException.
        if (modelClass.isAssignableFrom(ConsentRequestViewModel::class.java)) {
            return ConsentRequestViewModel(
                navigator = navigator,
                consentManager = consentManager,
                consentLogger = consentLogger,
                resourceProvider = resourceProvider,
                savedStateHandle = handle
            ) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
