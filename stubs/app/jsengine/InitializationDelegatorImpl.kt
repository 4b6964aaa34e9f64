// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its initialization delegate, in the package the first commit's JS engine files name.
package app.jsengine

import initialization.InitializationDelegator

/** Keeps the endpoints and the OM SDK settings that the engine sends during initialization. */
class InitializationDelegatorImpl : InitializationDelegator {
    var completionEndpoint: String? = null
        private set
    var durationUpdateEndpoint: String? = null
        private set
    var sharingEndpoint: String? = null
        private set
    var omSdk: Triple<String, String, String>? = null
        private set

    fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        omSdk = Triple(omSdkUrl, omPartnerName, omApiVersion)
    }

    fun setCompletionEndpoint(endpoint: String) {
        completionEndpoint = endpoint
    }

    fun setDurationUpdateEndpoint(endpoint: String) {
        durationUpdateEndpoint = endpoint
    }

    fun setSharingEndpoint(endpoint: String) {
        sharingEndpoint = endpoint
    }
}
