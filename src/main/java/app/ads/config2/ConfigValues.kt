/*
 * Null-tolerant checks shared by the ads config mappers; each turns a missing or out-of-range
 * value into false, null or the caller's default. isInMillisRange converts the value and both
 * bounds with TimeUnit.toMillis, which saturates on overflow, so the default max of Long.MAX_VALUE
 * stays an upper bound in any unit. millisInRangeOrDefault returns the value in its own unit. For
 * example, 0 in SECONDS with min 1 fails and yields the default. hasEnabledNetwork treats a null
 * set as empty.
 */
package app.ads.config2

import ads.config.dto.AdsConfigDto
import ads.manager.AdProvider
import ads.manager.AdType
import com.lorrafen.ads.AdNetwork
import e.h.b.auction.AdConfig
import java.util.concurrent.TimeUnit

/*
 * Checks the ads config mappers apply to raw config values: flags arrive as 1/0 numbers and every
 * value may be missing, so each one is either accepted or replaced by a default.
 */

/**
 * 1 is on and 0 is off; null or any other number gives [default].
 */
fun Int?.toBooleanOrDefault(default: Boolean): Boolean = when (this) {
    // Example: 2 or -1 matches neither branch, so each yields default, just as null does.
    1 -> true
    0 -> false
    else -> default
}

/**
 * A missing flag gives [default].
 */
fun Boolean?.toBooleanOrDefault(default: Boolean): Boolean = this ?: default

/**
 * True when the value is at least [min] (above it when [inclusive] is false) and, if given, at
 * most [max]. A missing value is never in range.
 */
fun <T : Comparable<T>> T?.isInRange(min: T, inclusive: Boolean = true, max: T? = null): Boolean {
    // Because null is never in range, valueInRangeOrNull returns null for it and
    // valueInRangeOrDefault returns its default.
    if (this == null) return false
    // Example: 0 with min 0 is in range when inclusive and out of range when not; a null max
    // leaves no upper bound, and max is always inclusive.
    val aboveMin = if (inclusive) this >= min else this > min
    return aboveMin && (max == null || this <= max)
}

/**
 * The value when it passes [isInRange], else [default].
 */
fun <T : Comparable<T>> T?.valueInRangeOrDefault(
    min: T,
    inclusive: Boolean = true,
    max: T? = null,
    default: T
): T = valueInRangeOrNull(min, inclusive, max) ?: default

/**
 * The value when it is at least [from] (above it when [inclusive] is false) and at most [max], else
 * null.
 */
fun <T : Comparable<T>> T?.valueInRangeOrNull(from: T, inclusive: Boolean = true, max: T? = null): T? =
    this?.takeIf { it.isInRange(from, inclusive, max) }

/**
 * True when the duration, given in [unit] like [min] and [max], lies within them.
 */
fun Long?.isInMillisRange(unit: TimeUnit, min: Long, max: Long = Long.MAX_VALUE): Boolean =
    this != null && unit.toMillis(this) in unit.toMillis(min)..unit.toMillis(max)

/**
 * The duration when it passes [isInMillisRange], else [default]; all in [unit].
 */
fun Long?.millisInRangeOrDefault(
    unit: TimeUnit = TimeUnit.MILLISECONDS,
    min: Long,
    max: Long = Long.MAX_VALUE,
    default: Long
): Long = if (isInMillisRange(unit, min, max)) this!! else default

/**
 * True when one of the listed network names has a config in [allNetworks] that may take part in
 * the [adProvider] auction of [adType].
 */
fun Set<String>?.hasEnabledNetwork(
    adType: AdType,
    adProvider: AdProvider,
    allNetworks: Map<String, AdConfig>
): Boolean = orEmpty().any { allNetworks[it.baseNetwork().value]?.canAuction(adType, adProvider) == true }

/**
 * True when [network] is listed for the [adProvider] auction of [adType] in the ads config and
 * that auction is not switched off there (a missing switch counts as on). The mediator sections
 * list no networks.
 */
fun AdsConfigDto?.isNetworkEnabled(adType: AdType, adProvider: AdProvider, network: AdNetwork): Boolean {
    // Picks the pre-bid or dalvaVel section for the ad type and splits it into its switch and its
    // listed names; a missing dto or section, native, and the mediator provider all give null,
    // which answers false.
    val (enabled, networks) = when (adProvider) {
        AdProvider.PREBID -> when (adType) {
            AdType.BANNER -> this?.bannerConfig?.preBidConfig
            AdType.INTERSTITIAL -> this?.interstitialConfig?.preBidConfig
            AdType.REWARDED -> this?.rewardedConfig?.preBidConfig
            AdType.NATIVE -> null
        }?.let { it.isEnabled to it.networks }
        AdProvider.DALVAVEL -> when (adType) {
            AdType.BANNER -> this?.bannerConfig?.dalvaVelConfig
            AdType.INTERSTITIAL -> this?.interstitialConfig?.dalvaVelConfig
            AdType.REWARDED -> this?.rewardedConfig?.dalvaVelConfig
            AdType.NATIVE -> null
        }?.let { it.isEnabled to it.networks }
        AdProvider.MEDIATOR -> null
    } ?: return false
    // A switch of 0 or false gives false even for a listed network, and a missing or empty list
    // also gives false; each name goes through baseNetwork before the comparison.
    return enabled.toBooleanOrDefault(true) && networks.orEmpty().any { it.baseNetwork() == network }
}

// A listed name may name one of a network's implementations ("smaato_dalvavel"): it counts for
// the network itself.
private fun String.baseNetwork(): AdNetwork = AdNetwork.findByValue(this).trim()
