/*
 * Unbound started service that reacts when the app's task is removed: it force-stops the tracked
 * session manager, if that manager is a SessionManagerImpl, and then stops itself. start and stop
 * wrap startService and stopService.
 */
package com.lorrafen.lifecycle.session

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.session2.SessionManagerImpl

public class SessionService : Service() {

    public companion object {

        /**
         * Starts the session service
         */
        public fun start(context: Context) {
            context.startService(Intent(context, SessionService::class.java))
        }

        /**
         * Stops the session service
         */
        public fun stop(context: Context) {
            context.stopService(Intent(context, SessionService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        (ActivityTracker.sessionManager as? SessionManagerImpl)?.let {
            it.forceStop()
        }
        stopSelf()
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing its process,
     * unless start intents are still pending.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int =
        START_NOT_STICKY
}
