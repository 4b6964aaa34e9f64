/*
 * Internal banner controller that joins the manager, ad controller and lifecycle roles, and adds
 * logger configuration and a price stream.
 */
package ads.banner

import app.ads.impression.AdController
import app.ads.impression.AdLifecycle
import ads.banner.config.BannerConfig
import io.reactivex.Observable

internal interface BannerPresenter : BannerManager, AdController, AdLifecycle {

    fun setEventLogger(config: BannerConfig)
    fun getPrice(): Observable<Double>
}
