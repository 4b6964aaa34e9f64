/*
 * Supplies default implementations for eight of the factories. createEventStorageProvider,
 * createSessionTracker, createEventDao and createEventSenderHub stay abstract for concrete
 * subclasses. Some methods build a new object on each call, while others return shared instances.
 */
package app.init

import android.content.Context
import app.analytics.enrichment.ContextStorage
import app.analytics.enrichment.DefaultSchedulerProvider
import app.analytics.enrichment.DeviceInfoProviderImpl
import app.analytics.enrichment.SchedulerProvider
import ets.prefs.EtsPreferences
import ets.prefs.EtsPreferencesMigratorImpl
import ets.prefs.EtsPreferencesSetup
import e.h.config.AppInfoFactory
import e.h.config.ConfigApi
import app.identification.AdIdRepository
import app.identification.AdIdSource
import lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.session2.SessionManager
import app.logging.BaseLogger
import app.util.Clock
import app.util.SystemClock2
import com.adjust.sdk.ActivityStateProvider
import com.adjust.sdk.ActivityStateProviderImpl

internal abstract class DefaultAnalyticsInitializer(logger: BaseLogger) : AnalyticsInitializer(logger) {

    /**
     * Keeps the throws declaration of the abstract method and passes this initializer's logger on.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun createActivityStateProvider(): ActivityStateProvider {
        return ActivityStateProviderImpl(logger = logger)
    }

    override fun createAttributionProvider(): Clock {
        return SystemClock2()
    }

    override fun createAppInfoProvider(): ConfigApi {
        return AppInfoFactory.getDefault()
    }

    override fun createLocalStorage(context: Context): ContextStorage {
        return DeviceInfoProviderImpl(context)
    }

    override fun createSettings(): AdIdSource {
        return AdIdRepository.getInstance()
    }

    /**
     * DefaultSchedulerProvider is used as a value, so both BatchSendManagers receive this same
     * object.
     */
    override fun createRetryPolicy(): SchedulerProvider {
        return DefaultSchedulerProvider
    }

    override fun createTimeProvider(): SessionManager {
        return ActivityTracker.sessionManager
    }

    /**
     * Builds new preferences with a migrator on the same context. initialize calls this first and
     * discards the result.
     */
    override fun createConfigProvider(context: Context): EtsPreferencesSetup {
        return EtsPreferences(context, EtsPreferencesMigratorImpl(context))
    }
}
