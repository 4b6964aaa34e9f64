/*
 * Exposes one boolean setting as an Rx preference.
 */
package ads.interstitial.flow

import com.f2prateek.rx.preferences2.Preference

interface BooleanSettingProvider {

    fun getEnabled(): Preference<Boolean>
}
