package app.reactive

/**
 * A price per impression as CPM (the price of a thousand impressions): 0.0015 gives 1.5.
 */
internal fun Double.toCpm(): Double = PriceRounder.multiplyByThousand(this)

/**
 * A CPM as the price per impression: 1.5 gives 0.0015.
 */
internal fun Double.fromCpm(): Double = PriceRounder.divideByThousand(this)
