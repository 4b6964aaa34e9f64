// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its HTTP client: requests go out through HttpURLConnection to the URL given.
package com.hyprmx.android.sdk.network

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface NetworkController {

    suspend fun <T> request(
        url: String,
        body: String? = null,
        method: String = "GET",
        connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration(),
        responseReader: suspend (InputStream) -> T
    ): NetworkResponse<T>

    suspend fun getRequest(url: String, connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration()) =
        request(url, null, "GET", connectionConfiguration) { it.bufferedReader().readText() }

    suspend fun postRequest(url: String, body: String, connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration()) =
        request(url, body, "POST", connectionConfiguration) { it.bufferedReader().readText() }

    suspend fun putRequest(url: String, body: String, connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration()) =
        request(url, body, "PUT", connectionConfiguration) { it.bufferedReader().readText() }
}

class NetworkControllerImpl : NetworkController {

    override suspend fun <T> request(
        url: String,
        body: String?,
        method: String,
        connectionConfiguration: ConnectionConfiguration,
        responseReader: suspend (InputStream) -> T
    ): NetworkResponse<T> = withContext(Dispatchers.IO) {
        val connection = try {
            URL(url).openConnection() as HttpURLConnection
        } catch (e: Exception) {
            return@withContext NetworkResponse.Failure(0, e.toString())
        }
        try {
            connection.requestMethod = method
            connection.instanceFollowRedirects = connectionConfiguration.followRedirect
            connection.readTimeout = connectionConfiguration.readTimeout
            connection.connectTimeout = connectionConfiguration.connectTimeout
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val value = responseReader(stream ?: InputStream.nullInputStream())
            NetworkResponse.Success(code, value, connection.headerFields.filterKeys { it != null }, connection.contentLengthLong)
        } catch (e: Exception) {
            NetworkResponse.Failure(0, e.toString())
        } finally {
            connection.disconnect()
        }
    }
}
