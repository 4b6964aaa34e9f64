/*
 * Plain holder that passes the given logger, adapter factory and clock straight through as the
 * controller services.
 */
package di

import app.bidding.BidAdapterFactory
import bid.attempt.BidLogger
import android.content.Context
import app.util.Clock

internal class BidControllerDependenciesImpl(
    private val context: Context,
    override val logger: BidLogger,
    override val adapterFactory: BidAdapterFactory,
    override val calendar: Clock
) : BidControllerDependencies
