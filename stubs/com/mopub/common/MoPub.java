// Stand-in for the MoPub SDK (com.mopub.common.MoPub); the README names it. Written from the project's calls only.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

/** SDK entry: initialisation, the attempt timeouts the host installs, lifecycle forwarding. */
public final class MoPub {
    /** Per-format attempt timeouts installed by the host; read on each load attempt. */
    public static app.metrics.TimeMetrics sAttemptTimeoutProvider;

    private static SdkConfiguration sConfiguration;
    private static PersonalInfoManager sPersonalInfoManager;
    private static Activity sResumedActivity;

    private MoPub() {
    }

    /** Takes the configuration and reports completion on the main thread. */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        sConfiguration = configuration;
        if (sPersonalInfoManager == null) {
            sPersonalInfoManager = new PersonalInfoManager();
        }
        // Reports completion at once, with no server call or network setup, unlike the real MoPub.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInitializationFinished();
        });
    }

    public static boolean isSdkInitialized() {
        // True as soon as a configuration is taken; the real MoPub waits until initialisation
        // finishes.
        return sConfiguration != null;
    }

    public static SdkConfiguration getSdkConfiguration() {
        return sConfiguration;
    }

    /** Null until the SDK is initialised. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return sPersonalInfoManager;
    }

    public static Activity getResumedActivity() {
        return sResumedActivity;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
        sResumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (sResumedActivity == activity) sResumedActivity = null;
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        if (sResumedActivity == activity) sResumedActivity = null;
    }
}
