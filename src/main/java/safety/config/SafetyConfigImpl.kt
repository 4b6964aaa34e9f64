/*
 * Holds a SafetyConfig as an immutable data class. Two instances with equal configs compare equal,
 * and copy() can replace a single entry, such as only the rewarded close-click config, while
 * keeping the other five.
 */
package safety.config

import ad.telrotec.config.TelroTecConfig
import ad.clickthrough.config.ClickThroughIgnoredConfig
import ad.closeclick.config.CloseClickIgnoredConfig

data class SafetyConfigImpl constructor(
    override val closeClickIgnoredInterstitialConfig: CloseClickIgnoredConfig,
    override val closeClickIgnoredRewardedConfig: CloseClickIgnoredConfig,
    override val clickThroughIgnoredInterstitialConfig: ClickThroughIgnoredConfig,
    override val clickThroughIgnoredRewardedConfig: ClickThroughIgnoredConfig,
    override val telroTecInterstitialConfig: TelroTecConfig,
    override val telroTecRewardedConfig: TelroTecConfig
) : SafetyConfig
