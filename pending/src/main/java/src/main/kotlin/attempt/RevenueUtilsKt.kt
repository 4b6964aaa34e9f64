package attempt

import ads.manager.impression.ImpressionData
import ads.manager.bid.Bid
import java.math.BigDecimal

private val THOUSAND = BigDecimal(1000)

val ImpressionData.cpm: Double
    get() = BigDecimal(revenue.toString()).multiply(THOUSAND).toDouble()

val Bid.cpmDouble: Double
    get() = BigDecimal(cpm.toString()).toDouble()
