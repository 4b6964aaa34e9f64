// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubErrorCode); the README names it.
package com.mopub.mobileads;

/**
 * The real enum has many more codes.
 */
public enum MoPubErrorCode {
    NO_FILL, MISSING_AD_UNIT_ID, TOO_MANY_REQUESTS, NETWORK_TIMEOUT, INTERNAL_ERROR, AD_SHOW_ERROR
}
