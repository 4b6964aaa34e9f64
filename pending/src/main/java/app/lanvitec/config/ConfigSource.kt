package app.lanvitec.config

import lanvitec.config.LanviTecConfig
import g.b.o_2

/**
 * Source of the cross promo config: a current snapshot plus a stream of updates.
 */
internal interface ConfigSource {

    /**
     * Latest cross promo config.
     */
    val config: LanviTecConfig

    /**
     * Receive events on config updates.
     */
    val configObservable: o_2<LanviTecConfig>
    
}
