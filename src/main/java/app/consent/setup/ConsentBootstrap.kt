/*
 * Builds the consent object graph once, in constructor order, and exposes the pieces other code
 * needs: the applies provider, the grouped privacy providers, the consent flow and a locale
 * provider. One clock, one Gson and one ConsentRouter are shared, and each component takes its
 * settings from a router property. Order matters because later objects take earlier ones as
 * arguments: latProvider and appliesProvider feed the managers, the managers feed providers,
 * providers feed the event trackers, and consentFlow feeds the analytics sender.
 */
package app.consent.setup

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.lorrafen.rx.RxBroadcastReceiver
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sdk.abtest.AbTestApi
import analytics.events.Analytics
import analytics.provider.ConsentSourceGroup
import app.consent.ConsentFlow
import app.consent.ConsentFlowImpl
import app.consent.ConsentState
import app.consent.ui.AbTestConsentUiProvider
import app.consent.advertising.AdIdLatProvider
import app.consent.advertising.LatProvider
import region.applies.AppliesProvider
import region.applies.AppliesProviderImpl
import region.applies.NetworkAppliesRequestManager
import consent.events2.GdprEventTracker
import app.consent.ccpa.CcpaRepository
import app.consent.ccpa.CcpaRepositoryImpl
import consent.gdpr.simple.EasyConsentManager
import consent.gdpr.simple.EasyConsentManagerImpl
import consent.migration.ConsentMigrator
import consent.migration.ConsentTracker
import consent.migration.GdprManagerImpl
import consent.adspartner.AdsPartnerListProvider
import consent.adspartner.AdsPartnerListStateInfoHelper
import consent.adspartner.ReflectiveAdsPartnerListProvider
import app.consent.vendorlist.data.ConnectionStatusSource
import app.consent.vendorlist.data.ConsentSyncService
import app.consent.vendorlist.data.ConsentSyncSource
import app.consent.vendorlist.data.DefaultSyncPolicy
import consent.settings.ConsentRouter
import consent.settings.ConsentRouterImpl
import consent.settings.migration.LegacyPrefsMigration
import app.consent.sync.ConsentAnalyticsSenderImpl
import app.consent.sync.ConsentMarker
import app.consent.sync.ConsentRemoteClient
import app.consent.sync.event.ConsentSentReporter
import app.ui.text.DefaultLocaleProvider
import app.ui.text.ResourceProvider
import app.consent.gdpr.state.ConsentTimer
import app.identification.AdIdSource
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import app.network.ConnectionManager
import app.device.api.DeviceInfo
import app.util.SystemClock2
import io.reactivex.Observable

internal class ConsentBootstrap(
    context: Context,
    consent: ConsentState,
    connectionManager: ConnectionManager,
    identification: AdIdSource,
    applicationTracker: ApplicationStateSource,
    activityTracker: ActivityQueries,
    sessionTracker: SessionManager,
    analytics: Analytics,
    abTestApi: AbTestApi?,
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
        val clock = SystemClock2()
        // serializeNulls makes Gson write null fields as JSON null instead of omitting them; the
        // same instance goes to both ConsentRouterImpl and ConsentRemoteClient.
        val gson: Gson = GsonBuilder().serializeNulls().create()
        val consentRouter: ConsentRouter = ConsentRouterImpl(context, gson)
        // Runs before any component below receives a router setting.
        LegacyPrefsMigration(context, consentRouter).migrateOldPrefs()

        // Constructing AdIdLatProvider starts its first ad-info refresh and its subscription to
        // the application tracker right here, during bootstrap.
        latProvider = AdIdLatProvider(
            applicationTracker = applicationTracker,
            settings = consentRouter.limitAdTracking,
            identification = identification
        )

        // This one instance is passed to the sync service, the GDPR and CCPA managers, the consent
        // flow and the analytics sender, so they all share the same applies provider.
        appliesProvider = AppliesProviderImpl(
            sessionTracker = sessionTracker,
            settings = consentRouter.applies,
            requestManager = NetworkAppliesRequestManager(context, connectionManager)
        )

        // The locale stream maps each broadcast Intent to Unit, so the sync service learns only
        // that a change happened, not what it contains.
        consentSync = ConsentSyncService(
            settings = consentRouter.ccpaState,
            // emits once per system locale change
            localeChangedObservable = Observable
                .create(
                    RxBroadcastReceiver(
                        context,
                        IntentFilter(Intent.ACTION_LOCALE_CHANGED)
                    )
                )
                .map { },
            context = context,
            appliesProvider = appliesProvider,
            requestManager = ConnectionStatusSource(context, connectionManager)
        )

        eventPublisher = ReflectiveAdsPartnerListProvider(
            settings = consentRouter.gdprState
        )

        // The same clock goes to easyManager, gdprManager and ccpaManager, so their time readings
        // share one source.
        easyManager = EasyConsentManagerImpl(
            settings = consentRouter.easyConsent,
            calendar = clock
        )

        // Needs latProvider, appliesProvider, consentSync and eventPublisher, so it must come
        // after all four.
        gdprManager = GdprManagerImpl(
            settings = consentRouter.gdprSettings,
            calendar = clock,
            appliesProvider = appliesProvider,
            latProvider = latProvider,
            vendorListProvider = consentSync,
            adsPartnerListProvider = eventPublisher,
            adPrefsCache = ConsentTimer()
        )

        ccpaManager = CcpaRepositoryImpl(
            prefs = consentRouter.ccpaConsent,
            appliesProvider = appliesProvider,
            clock = clock
        )

        providers =
            PrivacyProviders(latProvider, appliesProvider, easyManager, gdprManager, ccpaManager)

        // This group holds five providers and leaves out appliesSecondary, which is passed as a
        // separate argument together with providers.lat.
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

        // Depends on gdprEventTracker and so waits for providers; abTestApi may be null and is
        // handed to AbTestConsentUiProvider as is.
        consentFlow = ConsentFlowImpl(
            settings = consentRouter.gdprConsent,
            logger = gdprEventTracker,
            easyManager = easyManager,
            gdprManager = gdprManager,
            ccpaManager = ccpaManager,
            appliesProvider = appliesProvider,
            latProvider = latProvider,
            sessionTracker = sessionTracker,
            activityTracker = activityTracker,
            consent = consent,
            uiTestController = AbTestConsentUiProvider(abTestApi = abTestApi)
        )

        // Takes consentFlow as its consentManager, so it is built after the flow; its reporter
        // groups six providers, including appliesSecondary.
        analyticsSender = ConsentAnalyticsSenderImpl(
            settings = consentRouter.sync,
            latProvider = latProvider,
            appliesProvider = appliesProvider,
            consentManager = consentFlow,
            sessionTracker = sessionTracker,
            identification = identification,
            deviceInfo = deviceInfo,
            requestManager = ConsentRemoteClient(context, connectionManager, gson),
            logger = ConsentSentReporter(
                analytics = analytics,
                consentInfoProvider = ConsentSourceGroup(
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

        // Combines gdprManager with DefaultSyncPolicy and AdsPartnerListStateInfoHelper, which are
        // passed by reference rather than constructed here.
        consentMigrator = ConsentMigrator(
            gdprManager = gdprManager,
            vendorListStateInfoHelper = DefaultSyncPolicy,
            adsPartnerListStateInfoHelper = AdsPartnerListStateInfoHelper
        )

        localeProvider = DefaultLocaleProvider(context)
    }
}
