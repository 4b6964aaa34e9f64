package ads.manager

import app.ads.screen.ScreenNameSink
import ads.banner.BannerManager
import ads.crosspromo.AdPlaybackControl
import io.reactivex.Completable

/**
 * API for ads module
 *
 * <p>Since [AdsApi] consists from other APIs you can additionally require from [AdsApi] [BannerManager], [InterstitialProvider] or [AdPlaybackControl]</p>
 */
internal interface AdsApi :
    BannerManager,
    InterstitialProvider,
    AdPlaybackControl,
    OpenAdProvider,
    ScreenNameSink,
    SessionTimesProvider,
    AdStatistics {
  /**
   * Observe API initialization completion event
   *
   * @return Completable that gets completed once ads module initialization has finished
   */
  fun getInitSubject(): Completable
}
