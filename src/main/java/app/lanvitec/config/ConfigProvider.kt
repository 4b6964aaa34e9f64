/*
 * Holds the latest campaign config and publishes each new one. On construction it subscribes at
 * once to the config stream from the ConfigApi, maps each DTO and pushes the result into a
 * BehaviorSubject seeded with a default, so readers get the default until the first update
 * arrives. A DTO that fails to map is logged and skipped, while an error from the stream itself is
 * logged and stops further updates, leaving the last config in place.
 */
package app.lanvitec.config

import e.h.config.ConfigApi
import lanvitec.remote.LanviTecConfigDto
import lanvitec.config.LanviTecConfig
import lanvitec.module.LanviTecModule
import com.lorrafen.lanvitec.config.LanviTecConfigAdapterV1
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Provides the latest config.
 * Listen for config updates and post new config if any.
 */
internal class ConfigProvider(
    configModule: ConfigApi,
    lanviTecConfigMapper: ConfigMapper = CampaignConfigMapper
) : ConfigSource {

    private val configSubject = BehaviorSubject.createDefault(LanviTecConfig.createDefault())

    override val config: LanviTecConfig
        get() = requireNotNull(configSubject.value)

    override val configObservable: Observable<LanviTecConfig>
        get() = configSubject

    init {
        // concatMap maps updates one at a time in the order they arrive. Because the mapping error
        // is swallowed inside the inner observable, one bad DTO does not end the outer
        // subscription.
        configModule
            .lanviTecConfigObservable(
                LanviTecConfigDto::class.java,
                LanviTecConfigAdapterV1()
            )
            .concatMap { dto ->
                Observable.fromCallable { lanviTecConfigMapper.map(dto) }
                    .doOnError(this::logError)
                    .onErrorResumeNext(Observable.empty<LanviTecConfig>())
            }
            .subscribeOn(Schedulers.computation())
            .doOnNext(configSubject::onNext)
            .doOnError(this::logError)
            .subscribe()
    }

    /**
     * Log the error on processing config update.
     */
    private fun logError(e: Throwable) {
        LanviTecModule.logSevereError("Error on processing config update", e)
    }

}
