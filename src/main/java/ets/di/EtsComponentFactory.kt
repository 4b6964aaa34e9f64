/*
 * Supplies the ETS parts that the base initializer asks for: a config deserializer, a batching
 * event DAO over a Room database, and a connection that serves as both session tracker and
 * transport for the event sender. The connection is built on first request and cached in
 * repository. As a result, createSessionTracker and createEventSenderHub hand out the same
 * instance.
 */
package ets.di

import android.content.Context
import androidx.room.Room
import ets.config.EtsConfig
import ets.config.EtsConfigManager
import app.analytics.connection.ConnectionStateManager
import app.analytics.connection.DefaultEventSender
import app.analytics.connection.EventSender
import app.analytics.connection.ManagedConnection
import app.analytics.connection.ServerAvailabilityConnection
import app.analytics.enrichment.ContextStorage
import app.event.batch.BatchCounter
import app.event.batch.BatchingEventDao
import app.event.batch.CountingEventDao
import app.init.DefaultAnalyticsInitializer
import ets.module.EtsTrackerModule
import app.network.ConnectionManager
import com.google.gson.JsonDeserializer
import com.lorrafen.analytics.ets.config.ets.EtsConfigDeserializer
import com.lorrafen.analytics.ets.db.EtsDatabase

internal object EtsComponentFactory : DefaultAnalyticsInitializer(EtsTrackerModule.module) {

    /**
     * Null until the first call to createSessionTracker or createEventSenderHub, and it holds the
     * shared connection after that.
     */
    private var repository: ManagedConnection? = null

    override fun createEventStorageProvider(): JsonDeserializer<EtsConfig> {
        return EtsConfigDeserializer()
    }

    override fun createSessionTracker(
        context: Context,
        configManager: EtsConfigManager,
        appId: String
    ): ConnectionStateManager {
        return getOrCreateRepository(context, configManager, appId)
    }

    override fun createEventDao(context: Context): CountingEventDao {
        val eventDao = getDatabase(context).eventDao()
        // Both counters read the same DAO. One counts ad events and the other counts the rest, so
        // batching tracks the two kinds separately.
        return BatchingEventDao(
            eventDao,
            BatchCounter(eventDao, isAd = true),
            BatchCounter(eventDao, isAd = false)
        )
    }

    override fun createEventSenderHub(
        context: Context,
        configManager: EtsConfigManager,
        deviceInfoProvider: ContextStorage,
        appId: String
    ): EventSender {
        val connection = getOrCreateRepository(context, configManager, appId)
        // The sender wraps the same connection object that createSessionTracker returns.
        return DefaultEventSender(appId, deviceInfoProvider, connection)
    }

    private fun getDatabase(context: Context): EtsDatabase {
        // Builds a new Room database on the file easy_analytics_ets.db on every call, because
        // nothing caches it here.
        return Room.databaseBuilder<EtsDatabase>(
            context,
            EtsDatabase::class.java, "easy_analytics_ets.db"
        ).build()
    }

    private fun getOrCreateRepository(context: Context, configManager: EtsConfigManager, appId: String): ManagedConnection {
        // Once a connection is cached, later calls return it and ignore their arguments, so a
        // different configManager or appId has no effect.
        return repository ?: run {
            val connectionManager = ConnectionManager.create(context)
            ServerAvailabilityConnection(context, appId, connectionManager, configManager, logger)
        }.also {
            repository = it
        }
    }
}
