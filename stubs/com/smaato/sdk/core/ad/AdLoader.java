// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.ad;

/** The ad loader of the SDK: here only its error kinds. */
public final class AdLoader {
    private AdLoader() {
    }

    public enum Error {
        NO_AD, NO_MANDATORY_CACHE, PRESENTER_BUILDER_GENERIC, INVALID_RESPONSE, API, BAD_REQUEST,
        CONFIGURATION_ERROR, TTL_EXPIRED, CREATIVE_RESOURCE_EXPIRED, NETWORK, CANCELLED, INTERNAL
    }
}
