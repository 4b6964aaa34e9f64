// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.ub.config;

import org.json.JSONObject;

/** A bidding partner and the factor its bids are adjusted by. */
public final class Partner {
    public final String name;
    public final double bidAdjustment;

    Partner(String name, double bidAdjustment) {
        this.name = name;
        this.bidAdjustment = bidAdjustment;
    }

    /** Builds a {@link Partner}: the default one (no name, no adjustment), from stored keys or from JSON. */
    public static final class a_2 {
        private final String name;
        private final double bidAdjustment;

        public a_2() {
            this("", 1.0);
        }

        public a_2(KeyValuePersistence persistence, String keyPrefix) {
            this(persistence.getString(keyPrefix + ".name", ""), persistence.getDouble(keyPrefix + ".bidAdjustment", 1.0));
        }

        public a_2(JSONObject json) {
            this(json.optString("name", ""), json.optDouble("bidAdjustment", 1.0));
        }

        private a_2(String name, double bidAdjustment) {
            this.name = name;
            this.bidAdjustment = bidAdjustment;
        }

        public Partner a() {
            return new Partner(name, bidAdjustment);
        }
    }
}
