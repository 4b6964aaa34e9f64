package app.lanvitec.config

import app.sdk.config.ConfigApi
import lanvitec.remote.LanviTecConfigDto
import lanvitec.config.LanviTecConfig
import lanvitec.module.LanviTecModule
import com.lorrafen.lanvitec.config.LanviTecConfigAdapterV1
import g.b.o_2

/**
 * Provides the latest config.
 * Listen for config updates and post new config if any.
 */
internal class ConfigProvider(
    configModule: ConfigApi,
    lanviTecConfigMapper: ConfigMapper = CampaignConfigMapper
) : ConfigSource {

    /**
     * Seeded with an empty config so that config has a value before the first update arrives.
     */
    private val configSubject = g.b.k0.a_2.U0(LanviTecConfig.factory.empty())

    override val config: LanviTecConfig
        get() = requireNotNull(configSubject.V0())

    override val configObservable: o_2<LanviTecConfig>
        get() = configSubject

    init {
        // Each config update is mapped to a campaign config and pushed into configSubject, so
        // readers of config see the latest mapped value.
        configModule
            .a(
                LanviTecConfigDto::class.java,
                LanviTecConfigAdapterV1()
            )
            .c0(lanviTecConfigMapper::map)
            .B0(g.b.j0.a_2.a())
            .E(configSubject::onNext)
            .D(this::logError)
            .w0()
    }

    /**
     * Log the error on processing config update.
     */
    private fun logError(e: Throwable) {
        // Reports any error from the update chain, including errors thrown while mapping.
        LanviTecModule.instance.logSevereError("Error on processing config update", e)
    }

}
