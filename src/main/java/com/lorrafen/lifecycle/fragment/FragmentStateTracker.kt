/*
 * Turns FragmentManager lifecycle callbacks into a stream of (event code, fragment) pairs.
 * register hooks the tracker into an activity's fragment manager, and each callback passes a fixed
 * code to dispatchState. dispatchState logs a readable name and emits on a shared PublishSubject.
 * unregister detaches the callbacks and completes that subject. Completion of the subject marks
 * the tracker as finished, and unregister checks it so its work runs at most once.
 */
package com.lorrafen.lifecycle.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.extensions.isActivityDead
import com.lorrafen.lifecycle.log.LifecycleLog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class FragmentStateTracker : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * A PublishSubject keeps no history: subscribers only see events raised after they subscribe.
     */
    private val stateSubject = PublishSubject.create<Pair<Int, Fragment>>()

    fun stateObservable(): Observable<Pair<Int, Fragment>> = stateSubject

    fun register(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager

        // If the activity is already gone, this completes at once instead of registering, so
        // subscribers still get a terminal event.
        if (activity.isActivityDead || fragmentManager.isDestroyed) {
            stateSubject.onComplete()
        } else {
            // true also delivers callbacks for fragments held in child fragment managers.
            fragmentManager.registerFragmentLifecycleCallbacks(this, true)
        }
    }

    fun dispatchState(fragment: Fragment, fragmentState: Int) {
        LifecycleLog.logInfo(run {
            // Codes 101 to 105 cover attach through resume, and 201 to 205 cover pause through
            // detach. An unknown code logs as NotImplemented but is still emitted.
            val eventName = when (fragmentState) {
                101 -> "Attached"
                102 -> "Created"
                103 -> "ViewCreated"
                104 -> "Started"
                105 -> "Resumed"
                201 -> "Paused"
                202 -> "Stopped"
                203 -> "ViewDestroyed"
                204 -> "Destroyed"
                205 -> "Detached"
                else -> "NotImplemented"
            }
            "[Fragment] $eventName : ${fragment::class.java.simpleName}"
        })
        stateSubject.onNext(Pair(fragmentState, fragment))
    }

    fun unregister(activity: FragmentActivity) {
        // If the subject is already complete, either from an earlier unregister or because
        // register found a dead activity, the fragment manager is left untouched and the call does
        // nothing.
        if (stateSubject.hasComplete()) return

        val fragmentManager = activity.supportFragmentManager
        fragmentManager.unregisterFragmentLifecycleCallbacks(this)
        stateSubject.onComplete()
    }

    override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
        dispatchState(fragment, 101)
    }

    override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, savedInstanceState: Bundle?) {
        dispatchState(fragment, 102)
    }

    override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
        dispatchState(fragment, 204)
    }

    override fun onFragmentDetached(fm: FragmentManager, fragment: Fragment) {
        dispatchState(fragment, 205)
    }

    override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
        dispatchState(fragment, 201)
    }

    override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
        dispatchState(fragment, 105)
    }

    override fun onFragmentStarted(fm: FragmentManager, fragment: Fragment) {
        dispatchState(fragment, 104)
    }

    override fun onFragmentStopped(fm: FragmentManager, fragment: Fragment) {
        dispatchState(fragment, 202)
    }

    override fun onFragmentViewCreated(fm: FragmentManager, fragment: Fragment, v: View, savedInstanceState: Bundle?) {
        dispatchState(fragment, 103)
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
        dispatchState(fragment, 203)
    }
}
