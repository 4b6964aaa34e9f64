/*
 * Builds the set of trackers for a full-screen ad that is being shown. It first picks the single
 * interstitial or rewarded impression from the list, then tries to build a close-click tracker, a
 * click-through tracker and a TelroTec monitor for it. Each builder is gated by its own
 * per-ad-type config, enabled flag and network list, and any builder that returns null is left
 * out, so the result may be empty. The only state the factory keeps is lastShownSessionId, which
 * allows at most one TelroTec monitor per session id.
 */
package ad.safety.tracker

import android.app.Activity
import android.os.Build
import ads.manager.AdType
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.lifecycle.session2.SessionManager
import app.telrotec.TelroTecAnalytics
import app.telrotec.TelroTecBitmapSaver
import app.telrotec.TelroTecDetector
import app.telrotec.TelroTecMonitor
import app.telrotec.PixelCopyScreenshotCreator
import ad.clickthrough.ClickThroughAd
import ad.clickthrough.ClickThroughIgnoredLoggerImpl
import ad.closeclick.CloseClickAd
import ad.closeclick.CloseClickIgnoredLoggerImpl
import app.ads.impression.ImpressionData
import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import lifecycle.activity.tracking.ActivityQueries
import safety.config.SafetyConfig
import safety.info.toSafetyInfo
import safety.module.SafetyModule

/**
 * The once-per-session limit lives in this instance, so a new factory starts again from -1 and
 * allows a monitor for any session id of 0 or more.
 */
internal class AdTrackerFactory(
    private val activityTracker: ActivityQueries,
    private val sessionTracker: SessionManager,
    private val analytics: Analytics2,
    private val orientationInfoProvider: ConsentInfoProvider
) : AdTrackerProvider {

    // -1 means that no session has used the broken render tracker yet
    private var lastShownSessionId: Int = -1

    /**
     * Each builder is tried on its own, so a disabled or unsupported tracker does not stop the
     * others from being added.
     */
    override fun createTrackers(
        activity: Activity,
        showingAdDataList: List<ImpressionData>,
        wrapper: AdWrapFrameLayout,
        config: SafetyConfig
    ): Set<AdTracker> {
        val trackers = mutableSetOf<AdTracker>()

        // When no single full-screen ad can be picked, nothing is built at all and an empty set
        // comes back.
        val showingAdData = findSingleShowingAd(showingAdDataList) ?: return emptySet()

        createCloseClickAd(
            showingAdData,
            config,
            activity,
            wrapper,
            activityTracker,
            analytics,
            orientationInfoProvider
        )?.let { trackers.add(it) }

        createClickThroughAd(
            showingAdData,
            config,
            activity,
            wrapper,
            activityTracker,
            analytics,
            orientationInfoProvider
        )?.let { trackers.add(it) }

        createTelroTecMonitor(
            showingAdData,
            config,
            activity,
            wrapper,
            activityTracker,
            analytics,
            orientationInfoProvider
        )?.let { trackers.add(it) }

        return trackers
    }

    // returns the only showing interstitial or rewarded ad
    fun findSingleShowingAd(showingAdDataList: List<ImpressionData>): ImpressionData? {
        // Other ad types such as banners are only ignored here; they neither block nor count
        // toward the choice.
        val interstitialCount = showingAdDataList.count { it.adType == AdType.INTERSTITIAL }
        if (interstitialCount > 1) {
            SafetyModule.logConfig("[AdTrackerFactory] can't get showing ad data: more than 1 inter is showing")
            return null
        }
        val rewardedCount = showingAdDataList.count { it.adType == AdType.REWARDED }
        if (rewardedCount > 1) {
            SafetyModule.logConfig("[AdTrackerFactory] can't get showing ad data: more than 1 rewarded is showing")
            return null
        }
        // exactly one interstitial or exactly one rewarded ad must be showing
        if (!((interstitialCount == 1) xor (rewardedCount == 1))) {
            SafetyModule.logConfig(
                "[AdTrackerFactory] can't get showing ad data: incorrect number of showing ads, " +
                        "inter=${interstitialCount}, rewarded=${rewardedCount}"
            )
            return null
        }
        // The xor check above leaves exactly one interstitial or rewarded entry, so first cannot
        // throw here.
        return showingAdDataList.first { it.adType == AdType.INTERSTITIAL || it.adType == AdType.REWARDED }
    }

    /**
     * Returns null on devices below API 26, for unsupported ad types, when disabled, for networks
     * not listed, or when the session already had a monitor.
     */
    fun createTelroTecMonitor(
        showingAdData: ImpressionData,
        config: SafetyConfig,
        activity: Activity,
        adWrapFrameLayout: AdWrapFrameLayout,
        activityTracker: ActivityQueries,
        analytics: Analytics2,
        orientationInfoProvider: ConsentInfoProvider
    ): TelroTecMonitor? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            SafetyModule.logConfig(
                "[AdTrackerFactory] can't create TelroTecAdTracker " +
                        "Android OS version is lower than API 26"
            )
            return null
        }

        val telroTecConfig = when (showingAdData.adType) {
            AdType.INTERSTITIAL -> config.telroTecInterstitialConfig
            AdType.REWARDED -> config.telroTecRewardedConfig
            else -> null
        }

        // The session id and a local copy of the field are read before the checks; the local copy
        // shadows the field inside this method.
        val currentSessionId = sessionTracker.session.id
        val lastShownSessionId = lastShownSessionId

        if (telroTecConfig == null) {
            SafetyModule.logWarning("[AdTrackerFactory] can't create TelroTecAdTracker: ${showingAdData.adType} not supported")
            return null
        }

        if (!telroTecConfig.isEnabled) {
            SafetyModule.logConfig("[AdTrackerFactory] can't create TelroTecAdTracker: disabled in config")
            return null
        }

        if (!telroTecConfig.networks.contains(showingAdData.network)) {
            SafetyModule.logConfig("[AdTrackerFactory] can't create TelroTecAdTracker: not in config adType=${showingAdData.adType}, network=${showingAdData.network}")
            return null
        }

        // Example: with lastShownSessionId 5, session 5 is rejected and session 6 proceeds; a
        // lower id than the last one is also rejected.
        if (currentSessionId <= lastShownSessionId) {
            SafetyModule.logConfig("[AdTrackerFactory] can't create TelroTecAdTracker: already used on session=${currentSessionId}")
            return null
        }

        // The field is updated only after every check has passed, so a disabled config or an
        // unlisted network does not use up the session.
        this.lastShownSessionId = currentSessionId

        val applicationContext = activity.applicationContext

        // The same saver instance is given to both the detector and the monitor.
        val bitmapSaver = TelroTecBitmapSaver(applicationContext)

        return TelroTecMonitor(
            activity,
            adWrapFrameLayout,
            activityTracker,
            telroTecConfig.timeShowMillis,
            PixelCopyScreenshotCreator(),
            TelroTecDetector(bitmapSaver),
            TelroTecAnalytics(
                analytics,
                orientationInfoProvider,
                showingAdData.toSafetyInfo()
            ),
            bitmapSaver
        )
    }

    /**
     * Uses the same type, enabled and network checks as the other builders, but has no API level
     * or session limit.
     */
    fun createClickThroughAd(
        showingAdData: ImpressionData,
        config: SafetyConfig,
        activity: Activity,
        adWrapFrameLayout: AdWrapFrameLayout,
        activityTracker: ActivityQueries,
        analytics: Analytics2,
        orientationInfoProvider: ConsentInfoProvider
    ): ClickThroughAd? {
        val clickThroughConfig = when (showingAdData.adType) {
            AdType.INTERSTITIAL -> config.clickThroughIgnoredInterstitialConfig
            AdType.REWARDED -> config.clickThroughIgnoredRewardedConfig
            else -> null
        }

        if (clickThroughConfig == null) {
            SafetyModule.logWarning("[AdTrackerFactory] can't create ClickThroughIgnoredAdTracker: ${showingAdData.adType} not supported")
            return null
        }

        if (!clickThroughConfig.isEnabled) {
            SafetyModule.logConfig("[AdTrackerFactory] can't create ClickThroughIgnoredAdTracker: disabled in config")
            return null
        }

        if (!clickThroughConfig.networks.contains(showingAdData.network)) {
            SafetyModule.logConfig("[AdTrackerFactory] can't create ClickThroughIgnoredAdTracker: not in config adType=${showingAdData.adType}, network=${showingAdData.network}")
            return null
        }

        // The config's timeShowMillis becomes the show time that must pass before clicks are
        // tracked.
        return ClickThroughAd(
            activity,
            adWrapFrameLayout,
            activityTracker,
            clickThroughConfig.timeShowMillis,
            ClickThroughIgnoredLoggerImpl(
                analytics, orientationInfoProvider, showingAdData.toSafetyInfo()
            )
        )
    }

    fun createCloseClickAd(
        showingAdData: ImpressionData,
        config: SafetyConfig,
        activity: Activity,
        adWrapFrameLayout: AdWrapFrameLayout,
        activityTracker: ActivityQueries,
        analytics: Analytics2,
        orientationInfoProvider: ConsentInfoProvider
    ): CloseClickAd? {
        // Although named clickThroughConfig, this value holds the close-click config for the ad
        // type.
        val clickThroughConfig = when (showingAdData.adType) {
            AdType.INTERSTITIAL -> config.closeClickIgnoredInterstitialConfig
            AdType.REWARDED -> config.closeClickIgnoredRewardedConfig
            else -> null
        }

        if (clickThroughConfig == null) {
            SafetyModule.logWarning("[AdTrackerFactory] can't create CloseClickIgnoredAdTracker: ${showingAdData.adType} not supported")
            return null
        }

        if (!clickThroughConfig.isEnabled) {
            SafetyModule.logConfig("[AdTrackerFactory] can't create CloseClickIgnoredAdTracker: disabled in config")
            return null
        }

        if (!clickThroughConfig.networks.contains(showingAdData.network)) {
            SafetyModule.logConfig("[AdTrackerFactory] can't create CloseClickIgnoredAdTracker: not in config adType=${showingAdData.adType}, network=${showingAdData.network}")
            return null
        }

        return CloseClickAd(
            activity,
            adWrapFrameLayout,
            activityTracker,
            clickThroughConfig.timeShowMillis,
            CloseClickIgnoredLoggerImpl(
                analytics, orientationInfoProvider, showingAdData.toSafetyInfo()
            )
        )
    }

}
