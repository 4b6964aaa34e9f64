/*
 * Holds the single metric name, ad_count, used as an event name.
 */
package analytics.events

internal enum class Metric {
    ad_count;
}
