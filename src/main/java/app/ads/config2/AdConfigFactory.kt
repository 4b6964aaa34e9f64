/*
 * Turns one ads config DTO into AdsConfig by running a fresh mapper per section, each given the
 * same dto, including null. Order matters only where one mapper's output feeds another: the
 * network configs go into a name-keyed map, moPubConfig goes into the mediator config, and both
 * feed the ad type configs.
 */
package app.ads.config2

import ad.mapper.bidding.CompositeMapper
import ad.mapper.facebook.FacebookMapperSet
import ads.config.dto.AdsConfigDto
import ads.mapper.dalvavel.DalvaVelMapper
import ads.mapper.mopub.MoPubMediatorMapper
import ads.mapper.prebid.PreBidMapper as PubNativeMapper
import ads.mediator.config.MediatorConfigSet
import app.ads.bidding.smaato.SmaatoBannerMapper
import app.ads.bidding.timeouts.IgnoreConfigMappers
import app.ads.bidding.unity.UnityBidMapper
import app.ads.config.AdsConfig
import app.ads.config.AdsConfigImpl
import app.ads.dalvavel.admob.AdMobDalvaVelMapper
import app.ads.mediation.settings.NetworkSettingsMapper
import app.ads.prebid.amazon.PreBidMapper as AmazonMapper
import app.config.auction.AuctionConfigBuilder
import app.config.auction.AuctionConfigMapper
import app.config.auction.BidderConfigMapper
import app.config.auction.NetworkListConfigMapper
import app.config.auction.PlacementConfigMapper
import app.config.timeout.TimeoutConfigMapper
import e.h.b.auction.AdConfig

/**
 * Maps the remote ads config ([AdsConfigDto], null when none was received) to [AdsConfig]: the
 * network configs first, then the mediator config, then the ad type configs, which read both.
 * Every missing value takes its mapper's default.
 */
internal class AdConfigFactory {

    /**
     * With no dto, every mapper receives null, and isEnabled becomes true through
     * toBooleanOrDefault.
     */
    fun map(dto: AdsConfigDto?): AdsConfig {
        val moPubConfig = MoPubMediatorMapper().createMediatorSettings(dto)
        val adMobConfig = AdMobDalvaVelMapper().mapDalvaVel(dto)
        val amazonConfig = AmazonMapper().mapPreBid(dto)
        val bidMachineConfig = CompositeMapper().map(dto)
        val facebookConfig = FacebookMapperSet().map(dto)
        val pubNativeConfig = PubNativeMapper().createResult(dto)
        val smaatoConfig = SmaatoBannerMapper().createBannerConfig(dto)
        val miterixConfig = DalvaVelMapper().createResult(dto)
        val unityConfig = UnityBidMapper().createConfig(dto)
        val adColonyConfig = NetworkSettingsMapper().mapSettings(dto)

        // The ad type configs look networks up by the names the config lists them under.
        val networks: Map<String, AdConfig> = listOf<AdConfig>(
            adMobConfig, amazonConfig, bidMachineConfig, facebookConfig, pubNativeConfig,
            smaatoConfig, miterixConfig, unityConfig
        ).associateBy { it.adNetwork.value }
        // Needs moPubConfig, and must exist before the banner, interstitial, rewarded and native
        // configs, which all take it.
        val mediatorConfig = MediatorConfigSet().createMediatorConfigs(dto, moPubConfig)

        // Banner, interstitial and rewarded get the dto, the mediator config and the network map;
        // native gets no map; open ad, safety and analytics read the dto alone.
        return AdsConfigImpl(
            isEnabled = dto?.isEnabled.toBooleanOrDefault(true),
            moPubConfig = moPubConfig,
            adMobConfig = adMobConfig,
            amazonConfig = amazonConfig,
            bidMachineConfig = bidMachineConfig,
            facebookConfig = facebookConfig,
            pubNativeConfig = pubNativeConfig,
            smaatoConfig = smaatoConfig,
            miterixConfig = miterixConfig,
            unityConfig = unityConfig,
            adColonyConfig = adColonyConfig,
            mediatorConfig = mediatorConfig,
            bannerConfig = AuctionConfigMapper().toAuctionConfig(dto, mediatorConfig, networks),
            interstitialConfig = BidderConfigMapper().toBidderConfig(dto, mediatorConfig, networks),
            rewardedConfig = AuctionConfigBuilder().buildAuctionConfig(dto, mediatorConfig, networks),
            nativeAdConfig = NetworkListConfigMapper().toNetworkListConfig(dto, mediatorConfig),
            openAdConfig = PlacementConfigMapper().toPlacementConfig(dto),
            safetyConfig = IgnoreConfigMappers().createConfig(dto),
            analyticsConfig = TimeoutConfigMapper().map(dto)
        )
    }
}
