// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine

/** The price floors (CPM) a request asks for. */
class PriceFloorParams {
    val floors = mutableListOf<Double>()

    fun addPriceFloor(priceFloor: Double): PriceFloorParams {
        floors += priceFloor
        return this
    }
}
