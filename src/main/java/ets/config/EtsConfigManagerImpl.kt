/*
 * Reads the ETS config from the config API on io and shares that source through replay. Values are
 * stored in a BehaviorSubject, so config is non-null once the constructor returns. The constructor
 * blocks the calling thread until the first config arrives, or falls back to the disabled default.
 * Observers receive only distinct configs and distinct enabled values, starting with the current
 * one.
 */
package ets.config

import e.h.config.ConfigApi
import app.logging.BaseLogger
import com.google.gson.JsonDeserializer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

internal class EtsConfigManagerImpl(
    configApi: ConfigApi,
    configDeserializer: JsonDeserializer<EtsConfig>,
    logger: BaseLogger
) : EtsConfigManager {

    private companion object {

        private const val REPLAY_COUNT = 2
        private const val FETCH_TIMEOUT_SECONDS = 1L
    }

    override val config: EtsConfig
        get() = requireNotNull(configSubject.value)

    override fun asConfigObservable(): Observable<EtsConfig> =
        configSubject.distinctUntilChanged()

    override val isEnabledObservable: Observable<Boolean>
        get() = asConfigObservable()
            .map(EtsConfig::isEnabled)
            .distinctUntilChanged()

    private val configSubject: BehaviorSubject<EtsConfig> = BehaviorSubject.create()

    init {
        val cfgObservable = configApi
            .configObservable(EtsConfig::class.java, configDeserializer)
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(configSubject.value ?: EtsConfig.getDefault())
            .doOnNext { logger.i("Config received: $it") }
            .retry()
            .replay(REPLAY_COUNT)
            .autoConnect()

        // Only the first config reaches configSubject through this chain. The blocking call below
        // may push the same config again, and asConfigObservable filters out that repeat.
        cfgObservable
            .take(1)
            .doOnNext(configSubject::onNext)
            .subscribe()

        // Blocks for the first config, falling back to the default one on timeout
        configSubject.onNext(
            cfgObservable
                .timeout(FETCH_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .onErrorReturnItem(EtsConfig.getDefault())
                .blockingFirst()
        )
    }
}
