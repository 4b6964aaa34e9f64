/*
 * Declares six read-only configs paired by ad format: one interstitial and one rewarded instance
 * for each of three types, covering ignored close clicks, ignored click-throughs and a third type.
 */
package safety.config

import ad.telrotec.config.TelroTecConfig
import ad.clickthrough.config.ClickThroughIgnoredConfig
import ad.closeclick.config.CloseClickIgnoredConfig

interface SafetyConfig {

    val closeClickIgnoredInterstitialConfig: CloseClickIgnoredConfig
    val closeClickIgnoredRewardedConfig: CloseClickIgnoredConfig
    val clickThroughIgnoredInterstitialConfig: ClickThroughIgnoredConfig
    val clickThroughIgnoredRewardedConfig: ClickThroughIgnoredConfig
    val telroTecInterstitialConfig: TelroTecConfig
    val telroTecRewardedConfig: TelroTecConfig

}
