// Stand-in for Google Play services tasks, used by the Firebase Installations stand-in
// (see README, "Stand-ins"): only the members this project calls.
package com.google.android.gms.tasks

/**
 * A finished task: it holds a result or an error and calls listeners at once.
 */
class Task<T> private constructor(private val value: T?, private val error: Exception?) {

    val isSuccessful: Boolean
        get() = error == null

    val result: T?
        get() = value

    val exception: Exception?
        get() = error

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        // Calls the listener at once on the caller's thread, where the real Task delivers
        // listeners on the main thread.
        listener.onComplete(this)
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        error?.let { listener.onFailure(it) }
        return this
    }

    companion object {
        @JvmStatic
        fun <T> forResult(value: T): Task<T> = Task(value, null)

        @JvmStatic
        fun <T> forException(error: Exception): Task<T> = Task(null, error)
    }
}

/**
 * Called when a [Task] completes.
 */
fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

/**
 * Called when a [Task] fails.
 */
fun interface OnFailureListener {
    fun onFailure(e: Exception)
}
