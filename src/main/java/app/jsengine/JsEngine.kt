/*
 * Contract for a script engine: scripts are evaluated with an optional result callback, native
 * objects are exposed by name, and close ends its use.
 */
package app.jsengine

/**
 * A JavaScript engine that runs scripts and exposes native objects to them ([JsBridge] is the
 * WebView-based one).
 */
interface JsEngine {

    suspend fun evaluate(script: String, callback: ((String) -> Unit)? = null)

    fun addJsInterface(obj: Any, name: String)

    /** Tells [listener] of each uncaught script error. */
    fun addListener(listener: JsErrorListener)

    fun removeListener(listener: JsErrorListener)

    fun close()
}
