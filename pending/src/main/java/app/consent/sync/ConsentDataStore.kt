package app.consent.sync

import e.j.a.a.f_2

/**
 * Input data store for consent analytics sender.
 */
internal interface ConsentDataStore {
    /**
     * Pending-sync flag: cleared when a request starts, set again when it fails.
     */
    val shouldSync: f_2<Boolean>
}
