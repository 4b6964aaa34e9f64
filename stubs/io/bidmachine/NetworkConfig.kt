// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine

/** A mediation network registered with the stand-in BidMachine SDK: its ad units per format. */
abstract class NetworkConfig(val networkName: String) {

    val mediationConfigs = mutableListOf<Triple<AdsFormat, String, Orientation?>>()

    fun withMediationConfig(format: AdsFormat, adUnit: String, orientation: Orientation? = null): NetworkConfig {
        mediationConfigs += Triple(format, adUnit, orientation)
        return this
    }
}

enum class AdsFormat { Banner_320x50, Banner_728x90, InterstitialStatic, Interstitial, Rewarded }

enum class Orientation { Portrait, Landscape }
