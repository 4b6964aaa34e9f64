/*
 * Immutable data-class implementation of OpenAdConfig, giving value equality and copy.
 */
package ads.openad.config

data class OpenAdConfigImpl(override val isEnabled: Boolean,
                            override val adUnitId: String,
                            override val retryStrategy: List<Long>) : OpenAdConfig
