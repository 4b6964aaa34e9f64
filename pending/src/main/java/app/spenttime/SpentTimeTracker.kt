package app.spenttime

import com.lorrafen.lifecycle.session2.SessionManager

import g.b.a0.b_2
import g.b.j0.a_2
import g.b.o_2

import java.util.concurrent.TimeUnit

/**
 * Track spent time in app.
 */
class SpentTimeTracker(
    sessionTracker: SessionManager,
    private val settings: SpentTimeSettings,
    private val listener: SpentTimeListener
) {

    private var timerSubscription: b_2? = null

    init {
        sessionTracker.sessionObservable()
            .J { it.stateObservable }
            .c0 {
                when (it) {
                    101,
                    103 -> true
                    else -> false
                }
            }
            .y()
            .E { isActive ->
                if (isActive) {
                    startTimer()
                } else {
                    stopTimer()
                }
            }
            .w0()

        // Skips the first emitted value, so the stored count present at subscription does not fire
        // the listeners.
        settings.observeTicks()
            .j0(a_2.a())
            .t0(1)
            .E(::onTick)
            .w0()
    }

    // Spent time grows by one every second, so 1800 is 30 minutes and 3600 is 60 minutes.
    private fun onTick(tick: Long) {
        // At 3600 both checks pass, so the 30 and 60 minute events fire together.
        if (tick % 1800L == 0L) {
            listener.onSpent30Mins()
        }

        if (tick % 3600L == 0L) {
            listener.onSpent60Mins()
        }
    }

    private fun incrementTicks(tick: Long) {
        // The interval's own value is ignored; progress is kept in settings so it survives
        // restarts.
        settings.spentTime = settings.spentTime + 1
    }

    private fun startTimer() {
        timerSubscription = o_2.Z(1, TimeUnit.SECONDS)
            .B0(a_2.a())
            .E(::incrementTicks)
            .w0()
    }

    private fun stopTimer() {
        timerSubscription?.dispose()
        // Cleared so that a later start replaces it with a fresh subscription.
        timerSubscription = null
    }

}
