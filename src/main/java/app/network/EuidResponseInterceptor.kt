package app.network

import app.identification.AdIdRepository
import app.identification.AdIdSource
import okhttp3.Interceptor
import okhttp3.Response

/**
 * This interceptor looks for the EUID header in responses from the service host and stores its value
 */
class EuidResponseInterceptor internal constructor(
    private val identification: AdIdSource = AdIdRepository.getInstance()
) : Interceptor {
    /**
     * This runs after proceed, so it inspects the response the rest of the chain returned.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // Only service-host responses update the stored EUID; a missing header leaves the previous
        // value in place.
        if (response.isServiceResponse()) {
            response.header(EUID_HEADER)?.let {
                identification.euid = it
            }
        }

        return response
    }

    private fun Response.isServiceResponse(): Boolean {
        return request.url.host.contains("services.example")
    }

    private companion object {
        const val EUID_HEADER = "x-easy-euid"
    }
}
