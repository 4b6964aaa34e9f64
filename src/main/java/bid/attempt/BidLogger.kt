/*
 * Receives one callback per bid attempt, with its ad type and data.
 */
package bid.attempt

import ads.manager.AdType

internal interface BidLogger {

    fun onBidAttempt(
        adType: AdType,
        attemptData: BidAttemptData
    )
}
