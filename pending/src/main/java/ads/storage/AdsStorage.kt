package ads.storage

import ads.interstitial.flow.InterstitialFlowStorage
import ads.interstitial.settings.InterstitialSettings
import app.ads.consent.ConsentGate
import app.ads.level.LevelSettings
import app.ads.revenue.RevenueSettings
import app.spenttime.SpentTimeSettings
import safety.state.SafetyStateStorage

/**
 * One storage interface that gathers every ads-related settings contract, so a single
 * implementation can serve them all.
 */
interface AdsStorage : ImpressionCounters, LevelSettings, SpentTimeSettings, RevenueSettings,
    ConsentGate, SafetyStateStorage, InterstitialSettings, InterstitialFlowStorage
