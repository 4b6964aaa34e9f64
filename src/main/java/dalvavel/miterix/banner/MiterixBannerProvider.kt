/*
 * Banner provider whose spot config is read from the wrapper's banner config on every access, and
 * which also exposes that config as a PostBidConfig.
 */
package dalvavel.miterix.banner

import e.h.b.auction.DalvaVelConfig as PostBidConfig
import app.ads.miterix.MiterixWrapper as InneractiveWrapper
import miterix.config.MiterixDalvaVelConfig
import dalvavel.miterix.AbstractMiterixProvider

internal class MiterixBannerProvider(
    miterixWrapper: InneractiveWrapper,
) : AbstractMiterixProvider(miterixWrapper) {

    val dalvaVelConfig: PostBidConfig
        get() = spotConfig

    override val spotConfig: MiterixDalvaVelConfig
        get() = wrapper.config.dalvaVelBannerConfig
}
