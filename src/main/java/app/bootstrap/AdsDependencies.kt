/*
 * Bundles the application services that ads code needs into one object, so they can be passed as a
 * single constructor argument instead of thirteen separate ones.
 */
package app.bootstrap

import android.app.Application
import com.sdk.abtest.AbTestApi
import ads.storage.AdsStorage
import level.attempts.LevelAttemptStore
import analytics.events.Analytics
import e.h.config.ConfigApi
import app.consent.ConsentApi
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import app.network.ConnectionManager
import app.stability.StabilityManager
import app.util.Clock

/**
 * Every property is a read-only public val that is set once at construction. Some names differ
 * from their types: calendar holds a Clock, settings holds an AdsStorage, and gameDataController
 * holds a LevelAttemptStore. Callers reach each service by property name.
 */
internal class AdsDependencies(
    val application: Application,
    val settings: AdsStorage,
    val connectionManager: ConnectionManager,
    val applicationTracker: ApplicationStateSource,
    val activityTracker: ActivityQueries,
    val sessionTracker: SessionManager,
    val analytics: Analytics,
    val consentApi: ConsentApi,
    val stability: StabilityManager,
    val calendar: Clock,
    val configApi: ConfigApi,
    val abTestApi: AbTestApi,
    val gameDataController: LevelAttemptStore
)
