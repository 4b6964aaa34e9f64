/*
 * Sets up the MoPub SDK. At construction it turns the config's partner switches into one
 * SdkConfiguration, installs a shared timeout provider in the SDK, and starts initialization once
 * an activity is available. Callers watch initCompletable or isInitialized for the result.
 * Assigning config later only pushes new per-format timeouts into that provider; the network set
 * stays as first built.
 */
package app.ads.mediation

import android.app.Activity
import android.content.Context

import com.lorrafen.ads.AdNetwork
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.logging.MoPubLog
import com.mopub.mobileads.AppLovinAdapterConfiguration
import com.mopub.mobileads.BidMachineAdapterConfiguration
import com.mopub.mobileads.HyprMXAdapterConfiguration
import com.mopub.mobileads.HyprMxRouter
import com.mopub.mobileads.IronSourceAdapterConfiguration
import com.mopub.mobileads.IronSourceRouter
import com.mopub.mobileads.MyTargetAdapterConfiguration
import com.mopub.mobileads.PangleAdapterConfiguration
import com.mopub.mobileads.PangleRouter
import com.mopub.network.RequestRateTracker

import com.lorrafen.ads.logging.AppLog
import mopub.sdk.config.MoPubConfig
import mopub.sdk.timeouts.AttemptTimeoutProvider
import ads.manager.nonClientActivities
import lifecycle.activity.tracking.ActivityQueries
import app.extensions.isDebuggable
import app.extensions.getMetaData

import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

private const val MOPUB_AD_UNIT_ID_KEY = "com.lorrafen.MoPubAdUnitId"

class MoPubSdkImpl(
    private val context: Context,
    initialConfig: MoPubConfig,
    activityTracker: ActivityQueries
) : MoPubWrapper {

    /**
     * The initializer writes the backing field directly, so this setter does not run during
     * construction, before timeoutProvider exists. Later assignments change the provider in place,
     * and the SDK sees them because MoPub.sAttemptTimeoutProvider holds that same instance.
     */
    override var config: MoPubConfig = initialConfig
        set(value) {
            field = value

            timeoutProvider.apply {
                bannerTimeoutMillis = value.bannerAttemptTimeoutMillis
                interTimeoutMillis = value.interAttemptTimeoutMillis
                rewardedTimeoutMillis = value.rewardedAttemptTimeoutMillis
                nativeTimeoutMillis = value.nativeAdAttemptTimeoutMillis
            }
        }

    override val initCompletable: Completable
        get() = initSubject

    /**
     * This is true only after success. After an init error, hasComplete stays false, and the error
     * reaches initCompletable subscribers instead.
     */
    override val isInitialized: Boolean
        get() = initSubject.hasComplete()

    private val initSubject: CompletableSubject = CompletableSubject.create()

    /**
     * Property initializers run in textual order, so config is already set here. The argument
     * order is banner, inter, native, rewarded, matching the constructor.
     */
    private val timeoutProvider = AttemptTimeoutProvider(
        config.bannerAttemptTimeoutMillis,
        config.interAttemptTimeoutMillis,
        config.nativeAdAttemptTimeoutMillis,
        config.rewardedAttemptTimeoutMillis
    )

    private val sdkConfiguration: SdkConfiguration

    /**
     * BidMachine and the IronSource mediated configuration are always added. MyTarget and HyprMX
     * are added only when enabled. Pangle is added when TIKTOK is enabled and removed otherwise.
     * AppLovin is only removed when it is disabled. Example: with disabledPartners {TIKTOK,
     * APPLOVIN}, Pangle and AppLovin are removed while MyTarget and HyprMX are added.
     */
    init {
        val builder = SdkConfiguration.Builder(adUnitId)
            .withLogLevel(if (context.isDebuggable) MoPubLog.LogLevel.DEBUG else MoPubLog.LogLevel.NONE)
            .withAdditionalNetwork(BidMachineAdapterConfiguration::class.java.name)
            .withMediatedNetworkConfiguration(
                IronSourceAdapterConfiguration::class.java.name,
                IronSourceRouter.createNetworkConfiguration(context)
            )

        if (config.isPartnerEnabled(AdNetwork.MYTARGET)) {
            builder.withAdditionalNetwork(MyTargetAdapterConfiguration::class.java.name)
        }

        if (config.isPartnerEnabled(AdNetwork.TIKTOK)) {
            builder
                .withAdditionalNetwork(PangleAdapterConfiguration::class.java.name)
                .withMediatedNetworkConfiguration(
                    PangleAdapterConfiguration::class.java.name,
                    PangleRouter.createNetworkConfiguration(context)
                )
        } else {
            builder.removeAdditionalNetwork(PangleAdapterConfiguration::class.java.name)
        }

        if (config.isPartnerEnabled(AdNetwork.HYPRMX)) {
            builder
                .withAdditionalNetwork(HyprMXAdapterConfiguration::class.java.name)
                .withMediatedNetworkConfiguration(
                    HyprMXAdapterConfiguration::class.java.name,
                    HyprMxRouter.createNetworkConfiguration(context)
                )
        }

        if (!config.isPartnerEnabled(AdNetwork.APPLOVIN)) {
            builder.removeAdditionalNetwork(AppLovinAdapterConfiguration::class.java.name)
        }

        sdkConfiguration = builder.build()
        // This is set before the subscription below, so the provider is in place even if an
        // activity is emitted synchronously and initialization starts at once.
        MoPub.sAttemptTimeoutProvider = timeoutProvider

        // The SDK is initialized once, with the first activity the tracker reports
        activityTracker.nonClientActivities()
            .take(1L)
            .doOnNext(::initSdk)
            .ignoreElements()
            .doOnError(::onInitError)
            .onErrorComplete()
            .subscribe()
    }

    /**
     * A request is allowed once the remaining rate-limit wait is zero or negative; for example,
     * 1500 ms left gives false.
     */
    override fun isRequestAllowed(adUnit: String): Boolean {
        return rateTracker.getTimeUntilLimitEnds(adUnit) <= 0L
    }

    private val adUnitId: String
        get() {
            // A missing or empty value only logs the error. Null becomes an empty string, which
            // the builder still receives.
            val id = context.getMetaData(MOPUB_AD_UNIT_ID_KEY)
            if (id.isNullOrEmpty()) {
                AppLog.e(
                    """
                    Default AdUnitId not found.
                    Please add this line to AndroidManifest:
                    <meta-data android:name="$MOPUB_AD_UNIT_ID_KEY" android:value="@string/your_mopub_ad_unit_id" />
                """.trimIndent()
                )
            }
            return id ?: ""
        }

    private val rateTracker: RequestRateTracker
        get() = RequestRateTracker.getInstance()

    private fun initSdk(activity: Activity) {
        AppLog.i("MoPub initialization started")
        MoPub.initializeSdk(activity, sdkConfiguration) { onInitComplete() }
    }

    /**
     * This handles errors from the activity stream and errors thrown by initSdk. It forwards them
     * to initSubject, then onErrorComplete ends the chain without rethrowing.
     */
    private fun onInitError(e: Throwable) {
        AppLog.e("Unable to initialize MoPub")
        initSubject.onError(e)
    }

    private fun onInitComplete() {
        initSubject.onComplete()
        AppLog.i("MoPub initialization finished")
    }

}
