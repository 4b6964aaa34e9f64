// Stand-in for the Fyber Marketplace (Inneractive) SDK (InneractiveAdManager); the README names it.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

/** Initialisation with an app id (an empty one is invalid) and the privacy values the host sets. */
public final class InneractiveAdManager {
    private static boolean initialized;
    private static Boolean gdprConsent;
    private static String gdprConsentString;
    private static String usPrivacyString;

    private InneractiveAdManager() {
    }

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        // Success here rests only on a non-empty app id, and the listener is called at once on the
        // calling thread, whereas the Fyber SDK initialises in the background.
        initialized = appId != null && !appId.isEmpty();
        listener.onFyberMarketplaceInitialized(initialized
                ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                : OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID);
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static Boolean getGdprConsent() {
        return gdprConsent;
    }

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }

    public static String getGdprConsentString() {
        return gdprConsentString;
    }

    public static void setUSPrivacyString(String privacyString) {
        usPrivacyString = privacyString;
    }

    public static String getUSPrivacyString() {
        return usPrivacyString;
    }
}
