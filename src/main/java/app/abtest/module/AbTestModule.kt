/*
 * Process-wide entry point of the A/B test module. init builds storage from the application
 * context, creates the manager once, and starts the group tracker and auto-distributor with that
 * same storage and manager. setLogLevel forwards to AbTestLog.
 */
package app.abtest.module

import abtest.autodistributor.AbAutoDistributor
import abtest.autodistributor.config.AssetConfigProvider
import abtest.group.GroupTracker
import android.content.Context
import app.abtest.model.AbTestConfig
import app.abtest.storage.AbTestStorage
import app.network.ConnectionManager2
import app.sdk.abtest.AbTestManager
import app.util.SystemClock2
import com.lorrafen.lifecycle.session2.SessionManager
import io.reactivex.Observable
import java.util.logging.Level

/**
 * The A/B test module: [init] joins its parts (storage, [AbTestManager], the `ab_group` tracker and
 * the auto-distributor of the asset `sdk/ab_test.json`); Unity sets its log level.
 */
object AbTestModule {

    fun setLogLevel(level: Level) = AbTestLog.setLogLevel(level)

    /**
     * Builds the module once; later calls return the manager made by the first.
     */
    @Synchronized
    fun init(
        context: Context,
        serverConfigs: Observable<AbTestConfig>,
        sessionManager: SessionManager,
        connectionManager: ConnectionManager2
    ): AbTestManager {
        // @Synchronized makes concurrent first calls build a single manager; any later call
        // returns it and ignores its own arguments, including a different serverConfigs stream.
        manager?.let { return it }
        // Using the application context keeps the module's storage from holding an activity.
        val storage = AbTestStorage(context.applicationContext)
        return AbTestManager.init(storage, serverConfigs).also {
            manager = it
            GroupTracker(storage).observeGroups()
            AbAutoDistributor(sessionManager, it, AssetConfigProvider(context.applicationContext), SystemClock2(), connectionManager)
        }
    }

    private var manager: AbTestManager? = null
}
