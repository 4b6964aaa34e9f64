/*
 * Static pass-through layer over AdsManager. Every method except createConfig fetches
 * AdsManager.getDefaultInstance() and forwards its arguments, or returns the result, unchanged, so
 * all behaviour comes from that manager. createConfig is the only entry point that takes an
 * Application; it obtains the manager through getInstance(application) and returns its init
 * Completable. Many method names differ from the call they forward to: clearCache loads an
 * interstitial, pause enables ads, start hides an ad and stop releases the manager. Read the
 * forwarded call, not the name.
 */
package ads.manager;

import android.app.Application;

import ads.banner.BannerPosition;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Objects;

public final class SdkFacade {
    public static boolean contains(String screen) {
        return AdsManager.getDefaultInstance().isInterstitialLoaded(screen);
    }

    public static int getState() {
        return AdsManager.getDefaultInstance().getStatus();
    }

    /**
     * Passes null as the third argument to loadBannerInto; subscribeWithTimeout is the variant
     * that forwards an explicit int timeout to loadBanner instead.
     */
    public static void subscribe(String position , BannerPosition bannerPosition) {
        AdsManager.getDefaultInstance().loadBannerInto(position, bannerPosition, null);
    }

    public static void stop() {
        AdsManager.getDefaultInstance().release();
    }

    public static Observable<Integer> observeBidCount() {
        return AdsManager.getDefaultInstance().observeInterstitialState();
    }

    public static void clearCache() {
        AdsManager.getDefaultInstance().loadInterstitial();
    }

    /**
     * The int goes to setConsent as-is, with no range check at this layer.
     */
    public static void setLevel(int bannerCount) {
        AdsManager.getDefaultInstance().setConsent(bannerCount);
    }

    public static long getDuration() {
        return AdsManager.getDefaultInstance().getSessionEnd();
    }

    public static void refresh() {
        AdsManager.getDefaultInstance().showInterstitialAd();
    }

    public static long getTimestamp() {
        return AdsManager.getDefaultInstance().getSessionStart();
    }

    public static void reportHandled() {
        AdsManager.getDefaultInstance().pause();
    }

    public static void flush() {
        AdsManager.getDefaultInstance().disable();
    }

    public static Completable createConfig(Application application) {
        // A null application fails here with NullPointerException before any manager lookup
        // happens.
        Objects.requireNonNull(application);
        return AdsManager.getInstance(application).getInitSubject();
    }

    public static boolean getFlag(String screen) {
        return AdsManager.getDefaultInstance().isInterstitialReady(screen);
    }

    public static void resetCounters() {
        AdsManager.getDefaultInstance().resume();
    }

    public static Observable<Integer> observeRequestCount() {
        return AdsManager.getDefaultInstance().getState();
    }

    public static boolean isRunning() {
        return AdsManager.getDefaultInstance().canShow();
    }

    public static void pause() {
        AdsManager.getDefaultInstance().enable();
    }

    public static boolean isReady() {
        return AdsManager.getDefaultInstance().isLoaded();
    }

    public static void removeItem(String screen) {
        AdsManager.getDefaultInstance().setScreenName(screen);
    }

    public static void dispatchPending() {
        AdsManager.getDefaultInstance().resetAd();
    }

    public static boolean isSwitchOn(String name) {
        return AdsManager.getDefaultInstance().canShowAd(name);
    }

    public static Observable<Integer> observeSessionCount() {
        return AdsManager.getDefaultInstance().observeVisibility();
    }

    public static void subscribeWithTimeout(String playerId , BannerPosition bannerPosition , int timeout) {
        AdsManager.getDefaultInstance().loadBanner(playerId, bannerPosition, timeout);
    }

    public static boolean isAllowed(String screen) {
        return AdsManager.getDefaultInstance().isPlacementReady(screen);
    }

    /**
     * Same init Completable as createConfig, but taken from the default instance, so no
     * Application is needed at this call site.
     */
    public static Completable getConfig() {
        return AdsManager.getDefaultInstance().getInitSubject();
    }

    public static void start() {
        AdsManager.getDefaultInstance().hideAd();
    }
}
