/*
 * Contract for a banner source: register a container, check readiness, load into it, then
 * unregister; load reports failures as results.
 */
package ads.provider.mopub.banner

import ads.banner.BannerContainer
import app.ads.impression.ImpressionId
import io.reactivex.Single

internal interface BannerProvider<ConfigT, ParamsT> {

    var config: ConfigT

    fun register(bannerContainer: BannerContainer)

    fun isReady(): Boolean

    fun load(
        impressionId: ImpressionId,
        params: ParamsT
    ): Single<BannerProviderResult>

    fun unregister()

}
