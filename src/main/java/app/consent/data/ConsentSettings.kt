/*
 * Storage contract for one consent decision and its change times.
 */
package app.consent.data

import com.f2prateek.rx.preferences2.Preference

/**
 * One stored consent decision with the times it was first and last changed.
 */
interface ConsentSettings<T : StoredConsentState> {

    fun getState(): Preference<T>

    val firstModifiedTimestamp: Preference<Long>

    val lastModifiedTimestamp: Preference<Long>
}
