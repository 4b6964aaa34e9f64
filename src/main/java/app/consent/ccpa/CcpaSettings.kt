/*
 * Adds the IAB US privacy string to the stored CCPA decision.
 */
package app.consent.ccpa

import app.consent.data.ConsentSettings
import com.f2prateek.rx.preferences2.Preference

/**
 * The stored CCPA choice and the IAB US privacy string the server sent for it.
 */
interface CcpaSettings : ConsentSettings<CcpaState> {
    val ccpaString: Preference<String>
}
