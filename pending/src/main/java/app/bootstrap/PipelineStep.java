/*
 * Captures an AppComponents instance and ten ad-network objects once, at construction. Each time
 * accept receives a value, it casts that value to AdsConfig and passes it, with all eleven
 * captured objects, to the static AppComponents.applyInitialConfig. The fields are final and set
 * only in the constructor, so every call reuses the same objects.
 */
package app.bootstrap;

import app.ads.config.AdsConfig;
import app.ads.amazon.AmazonSlotPrices;
import app.ads.facebook.FacebookWrapper;
import app.ads.miterix.MiterixWrapper;
import app.ads.mediation.MoPubWrapper;
import ads.admob.config.AdMobConfigSource;
import ads.pubnative.PubNativeWrapper;
import ads.smaato.SmaatoWrapper;
import ads.unity.UnityWrapperImpl;
import bidmachine.BidMachineWrapper;
import e.h.b.sdk.adcolony.AdColonySdk;

import g.b.c0.f_2;

public final class PipelineStep implements f_2 {
    public final AppComponents owner;

    public final MoPubWrapper session;

    public final AdMobConfigSource cacheStore;

    public final AmazonSlotPrices timer;

    public final BidMachineWrapper networkClient;

    public final FacebookWrapper trackerRegistry;

    public final PubNativeWrapper eventCallback;

    public final SmaatoWrapper logWriter;

    public final MiterixWrapper clock;

    public final UnityWrapperImpl metrics;

    public final AdColonySdk scheduler;

    /**
     * Stores each argument unchanged. The field names do not follow the types they hold: session
     * holds the MoPubWrapper and scheduler holds the AdColonySdk, so match fields by type when
     * editing the call below.
     */
    public PipelineStep(AppComponents owner, MoPubWrapper session, AdMobConfigSource cacheStore, AmazonSlotPrices timer, BidMachineWrapper networkClient, FacebookWrapper trackerRegistry, PubNativeWrapper eventCallback, SmaatoWrapper logWriter, MiterixWrapper clock, UnityWrapperImpl metrics, AdColonySdk scheduler) {
        this.owner = owner;
        this.session = session;
        this.cacheStore = cacheStore;
        this.timer = timer;
        this.networkClient = networkClient;
        this.trackerRegistry = trackerRegistry;
        this.eventCallback = eventCallback;
        this.logWriter = logWriter;
        this.clock = clock;
        this.metrics = metrics;
        this.scheduler = scheduler;
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException for any non-null value that is not an AdsConfig,
        // while null passes through. Argument order must match applyInitialConfig's parameters,
        // with owner first and the config last.
        AppComponents.applyInitialConfig(owner, session, cacheStore, timer, networkClient, trackerRegistry, eventCallback, logWriter, clock, metrics, scheduler, (AdsConfig) obj);
    }
}
