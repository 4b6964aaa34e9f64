/*
 * Builds mediation configs for Criteo and AdColony from a BidMachineConfig and registers each
 * enabled network with BidMachine. Each network is built only when its own flag is on. Within a
 * network, each ad format is added only when its unit or zone id is non-empty. A blank id
 * therefore drops only that format, and the network is still registered with whatever formats
 * remain, possibly none.
 */
package bidmachine

import android.content.Context
import app.extensions.AppUtils
import bidmachine.config.BidMachineConfig
import io.bidmachine.AdsFormat
import io.bidmachine.BidMachine
import io.bidmachine.Orientation
import io.bidmachine.ads.networks.adcolony.AdColonyConfig
import io.bidmachine.ads.networks.criteo.CriteoConfig

internal object BidMachineNetworkRegistrar {

    @JvmStatic
    fun registerNetworks(
        context: Context,
        config: BidMachineConfig
    ) {
        val criteo = config.criteoConfig
        if (criteo.isEnabled) {
            CriteoConfig(criteo.publisherId).apply {
                if (criteo.bannerAdUnit.isNotEmpty()) {
                    // Tablets get the 728x90 banner size and all other devices get 320x50, both
                    // under the same banner unit.
                    val format = if (AppUtils.isTablet(context)) {
                        AdsFormat.Banner_728x90
                    } else {
                        AdsFormat.Banner_320x50
                    }
                    withMediationConfig(format, criteo.bannerAdUnit)
                }

                // Portrait and landscape static interstitials use separate units, so either one,
                // both or neither may be added.
                if (criteo.interStaticPortAdUnit.isNotEmpty()) {
                    withMediationConfig(
                            AdsFormat.InterstitialStatic,
                            criteo.interStaticPortAdUnit,
                            Orientation.Portrait
                    )
                }

                if (criteo.interStaticLandAdUnit.isNotEmpty()) {
                    withMediationConfig(
                            AdsFormat.InterstitialStatic,
                            criteo.interStaticLandAdUnit,
                            Orientation.Landscape
                    )
                }
            }.also(BidMachine::registerNetworks)
        }

        // AdColony is checked independently of Criteo, so a single call can register both
        // networks, one of them or neither.
        val adColony = config.adColonyConfig
        if (adColony.isEnabled) {
            AdColonyConfig(adColony.appId).apply {
                if (adColony.interstitialZoneId.isNotEmpty()) {
                    withMediationConfig(
                            AdsFormat.Interstitial,
                            adColony.interstitialZoneId
                    )
                }

                if (adColony.rewardedZoneId.isNotEmpty()) {
                    withMediationConfig(
                            AdsFormat.Rewarded,
                            adColony.rewardedZoneId
                    )
                }
            }.also(BidMachine::registerNetworks)
        }
    }
}
