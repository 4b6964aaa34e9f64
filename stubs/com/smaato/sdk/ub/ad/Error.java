// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.ub.ad;

/** Why a cached Unified Bidding ad could not be used. */
public enum Error { AD_FAILED_CACHE_ACCESS, AD_DAMAGED_CREATIVE, AD_WRONG_TYPE, AD_EXPIRED_CACHE }
