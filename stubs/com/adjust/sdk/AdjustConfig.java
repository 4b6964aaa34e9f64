// Stand-in for the Adjust SDK (see README, "Stand-ins"): only the members this project calls.
package com.adjust.sdk;

import android.content.Context;

/**
 * Start settings of the stand-in: app token and environment.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    /**
     * Only stored in this stub; Adjust uses it to choose between sandbox and production servers.
     */
    final String environment;
    boolean sendInBackground;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }
}
