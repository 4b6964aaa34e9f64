/*
 * Exposes rx-preferences Preference entries for the vendor list version, two nullable strings and
 * the ConsentState.
 */
package app.consent.vendorlist.data

import consent.migration.ConsentState
import com.f2prateek.rx.preferences2.Preference

interface ConsentStore {
    val vendorListVersion: Preference<Int>
    val vendorListFlow: Preference<String?>
    fun getState(): Preference<ConsentState>
    val languageFlow: Preference<String?>

}
