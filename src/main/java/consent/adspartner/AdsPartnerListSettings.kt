/*
 * Persists the partner list version last seen, to detect newer lists.
 */
package consent.adspartner

import com.f2prateek.rx.preferences2.Preference

interface AdsPartnerListSettings {
    val adsPartnerListVersion: Preference<Int>
}
