/*
 * Base class for interstitial adapters: it fixes the ad type to INTERSTITIAL, the params to
 * InterstitialDalvaVelParams and the result to Ad2. Unlike the banner base, it keeps no container
 * state.
 */
package e.h.b.t0.interstitial

import ads.manager.AdType
import ads.interstitial.flow.Ad2
import dalvavel.AbstractDalvaVelAdapter
import dalvavel.DalvaVelAdapter
import app.sdk.ads.dalvavel.provider.DalvaVelProvider as PostBidNetworkProvider
import app.util.Clock

internal abstract class InterstitialDalvaVelAdapterBase<ProviderT : PostBidNetworkProvider>(
    provider: ProviderT,
    calendar: Clock
) : AbstractDalvaVelAdapter<InterstitialDalvaVelParams, Ad2, ProviderT>(
    AdType.INTERSTITIAL,
    provider,
    calendar
), DalvaVelAdapter<InterstitialDalvaVelParams, Ad2>
