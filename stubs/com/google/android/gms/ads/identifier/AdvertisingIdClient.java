// Stand-in for Google Play services advertising id (com.google.android.gms.ads.identifier); the README names it.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

/**
 * Gives the device's advertising id: made once per device and kept in the stand-in's own
 * preferences; the "limit ad tracking" switch is kept there too (default off).
 */
public class AdvertisingIdClient {
    private static final String PREFS = "gms.ads.identifier";

    public static Info getAdvertisingIdInfo(Context context) {
        // Reads app preferences with no thread check, unlike the real client, which asks Play
        // services for the id and throws IllegalStateException on the main thread.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("adid", id).commit();
        }
        return new Info(id, prefs.getBoolean("limit_ad_tracking", false));
    }

    /** The advertising id and whether the user limits ad tracking. */
    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }

        @Override
        public String toString() {
            return "Info{id=" + id + ", limitAdTracking=" + limitAdTracking + "}";
        }
    }
}
