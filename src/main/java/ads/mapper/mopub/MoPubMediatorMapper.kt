/*
 * Turns the MoPub section of the ads config into SDK settings. These are per-ad-type attempt
 * timeouts in milliseconds, the set of switched-off partner networks, and the ad unit ids from
 * MoPubAdUnitMapper. Each value is derived separately, and all are passed together into
 * MoPubConfigImpl.
 */
package ads.mapper.mopub

import com.lorrafen.ads.AdNetwork
import ads.config.dto.AdsConfigDto
import app.ads.config2.millisInRangeOrDefault
import app.ads.config2.toBooleanOrDefault
import mopub.sdk.config.MoPubConfig
import mopub.sdk.config.MoPubConfigImpl
import java.util.concurrent.TimeUnit

internal class MoPubMediatorMapper(
    private val configMapper: MoPubAdUnitMapper = MoPubAdUnitMapper()
) {

    fun createMediatorSettings(config: AdsConfigDto?): MoPubConfig {
        // Seconds are converted to milliseconds before the bounds are applied, so 5 gives 5000. A
        // null at any step passes null to millisInRangeOrDefault, here with bounds 1000 and 15000
        // and default 10000.
        val bannerTimeout = config?.networksConfig?.moPubConfig?.bannerAttemptTimeoutSeconds
            ?.let { TimeUnit.SECONDS.toMillis(it.toLong()) }
            .millisInRangeOrDefault(
                min = 1000,
                max = 15000,
                default = 10000
            )

        // Interstitial and rewarded allow up to 60000 ms with default 30000, which is four times
        // the banner and native maximum and three times their default.
        val interTimeout = config?.networksConfig?.moPubConfig?.interAttemptTimeoutSeconds
            ?.let { TimeUnit.SECONDS.toMillis(it.toLong()) }
            .millisInRangeOrDefault(
                min = 1000,
                max = 60000,
                default = 30000
            )

        val rewardedTimeout = config?.networksConfig?.moPubConfig?.rewardedAttemptTimeoutSeconds
            ?.let { TimeUnit.SECONDS.toMillis(it.toLong()) }
            .millisInRangeOrDefault(min = 1000, max = 60000, default = 30000)

        val nativeTimeout = config?.networksConfig?.moPubConfig?.nativeAttemptTimeoutSeconds
            ?.let { TimeUnit.SECONDS.toMillis(it.toLong()) }
            .millisInRangeOrDefault(min = 1000, max = 15000, default = 10000)

        // Keys are mapped to AdNetwork values and unrecognised ones are dropped. If two keys map
        // to the same network, the later entry wins. Only entries whose value converts to false
        // are kept, and unconvertible values count as true, so only explicitly disabled partners
        // end up in the set.
        val disabledNetworks = config?.networksConfig?.moPubConfig
            ?.partnersEnabled
            ?.mapKeys { AdNetwork.findByValue(it.key) }
            ?.filterKeys { it != AdNetwork.UNKNOWN }
            ?.filterValues { !it.toBooleanOrDefault(true) }
            ?.keys
            .orEmpty()

        val adUnitIds = configMapper.createAdUnitIds(config)

        return MoPubConfigImpl(
            bannerAttemptTimeoutMillis = bannerTimeout,
            interAttemptTimeoutMillis = interTimeout,
            rewardedAttemptTimeoutMillis = rewardedTimeout,
            nativeAdAttemptTimeoutMillis = nativeTimeout,
            disabledPartners = disabledNetworks,
            mediatorConfig = adUnitIds
        )
    }
}
