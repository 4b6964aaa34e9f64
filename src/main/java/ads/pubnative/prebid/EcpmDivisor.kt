/*
 * Holds the constant 1000 that PubNativeBidLoader divides an ad's integer ecpm by.
 */
package ads.pubnative.prebid

import java.math.BigDecimal

internal object EcpmDivisor {

    val divisor = BigDecimal("1000")
}
