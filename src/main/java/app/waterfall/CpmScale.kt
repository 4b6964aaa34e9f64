/*
 * Holds the factor 1000 that turns publisher revenue into CPM.
 */
package app.waterfall

import java.math.BigDecimal

object CpmScale {
    val scale: BigDecimal = BigDecimal(1000)
}
