/*
 * ViewModel behind the consent activity; the activity observes its two LiveData streams.
 * navigationLiveData means finish, and stateLiveData carries the UI group once a consent screen is
 * opened. startFlow always subscribes to the flow's events; on a fresh start it also clears the
 * flow and opens whatever the OpenMode asks for. Every startFlow call adds one more flow-events
 * subscription, and all subscriptions live until onCleared disposes them together.
 */
package consent.ui.host

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.consent.ConsentRequestState
import app.consent.ConsentState
import app.consent.ui.ConsentUiGroup
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import consent.module.ConsentModule
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/**
 * Drives [com.lorrafen.consent2.ui.consent.ConsentActivity]: opens the first screen of its
 * [OpenMode], runs the consent flow, and tells the activity to finish when the screens are closed
 * or the flow has nothing left to ask.
 */
internal class ConsentViewModel(
    private val consent: ConsentState,
    private val mode: OpenMode
) : ViewModel() {

    /**
     * Holds every subscription made in startFlow; nothing is removed from it before onCleared
     * disposes the whole set.
     */
    private val disposables = CompositeDisposable()

    private val navigation = MutableLiveData<Unit>()

    /** Emits when the activity should finish. */
    val navigationLiveData: LiveData<Unit> = navigation

    /**
     * Stays null until the first consent screen is opened. The onNext and onError handlers in
     * startFlow read it to tell whether a screen is already showing.
     */
    private val state = MutableLiveData<ConsentUiGroup>()

    /** The UI group the screens are shown in. */
    val stateLiveData: LiveData<ConsentUiGroup> = state

    /**
     * Starts the screens of the mode; [restart] is false when the activity is recreated in the same
     * process and its fragments are restored.
     */
    fun startFlow(restart: Boolean) {
        // Subscribed before the restart check, so a restored activity also finishes on any event
        // the flow emits.
        consent.flow.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { navigation.value = Unit }
            .addTo(disposables)
        // The restored fragments already show the screens, so the flow is neither cleared nor
        // opened again.
        if (!restart) return
        consent.flow.clear()
        when (mode) {
            OpenMode.NORMAL, OpenMode.UPDATE -> {
                // The screen opens once start() has placed the user in a UI group and published the
                // current step (the request page reads it from the flow); when nothing is left to
                // ask, the activity finishes without a screen.
                consent.consentProvider.start()
                    .andThen(consent.consentProvider.observeEvents())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onNext = {
                            if (state.value != null) return@subscribeBy
                            if (it == ConsentRequestState.FINISH) {
                                // FINISH arrived as the first step, so there is nothing to ask and
                                // the activity closes without showing a screen.
                                navigation.value = Unit
                            } else {
                                // The state is set before the screen opens. Every later event,
                                // FINISH included, therefore returns early at the null check
                                // above.
                                state.value = consent.consentProvider.storage
                                consent.flow.openConsentScreen(consent.consentProvider.storage)
                            }
                        },
                        onError = {
                            ConsentModule.w("[ConsentViewModel] flow failed: ${it.message}")
                            if (state.value == null) navigation.value = Unit
                        }
                    )
                    .addTo(disposables)
            }
            // The browser page takes its title from the link's string resource and its address
            // from the link's url; the TERMS branch below does the same with the terms link.
            OpenMode.PRIVACY_POLICY -> LinkAction.UrlAction.open_privacy_url.let {
                consent.flow.openBrowser(consent.timeoutHandler.getString(it.titleResId), it.url)
            }
            OpenMode.TERMS -> LinkAction.UrlAction.open_terms_url.let {
                consent.flow.openBrowser(consent.timeoutHandler.getString(it.titleResId), it.url)
            }
            OpenMode.PRIVACY_SETTINGS -> consent.flow.openPrivacySettings()
        }
    }

    /** Back from the activity: the screen on top handles it, or the navigator goes back. */
    fun navigateBack() {
        consent.flow.onBackPressed2()
    }

    /**
     * The easy-consent splash is done. It gives no consent: the flow leaves its current step only
     * through start() and the player's accepts on the request pages.
     */
    fun onEasySplashFinished() {
        // Only logs; the flow, the state and the navigation stream are left untouched.
        ConsentModule.d("[ConsentViewModel] splash finished, the flow stays on its current step")
    }

    override fun onCleared() {
        // Stops both subscriptions, so neither one writes to the LiveData after the ViewModel is
        // cleared.
        disposables.dispose()
    }
}
