/*
 * Application interceptor that attaches the stored EUID as a header to outgoing requests whose
 * host contains the service substring.
 */
package app.network

import app.identification.AdIdRepository
import app.identification.AdIdSource
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This interceptor adds the EUID header to requests to the service host when an EUID is known.
 */
class EuidRequestInterceptor internal constructor(
    private val identification: AdIdSource = AdIdRepository.getInstance()
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // When the EUID is empty or the host does not match, the original request passes through
        // unchanged; addHeader appends rather than replacing an existing value.
        val request = chain.request()
            .takeIf { identification.euid.isNotEmpty() && it.isServiceRequest() }
            ?.newBuilder()
            ?.addHeader(EUID_HEADER, identification.euid)
            ?.build()
            ?: chain.request()

        return chain.proceed(request)
    }

    private fun Request.isServiceRequest(): Boolean {
        return url.host.contains("services.example")
    }

    private companion object {
        const val EUID_HEADER = "x-easy-euid"
    }
}
