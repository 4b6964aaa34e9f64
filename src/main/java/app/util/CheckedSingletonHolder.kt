/*
 * Builds one instance lazily from the first call's argument under double-checked locking, then
 * drops the creator; requireValue throws until that first creation happens.
 */
package app.util

open class CheckedSingletonHolder<out T: Any, in A: Any>(creator: ((A) -> T)) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var value: T? = null

    val requireValue: T
        get() = requireNotNull(value, {"Required value was null."})

    fun getOrCreate(args: A): T = value ?: synchronized(this) {
        value ?: creator!!(args).apply {
            value = this
            creator = null
        }
    }
}
