/*
 * Rewrites one entry of a comma-separated key:value price-floor string, replacing its numeric
 * price with a bucket label chosen by ad type and network. applyPriceFloor parses the string into
 * an ordered map, replaces one value and serializes the map again, so the other entries and their
 * order stay as they were. Step buckets come from calculatePriceFloor, which rounds up to the next
 * step.
 */
package adapter

import ads.manager.AdType
import com.lorrafen.ads.AdNetwork
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import app.core.ads.bid.log.BidManagerLog

internal object PriceFloorCalculator {

    /**
     * US symbols keep '.' as the decimal separator whatever the device locale.
     */
    private val decFormat = DecimalFormatSymbols(Locale.US)

    private fun calculatePriceFloor(price: Float, step: Float, format: String): String {
        // Finds the smallest multiple of step above price, treating values within 1e-05 of a
        // multiple as exact, so 0.20 or 0.22 with step 0.05 both give 0.25.
        val remainder: Float = price / step
        val answer: Float = remainder.roundToInt().toFloat()
        val base: Float = if (remainder >= answer || abs(remainder - answer) <= 1e-05) {
            answer + 1
        } else {
            answer
        }
        val priceFloor = step * base

        val formatter = DecimalFormat(format, decFormat)
        // '#' prints whole numbers only, while the decimal formats show at least one fraction
        // digit.
        when (format) {
            "#" -> {
                //no fraction digits at all
            }
            "#.#", "#.##" -> {
                formatter.minimumFractionDigits = 1
            }
            else -> {
                BidManagerLog.logSevere("Unknown number format $format")
                formatter.minimumFractionDigits = 1
            }
        }
        return formatter.format(priceFloor)
    }

    /**
     * Each comma-separated item needs a colon, and the key is the text before the first colon; a
     * repeated key keeps its first position but takes the later value.
     */
    private fun parsePriceFloors(bid: String): MutableMap<String, String> {
        val result: MutableMap<String, String> = LinkedHashMap<String, String>()
        val pairs = bid.split(',')
        for (pair in pairs) {
            val colonIndex = pair.indexOf(':')
            val key = pair.substring(0, colonIndex)
            val value = pair.substring(colonIndex + 1)
            result[key] = value
        }
        return result
    }

    private fun serializePriceFloors(pricefloors: Map<String, String>): String {
        val sb = StringBuilder()
        for ((priceFloorKey, pricePointName) in pricefloors) {
            if (sb.isNotEmpty()) {
                sb.append(',')
            }
            sb.append(priceFloorKey)
            sb.append(':')
            sb.append(pricePointName)
        }
        return sb.toString()
    }

    fun applyPriceFloor(
        bid: String,
        adType: AdType,
        pfKey: String,
        adNetwork: AdNetwork
    ): String {
        // This is only a substring check; a key that matches just part of another key yields no
        // value below, so bid is returned unchanged.
        if (!bid.contains(pfKey)) {
            return bid
        }
        val pricefloors = parsePriceFloors(bid)
        // A missing value counts as 0; non-numeric text makes toFloat throw.
        val value = pricefloors[pfKey]?.toFloat() ?: 0.0f
        if (value == 0.0f) {
            return bid
        }
        pricefloors[pfKey] = (if (adType == AdType.BANNER) {
            when (adNetwork) {
                AdNetwork.BIDMACHINE -> {
                    // Uses 0.05 steps below 1.5 and 0.1 steps below 10, so 2.34 becomes 2.4.
                    when {
                        value < 1.5 -> calculatePriceFloor(
                            value,
                            0.05f,
                            "#.##"
                        )
                        value < 10 -> calculatePriceFloor(
                            value,
                            0.1f,
                            "#.#"
                        )
                        //10+
                        else -> "10+"
                    }
                }
                else -> {
                    // Values below 0.1 map to 0.01, and values below 10 are cut to one decimal and
                    // printed with two, so 2.37 becomes 2.30.
                    when {
                        value == 0f -> "0.00"
                        value < 0.1 -> "0.01"
                        value < 10 -> {
                            DecimalFormat("0.00", decFormat).format(
                                BigDecimal(value.toString()).setScale(
                                    1,
                                    RoundingMode.DOWN
                                )
                            )
                        }
                        else -> "10.00"
                    }
                }
            }
        } else {
            // Uses steps of 1 below 30, 2 below 40 and 10 below 100, so 35 becomes 36 and 95
            // becomes 100; 100 and above becomes 100+.
            when {
                //1
                value < 30 -> calculatePriceFloor(value, 1f, "#")
                //2
                value < 40 -> calculatePriceFloor(value, 2f, "#")
                //10
                value < 100 -> calculatePriceFloor(value, 10f, "#")
                //100+
                else -> "100+"
            }
        })
        return serializePriceFloors(pricefloors)
    }
}
