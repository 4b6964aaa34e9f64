package app.consent.sync

import com.f2prateek.rx.preferences2.Preference

/**
 * Input data store for consent analytics sender.
 */
internal interface ConsentDataStore {
    /**
     * Pending-sync flag: cleared when a request starts, set again when it fails.
     */
    val shouldSync: Preference<Boolean>
}
