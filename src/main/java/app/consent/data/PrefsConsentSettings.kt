/*
 * Stores a consent decision under fixed keys inside one tagged prefs group.
 */
package app.consent.data

import com.f2prateek.rx.preferences2.Preference
import consent.settings.ConsentPrefs

/**
 * [ConsentSettings] over one tagged [ConsentPrefs] group; the state is written through [converter].
 */
open class PrefsConsentSettings<T : StoredConsentState>(
    protected val prefs: ConsentPrefs,
    private val defaultState: T,
    private val converter: Preference.Converter<T>
) : ConsentSettings<T> {

    /**
     * An unset state reads as defaultState; each access builds a new Preference over the same key.
     */
    override fun getState(): Preference<T> = prefs.getObject("state", defaultState, converter)

    override val firstModifiedTimestamp: Preference<Long>
        get() = prefs.getLong("firstModifiedTimestamp")

    override val lastModifiedTimestamp: Preference<Long>
        get() = prefs.getLong("lastModifiedTimestamp")
}
