// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.ub;

/**
 * Where Unified Bidding finds its servers: the configuration server (system property
 * {@code com.smaato.ub.configUrl}) and the DNS zone of the per-publisher TXT records
 * ({@code com.smaato.ub.dnsZone}).
 */
public final class BuildConfig {
    public static String CONFIGURATION_URL = System.getProperty("com.smaato.ub.configUrl", "http://localhost");
    public static String DNS_URL = System.getProperty("com.smaato.ub.dnsZone", "localhost");

    private BuildConfig() {
    }
}
