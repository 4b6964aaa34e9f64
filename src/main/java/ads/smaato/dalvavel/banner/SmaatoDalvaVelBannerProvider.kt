/*
 * Points the shared dalvavel provider at the banner section of the wrapper's config, reread on
 * each access so a replaced config takes effect.
 */
package ads.smaato.dalvavel.banner

import ads.smaato.SmaatoWrapper
import ads.smaato.dalvavel.SmaatoDalvaVelProvider
import ads.smaato.dalvavel.config.SmaatoDalvaVelConfig

internal class SmaatoDalvaVelBannerProvider(
    smaatoWrapper: SmaatoWrapper
) : SmaatoDalvaVelProvider(smaatoWrapper) {

    override val bannerConfig: SmaatoDalvaVelConfig
        get() = smaatoWrapper.config.dalvaVelBannerConfig
}
