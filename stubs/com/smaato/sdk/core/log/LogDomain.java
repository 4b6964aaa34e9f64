// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.log;

public enum LogDomain { CORE, NETWORK, UNIFIED_BIDDING }
