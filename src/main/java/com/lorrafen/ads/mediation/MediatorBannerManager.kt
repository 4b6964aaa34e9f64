/*
 * A banner mediator contract: load a banner by impression and parameters, attach it to a
 * container, and later detach it.
 */
package com.lorrafen.ads.mediation

import app.ads.impression.ImpressionId
import ads.provider.mopub.banner.BannerMediatorParams as MediatorRequest
import ads.provider.mopub.banner.BannerProviderResult as MediatorResult
import ads.banner.FrameBannerContainer
import io.reactivex.Single

internal interface MediatorBannerManager : BaseMediator {

    fun loadBanner(impressionId: ImpressionId, params: MediatorRequest): Single<MediatorResult>

    /**
     * Call this after loadBanner succeeds. Call unregister to release the attached container.
     */
    fun showBanner(bannerContainer: FrameBannerContainer)

    fun unregister()
}
