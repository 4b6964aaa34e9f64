/*
 * Single logger tagged EtsTrackerModule, shared through EtsTrackerModule.module.
 */
package ets.module

import app.logging.BaseLogger

internal class EtsTrackerModule private constructor() : BaseLogger("EtsTrackerModule", "com.lorrafen.analytics.ets") {

    companion object {

        val module = EtsTrackerModule()
    }
}
