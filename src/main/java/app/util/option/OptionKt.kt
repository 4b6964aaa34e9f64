package app.util.option

import io.reactivex.Observable

/**
 * Gets [Some] of specified type from the stream. [None] values will be filtered out.
 */
internal fun <T : Any> Observable<Option<T>>.filterSome(): Observable<Some<T>> =
    this.filter { it is Some<T> }
        .map { (it as Some<T>) }

/**
 * Returns underlying value or null if this is [None].
 */
internal val <T : Any> Option<T>.orNull: T?
    get() = if (this is Some<T>) this.value else null

/**
 * Converts nullable value to [Option]
 * @return [Some] if this value is non-null, otherwise [None]
 */
internal fun <T : Any> T?.toOption(): Option<T> {
    // A null receiver becomes None and any other value is wrapped in Some.
    return this?.let { Some(it) } ?: None
}
