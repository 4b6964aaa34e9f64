/*
 * Contract for producing a stream of (event code, fragment) pairs for one activity.
 */
package com.lorrafen.lifecycle.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

interface FragmentStateSource {

    fun observe(activity: FragmentActivity): Observable<Pair<Int, Fragment>>

}
