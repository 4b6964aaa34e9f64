package ads.manager

import app.ads.screen.ScreenNameProvider
import com.sdk.ads.analytics.session.SessionTimesProvider
import ads.banner.BannerManager
import com.sdk.ads.unit.interstitial.InterstitialProvider
import com.sdk.ads.unit.openad.OpenAdProvider
import com.sdk.ads.unit.rewarded.RewardedAdProvider
import com.sdk.ads.unit.stats.AdStatistics
import g.b.b_2

/**
 * API for ads module
 *
 * <p>Since [AdsApi] consists from other APIs you can additionally require from [AdsApi] [BannerManager], [InterstitialProvider] or [RewardedAdProvider]</p>
 */
interface AdsApi :
    BannerManager,
    InterstitialProvider,
    RewardedAdProvider,
    OpenAdProvider,
    ScreenNameProvider,
    SessionTimesProvider,
    AdStatistics {
  /**
   * Observe API initialization completion event
   *
   * @return Completable that gets completed once ads module initialization has finished
   */
  fun getInitSubject(): b_2
}
