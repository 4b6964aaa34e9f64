/*
 * Per-load banner inputs: an optional bid and a logging placement.
 */
package ads.provider.mopub.banner

import app.bidding.Bid

data class BannerMediatorParams(
    val bid: Bid?,
    val placement: String,
)
