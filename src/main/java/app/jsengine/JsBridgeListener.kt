/*
 * Adapts the generic error callback: the default onError forwards every message unchanged to
 * onInitializationError.
 */
package app.jsengine

/**
 * Told of errors while the engine initializes: each uncaught script error that [JsBridge] sees
 * reaches [onInitializationError].
 */
interface JsBridgeListener : JsErrorListener {

    fun onInitializationError(error: String)

    override fun onError(message: String) = onInitializationError(message)
}
