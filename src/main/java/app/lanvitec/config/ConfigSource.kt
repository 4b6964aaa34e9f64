package app.lanvitec.config

import lanvitec.config.LanviTecConfig
import io.reactivex.Observable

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
    val configObservable: Observable<LanviTecConfig>
    
}
