/*
 * Combines counters, level attempts, spent time, revenue, consent, safety state, interstitial,
 * boolean and waterfall settings into one internal storage type, which SharedPrefsAdsStorage
 * implements.
 */
package ads.storage

import ads.interstitial.flow.BooleanSettingProvider
import ads.interstitial.settings.InterstitialSettings
import app.ads.consent.ConsentGate
import level.attempts.LevelAttemptSettings
import app.ads.revenue.RevenueSettings
import app.spenttime.SpentTimeSettings
import safety.state.SafetyStateStorage

internal interface AdsStorage : ImpressionCounters, LevelAttemptSettings, SpentTimeSettings, RevenueSettings,
    ConsentGate, SafetyStateStorage, InterstitialSettings, BooleanSettingProvider, AbTestWaterfallSettings
