/*
 * Converts values to CPM doubles through BigDecimal of their string forms. Impression revenue is
 * multiplied by 1000, while bid price is taken as is.
 */
package attempt

import app.ads.impression.ImpressionData
import app.bidding.Bid
import java.math.BigDecimal

private val THOUSAND = BigDecimal(1000)

val ImpressionData.cpm: Double
    get() = BigDecimal(revenue.toString()).multiply(THOUSAND).toDouble()

val Bid.cpmDouble: Double
    get() = BigDecimal(price.toString()).toDouble()
