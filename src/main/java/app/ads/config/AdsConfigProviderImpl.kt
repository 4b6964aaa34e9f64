/*
 * Turns ConfigApi updates into AdsConfig values held in a BehaviorSubject, so config returns the
 * latest value and configObservable emits each distinct change. The constructor blocks for up to
 * one second waiting for the first mapped config, and on timeout or error it stores an empty
 * config instead. Separately, the first enabled config from the shared stream is pushed into the
 * subject. Every distinct config is handed to the five type loggers.
 */
package app.ads.config

import ads.banner.config.BannerConfigLogger
import app.interstitial.config.InterstitialConfigLogger
import e.h.b.n0.f.config.NativeConfigLogger
import ads.openad.config.OpenAdConfigLogger
import app.rewarded.config.RewardedConfigLogger
import ads.config.dto.AdsConfigDto
import app.mobile.ads.config.interceptor.ConfigInterceptorsProvider
import app.ads.config2.AdConfigFactory
import com.lorrafen.ads.logging.AppLog as AdsLog
import e.h.config.ConfigApi
import com.lorrafen.ads.config.AdsConfigDeserializer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Implementation of [AdsConfigProvider] based on [ConfigApi]
 */
internal class AdsConfigProviderImpl(
    configApi: ConfigApi
) : AdsConfigProvider {

    /**
     * Keeps the latest config, so a new subscriber gets it at once and config can read it
     * directly.
     */
    private val configSubject = BehaviorSubject.create<AdsConfig>()
    private val mapper = AdConfigFactory()
    private val configLoggers: Set<ConfigLogger> = setOf(
        BannerConfigLogger(),
        InterstitialConfigLogger(),
        RewardedConfigLogger(),
        NativeConfigLogger(),
        OpenAdConfigLogger()
    )
    private val configInterceptors: Set<*> = ConfigInterceptorsProvider.provide()

    /**
     * Equality comes from the data class, so when the blocking read and the take(1) path push the
     * same enabled config, loggers run only once.
     */
    override val configObservable: Observable<AdsConfig>
        get() = configSubject.distinctUntilChanged()

    /**
     * Throws IllegalArgumentException if nothing has been stored yet.
     */
    override val config: AdsConfig
        get() = requireNotNull(configSubject.value)

    init {
        // Passes every distinct config, the initial one included, to the loggers
        configObservable
            .doOnNext(::notifyLoggers)
            .subscribe()

        // refCount(2) connects upstream only when both chains below have subscribed, so ConfigApi
        // is subscribed to once. A parse error is replaced by a fallback item, after which the
        // stream completes.
        val sharedConfig = configApi
            .configObservable(AdsConfigDto::class.java, AdsConfigDeserializer())
            .map(::passConfigThrough)
            .map(mapper::map)
            .subscribeOn(Schedulers.io())
            .onErrorReturn(::onConfigError)
            .publish()
            .refCount(2)

        sharedConfig
            .filter(::isConfigEnabled)
            .take(1)
            .doOnNext(configSubject::onNext)
            .subscribe()

        // Takes the first item whether or not it is enabled; with no item within one second, an
        // empty config is stored.
        sharedConfig
            .timeout(1, TimeUnit.SECONDS)
            .doOnError(::logInitialError)
            .onErrorReturnItem(AdsConfig.empty())
            .blockingFirst()
            .let(configSubject::onNext)
    }

    private fun logInitialError(error: Throwable) {
        AdsLog.w("Error on initial config retrieval: ${error.message}")
    }

    private fun isConfigEnabled(config: AdsConfig): Boolean {
        return config.isEnabled
    }

    private fun onConfigError(error: Throwable): AdsConfig {
        AdsLog.e("Error on config parsing: ${error.message}")
        // Falls back to the last held config, or to an empty one if none is stored yet.
        return configSubject.value ?: AdsConfig.empty()
    }

    // The parsed config is passed on unchanged
    private fun passConfigThrough(config: AdsConfigDto): AdsConfigDto {
        return config
    }

    private fun notifyLoggers(config: AdsConfig) {
        configLoggers.forEach { logger ->
            logger.onConfigUpdated(config)
        }
    }
}
