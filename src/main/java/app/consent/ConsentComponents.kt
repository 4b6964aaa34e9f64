package app.consent

import app.consent.ui.ConsentUiGroup
import com.f2prateek.rx.preferences2.Preference

/**
 * Persisted flags for the consent flow, observed via Preference.
 */
internal interface ConsentComponents {

    /** Popup variant to which the user was distributed */
    val uiVariantFlow: Preference<ConsentUiGroup>

    /** Whether the initial consent check has finished */
    val initialCheckPassedFlow: Preference<Boolean>
}
