// Stand-in for the Facebook SDK crash shield (see README, "Stand-ins"): only the members this project calls.
package com.facebook.internal.instrument.crashshield

import java.util.Collections
import java.util.WeakHashMap

/**
 * Remembers the objects whose code threw, so their guarded methods stop running.
 */
object CrashShieldHandler {

    private val crashing: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun isObjectCrashing(o: Any): Boolean = synchronized(crashing) { o in crashing }

    @JvmStatic
    fun handleThrowable(e: Throwable?, o: Any) {
        synchronized(crashing) { crashing.add(o) }
    }
}
