/*
 * Sorts activities into ad and client ones and turns an ActivityQueries source into Rx streams of
 * open activities. An activity counts as an ad only if its localClassName is an exact entry in
 * adActivityClasses. Every other activity counts as client. activeActivities merges the tracker's
 * live stream with a single emission of the current top activity, so a subscriber sees what is on
 * screen at once. nonClientActivities listens to three lifecycle states and keeps only client
 * activities. Both streams drop activities that are finishing.
 */
package ads.manager

import android.app.Activity

import lifecycle.activity.tracking.ActivityQueries

import io.reactivex.Observable

/**
 * Matched by whole-string equality, not by prefix or package. An activity class that is not listed
 * here, including a subclass of a listed one, is treated as client and is never finished by
 * AutoCloseController.
 */
val adActivityClasses = listOf(
    "com.amazon.device.ads.DTBActivity",
    "com.mopub.mobileads.MoPubFullscreenActivity",
    "com.mopub.common.MoPubBrowser",
    "com.mopub.common.privacy.ConsentDialogActivity",
    "com.smaato.sdk.interstitial.InterstitialAdActivity",
    "com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity",
    "com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity",
    "com.ironsource.sdk.controller.ControllerActivity",
    "com.ironsource.sdk.controller.InterstitialActivity",
    "com.ironsource.sdk.controller.OpenUrlActivity",
    "com.applovin.adview.AppLovinFullscreenActivity",
    "com.applovin.adview.AppLovinInterstitialActivity",
    "com.applovin.mediation.MaxDebuggerActivity",
    "com.applovin.mediation.MaxDebuggerDetailActivity",
    "com.applovin.sdk.AppLovinWebViewActivity",
    "com.applovin.mediation.MaxDebuggerMultiAdActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitsListActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitDetailActivity",
    "com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity",
    "com.facebook.ads.AudienceNetworkActivity",
    "com.google.android.gms.ads.AdActivity",
    "com.google.android.gms.common.api.GoogleApiActivity",
    "com.my.target.common.MyTargetActivity",
    "com.unity3d.services.ads.adunit.AdUnitActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity",
    "com.unity3d.services.ads.adunit.AdUnitSoftwareActivity",
    "com.fyber.miterix.sdk.activities.MiterixInternalBrowserActivity",
    "com.fyber.miterix.sdk.activities.MiterixFullscreenAdActivity",
    "com.fyber.miterix.sdk.activities.MiterixRichMediaVideoPlayerActivityCore",
    "com.yandex.mobile.ads.common.AdActivity",
    "net.pubnative.lite.sdk.consent.UserConsentActivity",
    "net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity",
    "net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity",
    "net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity",
    "com.verizon.ads.interstitialvastadapter.VASTActivity",
    "com.verizon.ads.interstitialwebadapter.WebViewActivity",
    "com.verizon.ads.webview.MRAIDExpandedActivity",
    "io.bidmachine.nativead.view.VideoPlayerActivity",
    "com.lorrafen.lanvitec.ui.DialogLanviTecActivity",
    "com.lorrafen.lanvitec.ui.HtmlLanviTecActivity",
    "com.lorrafen.rate.ui.RateActivity",
    "com.explorestack.iab.mraid.MraidActivity",
    "com.explorestack.iab.vast.activity.VastActivity",
    "com.criteo.publisher.CriteoInterstitialActivity",
    "com.inmobi.ads.rendering.InMobiAdActivity",
    "io.presage.interstitial.ui.InterstitialActivity",
    "io.presage.interstitial.ui.InterstitialAndroid8TransparentActivity",
    "io.presage.interstitial.ui.InterstitialAndroid8RotableActivity",
    "io.presage.mraid.browser.ShortcutActivity",
    "io.presage.mraid.browser.Android8AndLaterShortcutActivity",
    "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity",
    "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity",
    "com.bytedance.sdk.openadsdk.adapter.PangleAdInterstitialActivity",
    "com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity",
    "com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity",
    "com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity",
    "com.hyprmx.android.sdk.videoplayer.HyprMXVideoPlayerActivity",
    "com.lorrafen.ads.safety.easyad.EasyAdActivity",
    "com.lorrafen.ads.safety.easyad.EasyAdBrowserActivity",
    "com.adcolony.sdk.AdColonyInterstitialActivity",
    "com.adcolony.sdk.AdColonyAdViewActivity"
)

/**
 * Open activity
 */
fun ActivityQueries.activeActivities(): Observable<Activity> {
    // merge stays open as long as the tracker's stream does. The created source completes right
    // after its single emission, so it does not end the merged stream.
    return Observable.merge(
        asObservable().map { it.second },
        Observable.create<Activity> { emitter ->
            val activity = topActivity
            // With no top activity nothing is emitted, and subscribers only receive later events
            // from the tracker's stream.
            if (activity != null) {
                emitter.onNext(activity)
            }
            // Completes right away, so this source emits at most one activity per subscription.
            emitter.onComplete()
        }
    )
        .filter {
            // Applies to both merged sources, so an activity already closing is never delivered,
            // even as the current top activity.
            !it.isFinishing
        }
}

/**
 * Open activity that belongs to the client
 */
fun ActivityQueries.nonClientActivities(): Observable<Activity> {
    // created, started, resumed
    return observeActivitiesIn(100, 101, 102)
        .filter {
            // Keeps only activities that are not on the ad list and are not finishing. Any
            // activity not named in adActivityClasses passes this check.
            it.isClientActivity() && !it.isFinishing
        }
}

fun Activity.isAdActivity(): Boolean {
    // localClassName drops the app's own package prefix when the class name starts with it, so
    // classes outside the app's package are compared by their full name. For example,
    // "com.google.android.gms.ads.AdActivity" matches, and an unlisted name returns false.
    return localClassName in adActivityClasses
}

/**
 * Exact negation of isAdActivity, so there is no third category.
 */
fun Activity.isClientActivity(): Boolean = !isAdActivity()
