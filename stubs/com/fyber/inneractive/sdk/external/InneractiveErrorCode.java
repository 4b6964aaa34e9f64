// Stand-in for the Fyber Marketplace (Inneractive) SDK (InneractiveErrorCode); the README names it.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { SDK_NOT_INITIALIZED, INVALID_INPUT, NO_FILL }
