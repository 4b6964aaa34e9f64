/*
 * Creates one instance on the first getOrCreate call under a lock; later arguments are ignored.
 */
package app.util

open class SingletonHolder<out T: Any, in A: Any>(creator: ((A) -> T)) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var value: T? = null

    fun getOrCreate(args: A): T = value ?: synchronized(this) {
        value ?: creator!!(args).apply {
            value = this
            creator = null
        }
    }
}
