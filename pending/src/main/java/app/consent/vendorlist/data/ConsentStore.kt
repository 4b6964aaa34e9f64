package app.consent.vendorlist.data

import app.consent.vendorlist.ConsentState
import com.f2prateek.rx.preferences2.Preference

/**
 * Each getter exposes one persisted preference backing the consent state.
 */
internal interface ConsentStore {
    fun getVersionFlow(): Preference<Int>
    fun getVendorListFlow(): Preference<String>
    fun getState(): Preference<ConsentState>
    fun getLanguageFlow(): Preference<String>

}
