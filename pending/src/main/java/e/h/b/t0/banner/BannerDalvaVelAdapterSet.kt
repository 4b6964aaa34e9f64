package e.h.b.t0.banner

import ads.admob.banner.AdMobBannerDalvaVelProvider
import ads.admob.banner.AdMobBannerProvider
import app.admob.dalvavel.provider.AdMobDalvaVelDelegate
import bidmachine.banner.BidMachineBannerLoader
import bidmachine.banner.BidMachineBannerProvider
import bidmachine.banner.di.BidMachineBannerDi
import app.core.ads.mediation.common.postbid.banner.di.PostBidDi
import dalvavel.miterix.banner.MiterixBannerProvider
import dalvavel.miterix.banner.MiterixBannerRequester
import miterix.provider.di.MiterixProviderDi
import app.core.ads.mediation.smaato.postbid.banner.SmaatoBannerLoader
import app.core.ads.mediation.smaato.postbid.banner.SmaatoBannerProvider
import app.core.ads.mediation.smaato.postbid.banner.di.SmaatoBannerDi
import dalvavel.AdapterFactory

class BannerDalvaVelAdapterSet(
    providerDi: PostBidDi,
    adMobDalvaVelProvider: AdMobBannerProvider,
    bidMachineBidProvider: BidMachineBannerProvider,
    smaatoBannerDalvaVelProvider: SmaatoBannerProvider,
    miterixBannerDalvaVelProvider: MiterixBannerProvider
) : AdapterFactory<BannerDalvaVelAdapter> {

    /**
     * Four adapters, one per network, each wrapping its provider together with the shared
     * providerDi. A setOf keeps one instance per equal adapter, so two adapters that compare equal
     * would collapse into one. Every auction this factory feeds sees exactly these instances.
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
