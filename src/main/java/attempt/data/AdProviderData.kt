/*
 * Holds one provider's outcome within an attempt. A mutable Builder fills it in, and its defaults
 * apply to any field left unset: UNKNOWN network, zero cpm and timestamps, no success and no
 * issue.
 */
package attempt.data

import ads.manager.AdProvider
import com.lorrafen.ads.AdNetwork

data class AdProviderData(
    val adProvider: AdProvider,
    val adNetwork: AdNetwork,
    val cpm: Double,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val isSuccess: Boolean,
    val issue: String?
) {

    class Builder(
        private val adProvider: AdProvider
    ) {

        /**
         * Because of these defaults, a failed provider still builds a complete record, with
         * UNKNOWN network and cpm 0.0.
         */
        private var adNetwork: AdNetwork = AdNetwork.UNKNOWN
        private var cpm: Double = 0.0
        private var startTimestamp: Long = 0
        private var endTimestamp: Long = 0
        private var isSuccess: Boolean = false
        private var issue: String? = null

        /**
         * A null network is stored as UNKNOWN, so a built record never has a null adNetwork.
         */
        fun setAdNetwork(adNetwork: AdNetwork?): Builder = this
            .apply { this.adNetwork = adNetwork ?: AdNetwork.UNKNOWN }

        fun setCpm(cpm: Double): Builder = this
            .apply { this.cpm = cpm }

        fun setStartTimestamp(startTimestamp: Long): Builder = this
            .apply { this.startTimestamp = startTimestamp }

        fun setEndTimestamp(endTimestamp: Long): Builder = this
            .apply { this.endTimestamp = endTimestamp }

        fun setSuccess(success: Boolean): Builder = this
            .apply { isSuccess = success }

        fun setIssue(issue: String?): Builder = this
            .apply { this.issue = issue }

        /**
         * Each call creates a new record from the current field values. The builder can be changed
         * again afterwards without affecting records already built.
         */
        fun build(): AdProviderData = AdProviderData(
            adProvider = adProvider,
            adNetwork = adNetwork,
            cpm = cpm,
            startTimestamp = startTimestamp,
            endTimestamp = endTimestamp,
            isSuccess = isSuccess,
            issue = issue
        )
    }
}
