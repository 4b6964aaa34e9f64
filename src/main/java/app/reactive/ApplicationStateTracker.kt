/*
 * Derives an application state from session states. The state streams of all sessions are merged.
 * Session states 101 and 103 map to FOREGROUND and every other state maps to 100. Only changes are
 * published through a PublishSubject, and each change is logged.
 */
package app.reactive

import android.annotation.SuppressLint
import android.app.Application
import com.lorrafen.ads.logging.AppLog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationState
import com.lorrafen.lifecycle.state.ApplicationStateSource

@SuppressLint("CheckResult")
internal class ApplicationStateTracker(
    private val application: Application,
    sessionTracker: SessionManager
) : ApplicationStateSource {

    /**
     * Starts at 100, the value written for every session state other than 101 and 103.
     */
    private var state: Int = 100

    private val stateSubject: PublishSubject<Int> = PublishSubject.create()

    init {
        sessionTracker.sessionObservable()
            .flatMap { session ->
                session.asObservable()
            }
            .doOnNext { state ->
                when (state) {
                    // these session states put the application into the foreground
                    101, 103 -> setState(ApplicationState.FOREGROUND)
                    else -> setState(100)
                }
            }
            .subscribe()

        asObservable()
            .doOnNext { state ->
                AppLog.logFine("[AdApplicationTracker] ${ApplicationState.describe(state)}")
            }
            .subscribe()
    }

    override fun isInForeground(): Boolean {
        return getState() == ApplicationState.FOREGROUND
    }

    override fun asObservable(applicationOnly: Boolean): Observable<Int> {
        return if (applicationOnly) {
            // A foreground subscriber first receives FOREGROUND, while a background subscriber
            // skips that seed and waits for the next change.
            stateSubject.startWith(ApplicationState.FOREGROUND).skip(if (isInForeground()) 0L else 1L)
        } else {
            stateSubject
        }
    }

    fun getState(): Int {
        return state
    }

    private fun setState(newState: Int) {
        // Repeated states are ignored, so subscribers only ever see transitions.
        if (state == newState) {
            return
        }
        state = newState
        this.stateSubject.onNext(newState)
    }
}
