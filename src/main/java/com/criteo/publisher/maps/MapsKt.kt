package com.criteo.publisher.maps

import java.util.concurrent.ConcurrentMap

/**
 * Get value from this map by [key], or call [defaultValue] lambda
 * otherwise.
 */
inline fun <K, V> ConcurrentMap<K, V>.getOrCompute(key: K, defaultValue: () -> V): V {

    // Quick path: no need to use putIfAbsent.
    get(key)?.let { return@getOrCompute it }

    // Slow path: initialize the value.
    val value = defaultValue.invoke()
    // When two threads race, both may run defaultValue, but only the first stored value is kept
    // and returned to both callers; the other result is dropped.
    return putIfAbsent(key, value) ?: value
}

/**
 * Returns a new map containing only the non-null values from the original map.
 */
@Suppress("UNCHECKED_CAST")
fun <K, V : Any> Map<K, V?>.filterNotNullValues(): Map<K, V> =
    filterValues { it != null } as Map<K, V>
