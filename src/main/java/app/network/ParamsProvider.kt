/*
 * Contract for sources of string key-value pairs that NetworkGate.createParams merges into one
 * map.
 */
package app.network

interface ParamsProvider {
    fun getParams(): Map<String, String>
}
