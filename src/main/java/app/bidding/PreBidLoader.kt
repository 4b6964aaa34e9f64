/*
 * Offers the same bid request and config update calls as BidManagerContract, without destroy.
 */
package app.bidding

import app.ads.impression.ImpressionId
import prebid.PreBidConfig
import io.reactivex.Single

interface PreBidLoader {
    fun requestBid(impressionId: ImpressionId): Single<PreBidResult>
    fun updateConfig(config: PreBidConfig)
}
