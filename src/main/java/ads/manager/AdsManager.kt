/*
 * Implements the ads API as a per-process facade that starts itself from its constructor. Once
 * consent reports ready, it builds analytics on an io thread. Then, on the main thread, the ads
 * config decides whether the ads component graph is created. Two one-shot InitState values, one
 * for analytics and one for ads, record each outcome. Every delegated call checks the matching
 * state and returns a neutral default (false, 0, -1 or an Observable of 0) unless that state is
 * INITIALIZED. The lazily built dependency bundle, the listener list and the event bus are shared
 * by the analytics controller and the ads component.
 */
package ads.manager

import android.app.Application
import android.os.Build
import android.widget.FrameLayout
import app.ads.impression.AdController
import app.ads.impression.ImpressionContext as AnalyticsController
import app.ads.impression.LoadedAdDataProviderProxy as EventBus
import app.ads.wiring.AnalyticsControllerFactory
import app.bootstrap.AdsDependencies
import app.bootstrap.AppComponents
import app.ads.config.AdsConfig
import app.ads.config.AdsConfigProvider
import app.ads.config.AdsConfigProviderImpl
import com.lorrafen.ads.logging.AppLog
import ads.storage.SharedPrefsAdsStorage
import ads.banner.BannerPosition
import level.attempts.LevelAttemptRepository
import analytics.events.Analytics
import e.h.config.AppInfoFactory
import app.network.ConnectionManager
import app.consent.ConsentState
import lifecycle.activity.ActivityTracker
import app.sdk.abtest.AbTestManager
import app.stability.StabilityManager
import app.util.CheckedSingletonHolder
import app.util.SystemClock2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yandex.metrica.YandexMetrica
import e.q.a.a.a_2
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject

internal class AdsManager(private val application: Application) : AdsApi {

  /**
   * Set once by the io-thread step of the init chain. It guards only setScreenName,
   * getSessionStart and getSessionEnd.
   */
  @InitState
  private var analyticsInitState by InitStateDelegate()

  /**
   * Set once on the main thread to INITIALIZED, INIT_DISABLED or INIT_FAILED. It guards every ads
   * call below.
   */
  @InitState
  private var adsInitState by InitStateDelegate()

  /**
   * Completed by either onConfigReady or onAdsInitError, so anyone waiting on it resumes whether
   * ads came up, were disabled or failed.
   */
  private val initSubject = CompletableSubject.create()
  private lateinit var adsManagerComponent: AppComponents
  /**
   * Built on first access, which can come from getAdsStatus, observeState or setConsent before
   * consent is ready. The same storage instance is passed both directly and into
   * LevelAttemptRepository.
   */
  private val components by lazy {
    val adsStorage = SharedPrefsAdsStorage(application)
    AdsDependencies(
        application,
        adsStorage,
        ConnectionManager.create(application),
        ActivityTracker.applicationStateSource,
        ActivityTracker.queries,
        ActivityTracker.sessionManager,
        Analytics.getInstance(),
        ConsentState.instance,
        StabilityManager.getInstance(),
        SystemClock2(),
        AppInfoFactory.getDefault(),
        AbTestManager.getInstance(),
        LevelAttemptRepository(adsStorage)
    )
  }
  private val eventLogger by lazy { AdsEvents(Analytics.getInstance()) }
  /**
   * Written on an io thread in initAnalytics and read by API callers on other threads.
   */
  @Volatile
  private lateinit var analyticsController: AnalyticsController
  private lateinit var configManager: AdsConfigProvider
  /**
   * listeners and eventBus are handed to both the analytics controller and AppComponents, so both
   * work on the same instances.
   */
  private val listeners = mutableListOf<AdController>()
  private val eventBus = EventBus()

  init {
    // Failures here are only logged, so construction still reaches the init chain subscription
    // below.
    runCatching {
      applyHuaweiFix(application)
      YandexMetrica.setLocationTracking(application, false)
      YandexMetrica.setStatisticsSending(application, false)
    }.onFailure {
      AppLog.logSevereError("AdsManagerTools init error: ${it.message}", it)
    }
    // Once consent is ready, analytics is initialized first and ads afterwards
    ConsentState.observeReady()
        .subscribeOn(Schedulers.io())
        .filter(::isTrue)
        .take(1)
        .ignoreElements()
        .observeOn(Schedulers.io())
        .doOnComplete(::onAnalyticsReady)
        .doOnError(::onAnalyticsError)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete(::onConfigReady)
        .doOnError(::onAdsInitError)
        .onErrorComplete()
        .subscribe()
  }

  /**
   * Runs on an io thread after the first true consent value. It must finish before onConfigReady,
   * which reads the configManager assigned in initAnalytics.
   */
  private fun onAnalyticsReady() {
    initAnalytics()
    analyticsInitState = InitState.INITIALIZED
  }

  /**
   * Reached when initAnalytics throws inside doOnComplete. The error keeps flowing downstream, so
   * onAdsInitError also runs and the ads state becomes INIT_FAILED as well. onErrorComplete then
   * ends the chain without an unhandled error.
   */
  private fun onAnalyticsError(e: Throwable) {
    AppLog.logSevereError("AdsManager init analytics error: ${e.message}", e)
    analyticsInitState = InitState.INIT_FAILED
  }

  /**
   * Runs on the main thread only if the analytics step completed. Example: if config.isEnabled is
   * false, the state becomes INIT_DISABLED and the event is reported without building
   * AppComponents. If initAdsComponent throws, the state is not set here, and onAdsInitError
   * records INIT_FAILED instead.
   */
  private fun onConfigReady() {
    val config = configManager.config

    @InitState
    val initState = if (config.isEnabled) {
      initAdsComponent(config)
      InitState.INITIALIZED
    } else {
      eventLogger.reportAdsDisabled()
      InitState.INIT_DISABLED
    }
    adsInitState = initState
    initSubject.onComplete()
  }

  /**
   * Logs the error, sends the failure event and records the exception in Crashlytics. It still
   * completes initSubject so waiters are released.
   */
  private fun onAdsInitError(e: Throwable) {
    AppLog.logSevereError("AdsManager init ads error: ${e.message}", e)
    eventLogger.reportInitFailed()
    FirebaseCrashlytics.getInstance().recordException(e)
    adsInitState = InitState.INIT_FAILED
    initSubject.onComplete()
  }

  /**
   * Returns true only for INITIALIZED. NOT_INITIALIZED logs as severe, disabled and failed log as
   * fine, and any other value logs a warning; all of these return false.
   */
  private fun checkState(@InitState adsInitState: Int): Boolean {
    when (adsInitState) {
      InitState.NOT_INITIALIZED -> {
        AppLog.logSevere("Ads API can't be touched before initialization process will complete!\nPlease, check your integration!")
      }
      InitState.INITIALIZED -> {
        return true
      }
      InitState.INIT_DISABLED -> {
        AppLog.logFine("Ads API call skipped, ads disabled")
      }
      InitState.INIT_FAILED -> {
        AppLog.logFine("Ads API call skipped, init error")
      }
      else -> {
        AppLog.logWarning("Unknown state: $adsInitState")
      }
    }
    return false
  }

  /**
   * Depends on analyticsController and configManager from initAnalytics. Ads calls can reach
   * adsManagerComponent only after onConfigReady then sets INITIALIZED.
   */
  private fun initAdsComponent(config: AdsConfig) {
    adsManagerComponent = AppComponents(
        components,
        configManager,
        analyticsController,
        config,
        listeners,
        eventBus
    )
  }

  private fun initAnalytics() {
    analyticsController = AnalyticsControllerFactory.createAnalyticsController(
        components.application,
        components.calendar,
        components.analytics,
        components.activityTracker,
        components.sessionTracker,
        components.applicationTracker,
        components.settings,
        components.connectionManager,
        components.consentApi,
        components.stability,
        listeners,
        eventBus
    )
    configManager = AdsConfigProviderImpl(AppInfoFactory.getDefault())
  }

  /**
   * Goes further only on Huawei devices, matched in any letter case, below API 28. For example,
   * SDK_INT 28 returns at once.
   */
  private fun applyHuaweiFix(application: Application) {
    val checkAgain = Build.MANUFACTURER.equals("huawei", ignoreCase = true) && Build.VERSION.SDK_INT < 28
    if (!checkAgain) {
      return
    }

    AppLog.logFine("Apply Huawei Verifier fix")
    a_2.a(application)
  }

  /**
   * One AdsManager per process: getInstance creates it from the Application; getDefaultInstance and getDefault
   * return that instance.
   */
  companion object : CheckedSingletonHolder<AdsApi, Application>(::AdsManager) {

    @JvmStatic
    fun getDefault() = requireValue

    @JvmStatic
    fun getDefaultInstance() = requireValue

    @JvmStatic
    fun getInstance(arg: Application) = getOrCreate(arg)
  }

  /**
   * The ads methods from here on share one pattern: delegate only when adsInitState is
   * INITIALIZED, otherwise return false, 0 or Observable.just(0).
   */
  override fun canShow(): Boolean {
    return if (checkState(adsInitState)) {
      adsManagerComponent.adStatistics.canShow()
    } else {
      false
    }
  }

  override fun loadInterstitial() {
    if (checkState(adsInitState)) {
      adsManagerComponent.interstitialProvider.dismiss()
    }
  }

  override fun enable() {
    if (checkState(adsInitState)) {
      adsManagerComponent.adStatistics.enable()
    }
  }

  override fun getState(): Observable<Int> {
    return if (checkState(adsInitState)) {
      adsManagerComponent.adStatistics.getState()
    } else {
      Observable.just(0)
    }
  }

  override fun observeInterstitialState() =
      if (checkState(adsInitState)) {
        adsManagerComponent.interstitialProvider.observeStateEvents()
      } else {
        Observable.just(0)
      }

  override fun pause() {
    if (checkState(adsInitState)) {
      adsManagerComponent.rewardedAdProvider.pause()
    }
  }

  override fun observeVisibility(): Observable<Int> = if (checkState(adsInitState)) {
    adsManagerComponent.bannerProvider.observeVisibility()
  } else {
    Observable.just(0)
  }

  override fun showInterstitialAd() {
    if (checkState(adsInitState)) {
      adsManagerComponent.interstitialProvider.request()
    }
  }

  /**
   * Gated on the analytics state, so screen names still reach the controller when ads are disabled
   * or failed.
   */
  override fun setScreenName(screenName: String?) {
    if (checkState(analyticsInitState)) {
      analyticsController.setScreenName(screenName)
    }
  }

  override fun resume() {
    if (checkState(adsInitState)) {
      adsManagerComponent.rewardedAdProvider.resume()
    }
  }

  /**
   * Returns the subject itself, so a subscriber arriving after completion completes immediately.
   */
  override fun getInitSubject(): Completable {
    return initSubject
  }

  /**
   * Reads the attempt with no state check, so it answers before init and may trigger the lazy
   * build of components.
   */
  override fun getAdsStatus(): Int {
    return components.gameDataController.attempt
  }

  override fun canShowAd(placement: String): Boolean {
    return if (checkState(adsInitState)) {
      adsManagerComponent.bannerProvider.canShowAd(placement)
    } else {
      false
    }
  }

  override fun isInterstitialReady(placement: String): Boolean {
    return if (checkState(adsInitState)) {
      adsManagerComponent.interstitialProvider.isAdAvailable(placement)
    } else {
      false
    }
  }

  override fun getSessionStart(): Long {
    // Returns -1 while analytics is not INITIALIZED; getSessionEnd does the same.
    return if (checkState(analyticsInitState)) {
      analyticsController.sessionStart
    } else {
      -1
    }
  }

  override fun loadBanner(
      placement: String,
      position: BannerPosition,
      callToActionOffsetDp: Int
  ) {
    if (checkState(adsInitState)) {
      adsManagerComponent.rewardedAdProvider.loadBanner(
          placement,
          position,
          callToActionOffsetDp
      )
    }
  }

  override fun loadBannerInto(
      placement: String,
      position: BannerPosition,
      parentView: FrameLayout?
  ) {
    if (checkState(adsInitState)) {
      adsManagerComponent.rewardedAdProvider.loadBannerInto(placement, position, parentView)
    }
  }

  override fun hideAd() {
    if (checkState(adsInitState)) {
      adsManagerComponent.bannerProvider.hideAd()
    }
  }

  override fun release() {
    if (checkState(adsInitState)) {
      adsManagerComponent.rewardedAdProvider.release()
    }
  }

  override fun isInterstitialLoaded(placement: String): Boolean {
    return if (checkState(adsInitState)) {
      adsManagerComponent.interstitialProvider.canShow(placement)
    } else {
      false
    }
  }

  override fun isPlacementReady(placement: String): Boolean {
    return if (checkState(adsInitState)) {
      adsManagerComponent.bannerProvider.isPlacementReady(placement)
    } else {
      false
    }
  }

  override fun getSessionEnd(): Long {
    return if (checkState(analyticsInitState)) {
      analyticsController.sessionEnd
    } else {
      -1
    }
  }

  override fun resetAd() {
    if (checkState(adsInitState)) {
      adsManagerComponent.bannerProvider.resetAd()
    }
  }

  override fun disable() {
    if (checkState(adsInitState)) {
      adsManagerComponent.adStatistics.disable()
    }
  }

  override val status: Int get() {
    return if (checkState(adsInitState)) {
      adsManagerComponent.rewardedAdProvider.status
    } else {
      0
    }
  }

  /**
   * Like getAdsStatus, this bypasses state checks and may build components on first use.
   */
  override fun observeState(): Observable<Int> {
    return components.gameDataController.observeAttempt()
  }

  override fun isLoaded(): Boolean {
    return if (checkState(adsInitState)) {
      adsManagerComponent.adStatistics.isLoaded()
    } else {
      false
    }
  }

  /**
   * Stores the given state as the attempt value with no state check; observeState subscribers read
   * from the same gameDataController.
   */
  override fun setConsent(state: Int) {
    components.gameDataController.attempt = state
  }
}

/**
 * Identity predicate, so the consent filter lets only true values through.
 */
private fun isTrue(value: Boolean) = value
