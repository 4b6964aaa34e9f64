/*
 * Tracks which screen is current and logs how long each one was shown. Names arrive through
 * setScreenName. Application event 100 clears the name. An ad activity reported in state 102 sets
 * it to "ads". Each change records the time and shifts the current name into previousScreen.
 */
package app.ads.screen

import analytics.timestep.TimeStep
import analytics.timestep.formatSteps
import android.os.SystemClock
import ads.manager.isAdActivity
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.state.ApplicationStateSource

class ScreenTimeTracker(
    applicationTracker: ApplicationStateSource,
    activityTracker: ActivityQueries,
    private val logger: ScreenTimeLogger
) : ScreenNameProvider {

    private var lastChangeTime: Long = 0

    override var currentScreen: String? = null

    override var previousScreen: String? = null

    init {
        applicationTracker
            .asObservable(true)
            .filter { appEvent ->
                appEvent == 100
            }
            .doOnNext { appEvent ->
                setScreenName(null)
            }
            .subscribe()

        activityTracker.observeActivitiesIn(102)
            .filter { activity ->
                activity.isAdActivity()
            }
            .doOnNext { activity ->
                setScreenName("ads")
            }
            .subscribe()
    }

    override fun setScreenName(screenName: String?) {
        // Repeats of the current name are ignored, so its timing keeps running.
        if (currentScreen == screenName) return
        val time = SystemClock.elapsedRealtime()
        val lastChangeRealTime = lastChangeTime
        lastChangeTime = time

        val previousScreen = currentScreen
        // For example, "ads" set at 5,000 ms and replaced at 7,500 ms logs "ads" with 2,500 ms.
        // Stays of one second or less, and the initial null screen, are not logged.
        if (previousScreen != null && time - lastChangeRealTime > 1000) {
            logger.logScreenTime(previousScreen, (time - lastChangeRealTime).formatSteps(TimeStep.STEP_1S))
        }

        this.previousScreen = currentScreen
        currentScreen = screenName
    }
}
