/*
 * Contract for settings: an enable flag, an ad unit id and a list of Long retry values.
 */
package ads.openad.config

interface OpenAdConfig {
    val isEnabled: Boolean
    val adUnitId: String
    val retryStrategy: List<Long>
}
