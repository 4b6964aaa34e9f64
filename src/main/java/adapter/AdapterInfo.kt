package adapter

import com.lorrafen.ads.AdNetwork

/**
 * Contains information about bid adapter.
 */
interface AdapterInfo {

    /**
     * Network this adapter bids for; BidAdapter uses it to build its id.
     */
    val adNetwork: AdNetwork

    val adGroupName: String

    val adUnitName: String

    val isEnabled: Boolean

    val isInitialized: Boolean
}
