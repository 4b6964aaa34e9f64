/*
 * Lets shared builder code return the concrete builder type for chaining.
 */
package analytics.event

interface Builder<T> {

    fun self(): T
}
