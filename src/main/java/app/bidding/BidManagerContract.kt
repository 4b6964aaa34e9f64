/*
 * Public contract to request a bid for an impression, change the config and shut down.
 */
package app.bidding

import app.ads.impression.ImpressionId
import prebid.PreBidConfig
import io.reactivex.Single

interface BidManagerContract {
    fun requestBid(impressionId: ImpressionId): Single<PreBidResult>
    fun updateConfig(config: PreBidConfig)
    fun destroy()
}
