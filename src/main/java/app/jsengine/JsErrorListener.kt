/*
 * Single-callback listener that engines register through addListener to hear script errors.
 */
package app.jsengine

/**
 * Told of each uncaught script error that [JsBridge] sees.
 */
interface JsErrorListener {

    fun onError(message: String)
}
