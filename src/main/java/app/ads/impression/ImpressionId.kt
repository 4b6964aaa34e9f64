package app.ads.impression

import analytics.provider.ConsentInfoProvider

/**
 * Both implementations write the id under the impression_id event key.
 */
interface ImpressionId : ConsentInfoProvider {

    /**
     * Unique identifier for a specific impression.
     */
    val id: String
}
