/*
 * Wraps a LinkedHashMap to give key lookups plus access by position.
 */
package app.collections

/**
 * Map that keeps its entries in insertion order and reads them by position
 * ([keyAt]/[valueAt], 0 = oldest entry).
 */
class InsertionOrderedMap<K, V> {

    private val map = LinkedHashMap<K, V>()

    val size: Int get() = map.size

    operator fun get(key: K): V? = map[key]

    operator fun set(key: K, value: V) {
        // Setting an existing key keeps its position; remove and then set moves it to the end.
        map[key] = value
    }

    fun remove(key: K): V? = map.remove(key)

    /**
     * elementAt walks from the oldest entry, so cost grows with the index; an index outside 0
     * until size throws.
     */
    fun keyAt(index: Int): K = map.keys.elementAt(index)

    fun valueAt(index: Int): V = map.values.elementAt(index)
}
