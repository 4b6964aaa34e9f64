/*
 * Plays a game session against the plugins inside one Robolectric test. It resumes the game
 * activity and seeds a stored ads config, the consent flag and a Wi-Fi connection. It then calls
 * plugin methods by reflection in the order a game would. The call method prints each result,
 * printBanner and watchAd report the banner's place and the ad screens started, and the registered
 * handler prints every message sent back. settle runs between steps, so posted main-thread work
 * and background loads can finish before the next call depends on them.
 */
package com.lorrafen.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import analytics.TestSupportKt;
import app.unity.UnityMessenger;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.lorrafen.ads.networks.mopub.mediator.banner.MoPubBannerView;
import com.lorrafen.ads.unity.AdsSessionKt;
import com.mopub.mobileads.MoPubFullscreenActivity;
import config.storage.ConfigStorage;
import config.storage.ConfigStorageTestKt;
import consent.settings.ConsentPrefs;
import com.lorrafen.modules.AppInitializer;
import com.lorrafen.modules.AppTestRunner;
import com.unity3d.player.UnityPlayerActivity;
import rate.RateManager;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The game's part, inside the Android host: the app starts from the manifest (ModulesInitializer
 * runs), the game's activity opens, the game registers its message handler and calls the plugins'
 * static methods by name, as Unity does, printing each result and every message that comes back.
 */
@RunWith(AppTestRunner.class)
public class ExampleProgram {
    /**
     * Resolved with Class.forName at each call; a class absent from the classpath makes that call
     * print a skip line instead of failing the run.
     */
    private static final String ADS = "com.lorrafen.ads.unity.AdsPlugin";
    private static final String AB_TEST = "com.lorrafen.abtest.unity.AbTestPlugin";

    @Test
    public void run() {
        System.out.println("example: app started, modules initialized = " + AppInitializer.getInstance().isInitialized());
        // setup() takes the activity through create, start and resume, so a resumed activity
        // exists before any plugin call.
        UnityPlayerActivity host = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        System.out.println("example: game activity " + host.getClass().getSimpleName() + " resumed");
        // Registered before the first plugin call, so messages sent back during AdsInit are
        // printed too.
        UnityMessenger.setMessageHandler((name, payload) -> System.out.println("example: message " + name + " " + payload));
        // a returning player on Wi-Fi: an earlier session stored the server's ads config (the tests' mediator
        // config) and passed the consent check, so the ads start once AdsInit is called
        Context context = host.getApplicationContext();
        new ConfigStorage(context).saveConfig(ConfigStorageTestKt.encryptConfig("{\"ads\":" + AdsSessionKt.MEDIATOR_ADS + "}", new byte[16]));
        new ConsentPrefs("consent", RxSharedPreferences.create(context.getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS_V2", 0)))
                .getBoolean("isInitialCheckPassed", false).set(true);
        TestSupportKt.connectWifi(context);

        call(ADS, "GetModuleVersion");
        call(ADS, "AdsInit", "{\"logs\":true}");
        // settle(5) runs 51 steps, each idling the main looper for 100 ms and then sleeping 100
        // ms, about five seconds for the init to finish.
        settle(5);
        call(AB_TEST, "AbTestInit", "{}");
        call(AB_TEST, "ApplyAbGroup", "ab_test", "b");
        settle(1);
        call(AB_TEST, "GetAbTestGroup", "ab_test");
        // the rate dialog: the game asks on its launch, through the RateManager instance
        System.out.println("example: RateManager.showIfEligible -> " + RateManager.getInstance().showIfEligible());
        call(ADS, "SetAppScreen", "menu");
        // The Integer 1 travels in the varargs array, and Method.invoke unboxes it when the
        // parameter is an int.
        call(ADS, "SetLevelAttempt", 1);
        call(ADS, "EnableBanner");
        call(ADS, "ShowBanner", "menu", "BOTTOM");
        settle(3);
        printBanner(host);
        call(ADS, "GetBannerHeight");
        call(ADS, "EnableInterstitial");
        call(ADS, "EnableRewarded");
        call(ADS, "EnableOpenAd");
        settle(5);
        call(ADS, "IsInterstitialCached", "level_end");
        call(ADS, "ShowInterstitial", "level_end");
        watchAd(host);
        settle(3);
        call(ADS, "IsRewardedCached", "bonus");
        call(ADS, "ShowRewarded", "bonus");
        watchAd(host);
        settle(3);
        call(ADS, "IsOpenAdCached");
        call(ADS, "ShowOpenAd");
        settle(3);
        call(ADS, "HideBanner");
        call(ADS, "GetLastAnrTimeInterval");
        call(ADS, "GetLastCrashTimeInterval");
        settle(2);
    }

    /** Prints where the shown banner sits in the game's content view. */
    private static void printBanner(Activity host) {
        View banner = shownBanner(host.findViewById(android.R.id.content));
        if (banner == null) {
            System.out.println("example: no banner in the game's view");
            return;
        }
        // Gravity comes from the layout params of the banner's parent inside its FrameLayout.
        // Masking keeps only the vertical bits, so BOTTOM | CENTER_HORIZONTAL prints bottom, while
        // TOP or no vertical gravity prints top.
        int gravity = ((FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams()).gravity;
        System.out.println("example: banner " + banner.getClass().getSimpleName() + " shown in the game's view at the "
                + ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? "bottom" : "top"));
    }

    /**
     * Depth-first search in child order that returns the first visible banner view, or null when
     * none is found; a hidden banner that is a ViewGroup is still searched through its children.
     */
    private static View shownBanner(View view) {
        if (view instanceof MoPubBannerView && view.getVisibility() == View.VISIBLE) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownBanner(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The ad screen that the SDK started opens, and the player closes it. */
    private static void watchAd(Activity host) {
        // Starts made from the application context are recorded on the application's shadow, so
        // that shadow is checked when the activity's has none; each getNextStartedActivity call
        // consumes the intent it returns.
        Intent screen = Shadows.shadowOf(host).getNextStartedActivity();
        if (screen == null) screen = Shadows.shadowOf(host.getApplication()).getNextStartedActivity();
        if (screen == null) return;
        System.out.println("example: ad screen " + screen.getComponent().getShortClassName() + " opens and is closed");
        // The captured intent builds the fullscreen activity, which is resumed and then paused,
        // stopped and destroyed as a closed ad screen; settle(0) runs what those callbacks post.
        Robolectric.buildActivity(MoPubFullscreenActivity.class, screen).setup().pause().stop().destroy();
        settle(0);
    }

    /** Calls a plugin's static method by class and method name, as the game does. */
    private static void call(String className, String method, Object... args) {
        // Example: AdsPlugin with ShowBanner and the args menu, BOTTOM gives the label
        // AdsPlugin.ShowBanner[menu, BOTTOM].
        String label = className.substring(className.lastIndexOf('.') + 1) + "." + method + Arrays.toString(args);
        try {
            for (Method m : Class.forName(className).getMethods()) {
                // Methods are matched by name and argument count only, among the public methods
                // getMethods lists. The first match is invoked with a null receiver, which works
                // for static methods.
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    Object result = m.invoke(null, args);
                    // A void method prints no arrow; a non-void method that returns null prints ->
                    // null.
                    System.out.println("example: " + label + (m.getReturnType() == void.class ? "" : " -> " + result));
                    settle(0);
                    return;
                }
            }
            System.out.println("example: " + label + " not found");
        } catch (ClassNotFoundException e) {
            System.out.println("example: " + label + " skipped, not in the build yet");
        } catch (ReflectiveOperationException e) {
            // An exception thrown by the plugin method arrives wrapped in
            // InvocationTargetException, so its cause is printed rather than the wrapper.
            System.out.println("example: " + label + " failed: " + (e.getCause() != null ? e.getCause() : e));
        }
    }

    /** Lets the main thread run what is due over the given seconds (background work runs meanwhile). */
    private static void settle(int seconds) {
        // The loop runs seconds * 10 + 1 times. settle(0) is a single 100 ms looper step with no
        // real sleep; settle(3) is 31 steps with about 3.1 s of real waiting.
        for (int i = 0; i <= seconds * 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(seconds == 0 ? 0 : 100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
