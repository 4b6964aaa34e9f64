package app.consent.setup

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.lorrafen.rx.RxBroadcastReceiver
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sdk.abtest.AbTestApi
import com.sdk.analytics.Analytics
import com.sdk.analytics.consent.ConsentSourceGroup
import com.sdk.consent.ConsentFlow
import com.sdk.consent.ConsentFlowImpl
import com.sdk.consent.ConsentState
import app.consent.ui.AbTestConsentUiProvider
import app.consent.advertising.AdIdLatProvider
import app.consent.advertising.LatProvider
import region.applies.AppliesProvider
import region.applies.AppliesProviderImpl
import region.applies.NetworkAppliesRequestManager
import consent.events2.GdprEventTracker
import app.consent.ccpa.CcpaRepository
import app.consent.ccpa.CcpaRepositoryImpl
import com.sdk.consent.manager.easy.EasyConsentManager
import com.sdk.consent.manager.easy.EasyConsentManagerImpl
import consent.migration.ConsentMigrator
import consent.migration.ConsentTracker
import consent.migration.GdprManagerImpl
import consent.adspartner.AdsPartnerListProvider
import consent.adspartner.AdsPartnerListStateInfoHelper
import consent.adspartner.ReflectiveAdsPartnerListProvider
import com.sdk.consent.manager.gdpr.sync.ConnectionStatusSource
import com.sdk.consent.manager.gdpr.sync.ConsentSyncService
import com.sdk.consent.manager.gdpr.sync.ConsentSyncSource
import com.sdk.consent.manager.gdpr.sync.DefaultSyncPolicy
import consent.settings.ConsentRouter
import consent.settings.ConsentRouterImpl
import consent.settings.migration.LegacyPrefsMigration
import app.consent.sync.ConsentAnalyticsSenderImpl
import app.consent.sync.ConsentMarker
import app.consent.sync.ConsentRemoteClient
import app.consent.sync.event.ConsentSentReporter
import app.ui.text.DefaultLocaleProvider
import app.ui.text.ResourceProvider
import com.sdk.consent.ui.common.timer.ConsentTimer
import app.identification.AdIdSource
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.sdk.network.ConnectionManager
import com.sdk.network.info.DeviceInfo
import com.sdk.util.SystemClock
import io.reactivex.Observable

/**
 * Builds the consent object graph in dependency order inside init. Reordering the steps would
 * reference vals that are not yet assigned.
 */
internal class ConsentBootstrap(
    context: Context,
    consent: ConsentState,
    connectionManager: ConnectionManager,
    identification: AdIdSource,
    applicationTracker: ApplicationStateSource,
    activityTracker: ActivityQueries,
    sessionTracker: SessionManager,
    analytics: Analytics,
    abTestApi: AbTestApi,
    deviceInfo: DeviceInfo
) {

    private val latProvider: LatProvider

    val appliesProvider: AppliesProvider

    private val consentSync: ConsentSyncSource

    private val eventPublisher: AdsPartnerListProvider

    private val easyManager: EasyConsentManager

    private val gdprManager: ConsentTracker

    private val ccpaManager: CcpaRepository

    val providers: PrivacyProviders

    val consentFlow: ConsentFlow

    private val analyticsSender: ConsentMarker

    private val consentMigrator: ConsentMigrator

    val localeProvider: ResourceProvider

    init {
        val clock = SystemClock()
        // serializeNulls makes null fields appear in the JSON; this Gson is also passed to
        // ConsentRouterImpl and ConsentRemoteClient.
        val gson: Gson = GsonBuilder().serializeNulls().create()
        val consentRouter: ConsentRouter = ConsentRouterImpl(context, gson)
        // Runs before any preference is read below, so every component built after it sees
        // migrated values.
        LegacyPrefsMigration(context, consentRouter).migrate()

        latProvider = AdIdLatProvider(
            applicationTracker = applicationTracker,
            settings = consentRouter.limitAdTracking,
            identification = identification
        )

        appliesProvider = AppliesProviderImpl(
            sessionTracker = sessionTracker,
            regionSettings = consentRouter.applies,
            requestManager = NetworkAppliesRequestManager(context, connectionManager)
        )

        // Consent sync depends on appliesProvider, so it has to be built after it.
        consentSync = ConsentSyncService(
            consentChanges = consentRouter.ccpaState,
            // emits once per system locale change
            localeChanges = Observable
                .wrap(
                    RxBroadcastReceiver(
                        context,
                        IntentFilter(Intent.ACTION_LOCALE_CHANGED)
                    )
                )
                .map { },
            context = context,
            applies = appliesProvider,
            connectionStatus = ConnectionStatusSource(context, connectionManager)
        )

        eventPublisher = ReflectiveAdsPartnerListProvider(
            consentPublisher = consentRouter.gdprState
        )

        easyManager = EasyConsentManagerImpl(
            configSource = consentRouter.easyConsent,
            clock = clock
        )

        // Needs latProvider, appliesProvider, consentSync and eventPublisher, so it comes after
        // all of them. One clock instance is shared with easyManager and ccpaManager.
        gdprManager = GdprManagerImpl(
            settings = consentRouter.gdprSettings,
            clock = clock,
            appliesProvider = appliesProvider,
            latProvider = latProvider,
            syncSource = consentSync,
            partnersProvider = eventPublisher,
            eventTimer = ConsentTimer()
        )

        ccpaManager = CcpaRepositoryImpl(
            prefs = consentRouter.ccpaConsent,
            appliesProvider = appliesProvider,
            clock = clock
        )

        // Built only after all five managers exist, because each provider wraps one of them.
        providers =
            PrivacyProviders(latProvider, appliesProvider, easyManager, gdprManager, ccpaManager)

        // The source group here leaves out appliesSecondary, which is passed separately; lat is
        // both in the group and passed on its own.
        val gdprEventTracker = GdprEventTracker(
            analytics,
            ConsentSourceGroup(
                setOf(
                    providers.lat,
                    providers.applies,
                    providers.easy,
                    providers.gdpr,
                    providers.ccpa
                )
            ),
            providers.appliesSecondary,
            providers.lat
        )

        // Built after gdprEventTracker and the three managers it takes.
        consentFlow = ConsentFlowImpl(
            prefs = consentRouter.gdprConsent,
            eventTracker = gdprEventTracker,
            easyManager = easyManager,
            gdprManager = gdprManager,
            ccpaManager = ccpaManager,
            applies = appliesProvider,
            lat = latProvider,
            sessionTracker = sessionTracker,
            activityTracker = activityTracker,
            consentState = consent,
            consentUiProvider = AbTestConsentUiProvider(abTestApi = abTestApi)
        )

        // Needs consentFlow, so it must come after it.
        analyticsSender = ConsentAnalyticsSenderImpl(
            settings = consentRouter.sync,
            lat = latProvider,
            applies = appliesProvider,
            consentFlow = consentFlow,
            sessionTracker = sessionTracker,
            identification = identification,
            deviceInfo = deviceInfo,
            consentRemoteClient = ConsentRemoteClient(context, connectionManager, gson),
            consentSentReporter = ConsentSentReporter(
                analytics = analytics,
                consentSourceGroup = ConsentSourceGroup(
                    setOf(
                        providers.lat,
                        providers.applies,
                        providers.appliesSecondary,
                        providers.easy,
                        providers.gdpr,
                        providers.ccpa
                    )
                )
            )
        )

        // Built last among the managers because it takes gdprManager.
        consentMigrator = ConsentMigrator(
            consentTracker = gdprManager,
            syncPolicy = DefaultSyncPolicy,
            adsPartnerListStateInfoHelper = AdsPartnerListStateInfoHelper
        )

        localeProvider = DefaultLocaleProvider(context)
    }
}
