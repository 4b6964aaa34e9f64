/*
 * Exposes one stored boolean as an Rx Preference, so callers can read, set or observe it.
 */
package ads.interstitial.settings

import com.f2prateek.rx.preferences2.Preference

/**
 * Stored interstitial flag: whether an interstitial has been shown once; the level-attempt gate
 * holds interstitials back until then.
 */
interface InterstitialSettings {

    val interstitialWasShown: Preference<Boolean>
}
