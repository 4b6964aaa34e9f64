// Stand-in for the MoPub SDK (com.mopub.common.privacy.ConsentStatus); the README names it.
package com.mopub.common.privacy;

/**
 * The real enum also has POTENTIAL_WHITELIST and DNT.
 */
public enum ConsentStatus { EXPLICIT_YES, EXPLICIT_NO, UNKNOWN }
