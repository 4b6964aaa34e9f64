/*
 * Builds the fixed set of banner adapters that BannerDalvaVelControllerImpl sends calls to and
 * auctions over. Each network provider passed in is wrapped, together with the one shared
 * providerDi, in its own DI or delegate wrapper, and that wrapper goes into the network's adapter.
 * The set is built once, when the object is constructed, so every later read of adapters sees the
 * same instances.
 */
package e.h.b.t0.banner

import ads.admob.banner.AdMobBannerDalvaVelProvider
import ads.admob.banner.AdMobBannerProvider
import app.admob.dalvavel.provider.AdMobDalvaVelDelegate
import bidmachine.banner.BidMachineBannerLoader
import bidmachine.banner.BidMachineBannerProvider
import bidmachine.banner.di.BidMachineBannerDi
import app.mediation.di.DalvaVelDi as PostBidDi
import dalvavel.miterix.banner.MiterixBannerProvider
import dalvavel.miterix.banner.MiterixBannerRequester
import miterix.provider.di.MiterixProviderDi
import ads.smaato.dalvavel.banner.SmaatoBannerRequester as SmaatoBannerLoader
import ads.smaato.dalvavel.banner.SmaatoDalvaVelBannerProvider as SmaatoBannerProvider
import ads.smaato.dalvavel.di.DalvaVelProviderDi as SmaatoBannerDi
import dalvavel.AdapterFactory

internal class BannerDalvaVelAdapterSet(
    providerDi: PostBidDi,
    adMobDalvaVelProvider: AdMobBannerProvider,
    bidMachineBidProvider: BidMachineBannerProvider,
    smaatoBannerDalvaVelProvider: SmaatoBannerProvider,
    miterixBannerDalvaVelProvider: MiterixBannerProvider
) : AdapterFactory<BannerDalvaVelAdapter> {

    /**
     * There are four entries, one each for AdMob, BidMachine, Smaato and Miterix, and each must
     * implement BannerDalvaVelAdapter to fit the element type. setOf keeps insertion order but
     * drops any entry equal to an earlier one.
     */
    override val adapters: Set<BannerDalvaVelAdapter> = setOf(
        AdMobBannerDalvaVelProvider(
            AdMobDalvaVelDelegate(
                adMobDalvaVelProvider,
                providerDi
            )
        ),
        BidMachineBannerLoader(
            BidMachineBannerDi(
                bidMachineBidProvider,
                providerDi
            )
        ),
        SmaatoBannerLoader(
            SmaatoBannerDi(
                smaatoBannerDalvaVelProvider,
                providerDi
            )
        ),
        MiterixBannerRequester(
            MiterixProviderDi(
                miterixBannerDalvaVelProvider,
                providerDi
            )
        )
    )
}
