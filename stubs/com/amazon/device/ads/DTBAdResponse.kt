// Stand-in for the Amazon Publisher Services (DTB) SDK (the README names it): only the members the project calls.
package com.amazon.device.ads

/** A bid: a price point per slot, and keywords for the mediator. */
class DTBAdResponse internal constructor(
    val dtbAds: List<DTBAdSize>,
    private val pricePoints: Map<DTBAdSize, String>,
    customTargets: Map<String, String>
) {
    /** Creative id of the bid. */
    val crid: String = "amzn-" + pricePoints.values.joinToString("-")

    /** Keywords for the mediator: the price points (amznslots) and the request's custom targets. */
    val moPubKeywords: String =
        (listOf("amznslots:" + pricePoints.values.joinToString(",")) + customTargets.map { "${it.key}:${it.value}" })
            .joinToString(",")

    /** Price point of [size], empty when the bid does not cover it. */
    fun getPricePoints(size: DTBAdSize): String = pricePoints[size].orEmpty()
}
