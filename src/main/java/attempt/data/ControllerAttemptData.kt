/*
 * Bundles an attempt's ad type and impression id with the provider records, which are collected in
 * the order providers finished.
 */
package attempt.data

import ads.manager.AdType
import app.ads.impression.ImpressionId

data class ControllerAttemptData(
    val adType: AdType,
    val impressionId: ImpressionId,
    val adProvidersData: List<AdProviderData>
) {

    class Builder(
        private val adType: AdType,
        private val impressionId: ImpressionId
    ) {

        /**
         * Records stay in insertion order, and the same provider may appear more than once.
         */
        private val adProvidersData = mutableListOf<AdProviderData>()

        fun addProviderData(providerData: AdProviderData): Builder = this
            .apply { adProvidersData.add(providerData) }

        fun build(): ControllerAttemptData =
            ControllerAttemptData(
                adType = adType,
                impressionId = impressionId,
                adProvidersData = adProvidersData
            )
    }
}
