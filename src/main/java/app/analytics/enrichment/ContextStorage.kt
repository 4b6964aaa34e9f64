/*
 * Read-only device and app facts, all strings and all required except the advertising id, which
 * may be absent.
 */
package app.analytics.enrichment

/**
 * Device and app facts that ETS adds to each event and to its upload requests.
 */
internal interface ContextStorage {

    /**
     * Advertising id sent with uploads; null while none is known.
     */
    val adid: String?

    val appVersion: String

    val appVersionRaw: String

    val locale: String

    val timezone: String

    val osName: String

    val osVersion: String
}
