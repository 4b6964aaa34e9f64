// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// The result of one HTTP request of the stand-in NetworkController.
package com.hyprmx.android.sdk.network

sealed class NetworkResponse<out T> {

    class Success<out T>(
        val code: Int,
        val value: T,
        val headers: Map<String, List<String>> = emptyMap(),
        /** The body's length in bytes (Content-Length), -1 when the server did not say. */
        val length: Long = -1L
    ) : NetworkResponse<T>() {
        val isResponseCodeSuccessful: Boolean get() = code in 200..299
    }

    class Failure(val code: Int, val errorMessage: String) : NetworkResponse<Nothing>()
}
