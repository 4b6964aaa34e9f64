// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.ub.config;

import com.smaato.sdk.core.util.CurrentTimeProvider;
import org.json.JSONException;
import org.json.JSONObject;

/** A publisher's Unified Bidding configuration: here only its error logging rates. */
public final class Configuration {
    private final ErrorLoggingRate errorLoggingRate;
    public final long createdAt;

    private Configuration(ErrorLoggingRate errorLoggingRate, long createdAt) {
        this.errorLoggingRate = errorLoggingRate;
        this.createdAt = createdAt;
    }

    /** From the server's JSON; {@code errorLoggingRate.creative} is required. */
    public static Configuration create(CurrentTimeProvider timeProvider, JSONObject json) throws JSONException {
        int creative = json.getJSONObject("errorLoggingRate").getInt("creative");
        return new Configuration(new ErrorLoggingRate(creative), timeProvider.currentMillisUtc());
    }

    /** The configuration stored for the publisher, or null when none is stored. */
    public static Configuration create(CurrentTimeProvider timeProvider, KeyValuePersistence persistence, String publisherId) {
        int creative = persistence.getInt(publisherId + ".errorLoggingRate.creative", -1);
        return creative < 0 ? null : new Configuration(new ErrorLoggingRate(creative), timeProvider.currentMillisUtc());
    }

    public ErrorLoggingRate getErrorLoggingRate() {
        return errorLoggingRate;
    }

    public static final class ErrorLoggingRate {
        private final int creative;

        public ErrorLoggingRate(int creative) {
            this.creative = creative;
        }

        public int getCreative() {
            return creative;
        }
    }
}
