/*
 * Fluent base for builders that fill an Android Bundle. Each put writes into the bundle given to
 * the constructor and then returns self(), so chained calls keep the subclass type. putString,
 * putEnumValue, putAllMap and putAllFrom store values as their toString() text.
 */
package analytics.event

import android.os.Bundle

abstract class BundleEventBuilder<T>(private val data: Bundle) : Builder<T> {

    /**
     * Returns the builder's own bundle, so events built from it share that bundle.
     */
    fun getData() = data

    open fun putAllFrom(data: Bundle) = apply {
        for (key in data.keySet()) {
            // getString returns null for non-string entries, and null.toString() is "null". An Int
            // 5 in the source is therefore stored as the text "null".
            putString(key, data.getString(key))
        }
    }.self()

    /**
     * The enum constant's name becomes the bundle key.
     */
    open fun putEnumInt(key: Enum<*>, value: Int) = putInt(key.name, value)

    open fun putEnumValue(key: Enum<*>, value: Any?) = putString(key.name, value)

    open fun putDouble(key: String, value: Double) = apply {
        data.putDouble(key, value)
    }.self()

    open fun putFloat(key: String, value: Float) = apply {
        data.putFloat(key, value)
    }.self()

    open fun putInt(key: String, value: Int) = apply {
        data.putInt(key, value)
    }.self()

    open fun putLong(key: String, value: Long) = apply {
        data.putLong(key, value)
    }.self()

    open fun putString(key: String, value: Any?) = apply {
        data.putString(key, value.toString())
    }.self()

    open fun putAllMap(data: Map<String, *>) = apply {
        for (entry in data.entries) {
            putString(entry.key, entry.value)
        }
    }.self()
}
