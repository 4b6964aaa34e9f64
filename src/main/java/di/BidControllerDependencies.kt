/*
 * Services a bid controller needs: a clock, a bid logger and an adapter factory.
 */
package di

import app.bidding.BidAdapterFactory
import bid.attempt.BidLogger
import app.util.Clock

/**
 * Dependencies for bid controllers.
 */
internal interface BidControllerDependencies {

    val calendar: Clock

    val logger: BidLogger

    val adapterFactory: BidAdapterFactory

}
