/*
 * Supplies the boolean preference that AdIdLatProvider reads and writes as its flag.
 */
package app.consent.advertising

import com.f2prateek.rx.preferences2.Preference

internal interface LatPreferenceSource {

    val latPreference: Preference<Boolean>
}
