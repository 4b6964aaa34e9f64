/*
 * Builds and wires the analytics pipeline in initialize. It creates preferences, the event dao, a
 * Gson that serializes Bundle, the converter, config manager, storage, connection state and
 * sender, and combines these into a repository. That repository and the config manager are shared
 * by the event controller, the immediate sender, two batch send managers and the outdated event
 * cleaner. Subclasses supply most parts through the abstract factory methods, which initialize
 * calls in a fixed order.
 */
package app.init

import android.content.Context
import android.os.Bundle
import com.google.gson.JsonDeserializer
import ets.config.EtsConfig
import ets.config.EtsConfigManager
import ets.config.EtsConfigManagerImpl
import app.analytics.connection.ConnectionStateManager
import app.analytics.connection.EventSender
import app.event.convert.DefaultEventConverter
import app.event.batch.CountingEventDao
import analytics.dispatch.BatchSendManager
import analytics.dispatch.EtsEventManager
import analytics.dispatch.ImmediateEventSender
import analytics.dispatch.OutdatedEventCleaner
import analytics.dispatch.RegisterEventController
import app.analytics.enrichment.ContextStorage
import app.analytics.enrichment.DeviceEventEnricher
import app.analytics.enrichment.EventEnricher
import app.analytics.enrichment.SchedulerProvider
import app.analytics.enrichment.SessionEnricher
import ets.events.EtsEventRepository
import ets.prefs.EtsPreferencesSetup
import e.h.config.ConfigApi
import app.identification.AdIdSource
import com.lorrafen.lifecycle.session2.SessionManager
import app.logging.BaseLogger
import app.util.Clock
import com.adjust.sdk.ActivityStateProvider
import com.lorrafen.analytics.ets.utils.BundleSerializer
import com.google.gson.GsonBuilder

/**
 * Initialization container
 * Constructs all required components
 */
internal abstract class AnalyticsInitializer(
    val logger: BaseLogger
) {

    /**
     * Runs at construction, so "started" is logged before initialize is called, and "finished" is
     * logged only if initialize completes.
     */
    init {
        logger.logInfo("initialization started")
    }

    /**
     * Assigned only inside initialize; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var registerEventController: RegisterEventController

    /**
     * Declared because initialize calls createActivityStateProvider, which may throw these.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun initialize(context: Context, appId: String): AnalyticsInitializer {
        // Called before any other factory; its result is not kept.
        createConfigProvider(context)
        val eventDao = createEventDao(context)
        // The Bundle adapter makes the converter's toJson(params, Bundle::class.java) go through
        // BundleSerializer.
        val gson = GsonBuilder()
            .registerTypeAdapter(Bundle::class.java, BundleSerializer())
            .create()
        val eventConverter = DefaultEventConverter(gson)
        val configApi = createAppInfoProvider()
        val etsConfigDeserializer = createEventStorageProvider()
        val configManager = EtsConfigManagerImpl(configApi, etsConfigDeserializer, logger)
        val contextStorage = createLocalStorage(context)
        val connectionStateManager = createSessionTracker(context, configManager, appId)
        val eventSender = createEventSenderHub(context, configManager, contextStorage, appId)
        val repository = EtsEventRepository(eventDao, eventConverter, eventSender, logger)
        val attributionProvider = createAttributionProvider()
        val sessionManager = createTimeProvider()
        val adIdProvider = createSettings()

        // Enrichers are passed in list order: device context first, then session.
        val contextInfoEventEnricher =
            DeviceEventEnricher(connectionStateManager, contextStorage)
        registerEventController = EtsEventManager(
            configManager,
            repository,
            listOf<EventEnricher>(
                contextInfoEventEnricher,
                SessionEnricher(createActivityStateProvider())
            ),
            logger
        )
        // None of the objects built from here on is assigned; registerEventController is the only
        // component this class keeps.
        ImmediateEventSender(
            configManager, registerEventController, repository, logger
        )
        // The two managers differ only in isAd: false here for general events, true below for ad
        // events. Each one gets its own createRetryPolicy call.
        BatchSendManager(
            configManager,
            repository,
            sessionManager,
            connectionStateManager,
            adIdProvider,
            isAd = false,
            logger,
            createRetryPolicy()
        )
        BatchSendManager(
            configManager,
            repository,
            sessionManager,
            connectionStateManager,
            adIdProvider,
            isAd = true,
            logger,
            createRetryPolicy()
        )
        OutdatedEventCleaner(
            configManager, sessionManager, repository, attributionProvider, logger
        )

        logger.logInfo("initialization finished")
        // Returns this, so the call can be chained with construction.
        return this
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    abstract fun createActivityStateProvider(): ActivityStateProvider

    abstract fun createAttributionProvider(): Clock

    abstract fun createAppInfoProvider(): ConfigApi

    abstract fun createEventStorageProvider(): JsonDeserializer<EtsConfig>

    abstract fun createSessionTracker(
        context: Context,
        configManager: EtsConfigManager,
        appId: String
    ): ConnectionStateManager

    abstract fun createLocalStorage(context: Context): ContextStorage

    abstract fun createEventDao(context: Context): CountingEventDao

    abstract fun createSettings(): AdIdSource

    abstract fun createEventSenderHub(
        context: Context,
        configManager: EtsConfigManager,
        contextStorage: ContextStorage,
        appId: String
    ): EventSender

    abstract fun createRetryPolicy(): SchedulerProvider

    abstract fun createTimeProvider(): SessionManager

    abstract fun createConfigProvider(context: Context): EtsPreferencesSetup
}
