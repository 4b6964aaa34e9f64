/*
 * Process-wide mutable base URLs; @Volatile makes a value assigned on one thread visible to
 * readers on other threads.
 */
package analytics.settings

/**
 * Base URLs of the analytics servers: ETS event upload, the event-info CSV and the server events
 * API. Runs and tests may point them elsewhere (e.g. a local server) before the module starts.
 */
object AnalyticsHosts {

    @Volatile
    var eventsUrl: String = "https://events.example"

    @Volatile
    var eventInfoUrl: String = "https://s3-analytics-events.example"

    @Volatile
    var apiUrl: String = "https://api.example"
}
