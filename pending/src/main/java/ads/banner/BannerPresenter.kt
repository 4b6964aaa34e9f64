package ads.banner

import com.app.ads.core.AdController
import com.app.ads.core.AdLifecycle
import ads.banner.config.BannerConfig
import g.b.o_2

/**
 * Combines banner management with the generic ad controller and lifecycle contracts.
 */
interface BannerPresenter : BannerManager, AdController, AdLifecycle {

    fun setEventLogger(config: BannerConfig)
    fun getPrice(): o_2<Double>
}
