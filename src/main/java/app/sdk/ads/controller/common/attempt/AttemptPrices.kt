package app.sdk.ads.controller.common.attempt

import app.ads.impression.ImpressionData
import app.bidding.Bid
import app.reactive.toCpm as multiplyByThousand

/**
 * The bid's price, as the attempt data records it.
 */
internal fun Bid.toDouble(): Double = price.toDouble()

/**
 * The impression's revenue (per impression) as a CPM, as the attempt data records it.
 */
internal fun ImpressionData.toCpm(): Double = revenue.multiplyByThousand()
