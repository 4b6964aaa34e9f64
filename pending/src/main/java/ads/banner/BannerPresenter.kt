package ads.banner

import app.ads.impression.AdController
import com.app.ads.core.AdLifecycle
import ads.banner.config.BannerConfig
import io.reactivex.Observable

/**
 * Combines banner management with the generic ad controller and lifecycle contracts.
 */
interface BannerPresenter : BannerManager, AdController, AdLifecycle {

    fun setEventLogger(config: BannerConfig)
    fun getPrice(): Observable<Double>
}
