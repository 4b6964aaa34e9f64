package di

import app.core.ads.bid.BidAdapterFactory
import app.core.ads.bid.logger.BidLogger
import app.util.Clock

/**
 * Dependencies for bid controllers.
 */
internal interface BidControllerDependencies {

    /**
     * Time source shared by the bid controllers.
     */
    val calendar: Clock

    val logger: BidLogger

    val adapterFactory: BidAdapterFactory

}
