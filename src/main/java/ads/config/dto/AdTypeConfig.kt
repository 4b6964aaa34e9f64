/*
 * Nullable networks, minimum prices and an Int enabled flag for ad configs.
 */
package ads.config.dto

interface AdTypeConfig {
    val networks: Set<String>?
    val defaultMinPrice: Float?
    val minPriceByNetwork: Map<String, Float>?
    val isEnabled: Int?
}
