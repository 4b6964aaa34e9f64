package app.reactive

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Divides and multiplies prices by 1000 with BigDecimal.
 * The double is converted through its string form first, so the
 * result is not affected by the binary representation of the double.
 */
internal object PriceRounder {

    private val thousand = BigDecimal("1000")

    /**
     * Example: 1.5 becomes 0.0015. NaN or infinite prices make the BigDecimal constructor throw
     * NumberFormatException.
     */
    fun divideByThousand(price: Double): Double {
        return BigDecimal(price.toString()).divide(thousand).toDouble()
    }

    fun multiplyByThousand(price: Double): Double {
        return BigDecimal(price.toString()).multiply(thousand).toDouble()
    }

    /**
     * Rounds a price to whole cents, halves up: 1.005 becomes 1.01.
     */
    fun round(price: Double): Double {
        return BigDecimal(price.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
    }
}
