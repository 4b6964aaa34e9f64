/*
 * Process-wide entry point of the consent module, created once from a Context through its
 * companion holder. Construction builds a ConsentBootstrap from device, network, activity,
 * analytics and A/B test collaborators, then a ConsentNavigatorImpl that writes into a
 * BufferedNavigator. The consent and applies streams are delegated to the bootstrap's ConsentFlow.
 * The show methods launch ConsentActivity screens on the current top activity, and refreshSubject
 * carries refresh signals to its observers.
 */
package app.consent

import android.content.Context
import analytics.events.Analytics
import analytics.provider.ConsentSourceGroup
import app.consent.setup.ConsentBootstrap
import app.consent.setup.PrivacyProviders
import app.extensions.isActivityDead
import app.identification.AdIdRepository
import app.device.api.DeviceInfo
import app.network.ConnectionManager
import app.ui.text.ResourceProvider
import app.util.CheckedSingletonHolder
import app.sdk.abtest.AbTestManager
import com.lorrafen.consent2.ui.consent.ConsentActivity
import consent.events.CompositeConsentProvider
import consent.navigator.gdpr.ConsentNavigator
import consent.navigator.gdpr.ConsentNavigatorImpl
import consent.navigator.gdpr.ConsentRouter
import consent.navigator.gdpr.GdprImpressionTracker
import consent.ui.navigation.BufferedNavigator
import consent.ui.navigation.FragmentNavigator
import consent.ui.navigation.NavigatorHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import lifecycle.activity.ActivityTracker
import region.applies.AppliesProvider

/**
 * The constructor is private, so instances come only from the companion's holder, which supplies
 * the Context.
 */
class ConsentState private constructor(context: Context) : ConsentApi {

    /**
     * Consent config provider's
     */
    val config: PrivacyProviders get() = components.providers

    /**
     * Consent data stream notifies about consent state changes.
     */
    override fun observeConsent(): Observable<ConsentData> {
        return components.consentFlow.observeState()
    }

    /**
     * Applies stream notifies about applies state changes.
     */
    override fun observeApplies(): Observable<Boolean> {
        return components.consentFlow.observeApplies()
    }

    /**
     * Provider for composite consent/applies request
     */
    override val consentRepository: CompositeConsentProvider
        get() = config.aggregate

    /**
     * Provider for CCPA/GDPR applies request
     */
    val consentStorage: AppliesProvider
        get() = components.appliesProvider

    /**
     * Consent provider which handle GDPR/CCPA consent requests
     */
    val consentProvider: ConsentFlow
        get() = components.consentFlow

    /**
     * flowState and flow return the same navigator object, seen through two interfaces.
     */
    val flowState: ConsentRouter
        get() = consentFlowState

    val flow: ConsentNavigator
        get() = consentFlow

    /**
     * This is the same BufferedNavigator that the navigator below is given as its
     * FragmentNavigator.
     */
    val prefs: NavigatorHolder
        get() = settingsRepository

    /**
     * Provider for string resources
     */
    val timeoutHandler: ResourceProvider
        get() = components.localeProvider

    private val activityProvider = ActivityTracker.queries

    /**
     * Property initializers run in declaration order, so activityProvider is already set here.
     * `this` is handed over while settingsRepository and consentFlow below are still unassigned.
     */
    private val components = ConsentBootstrap(
        context = context,
        consent = this,
        connectionManager = ConnectionManager.create(context),
        identification = AdIdRepository.getInstance(context),
        applicationTracker = ActivityTracker.applicationStateSource,
        activityTracker = activityProvider,
        sessionTracker = ActivityTracker.sessionManager,
        analytics = Analytics,
        abTestApi = AbTestManager.getInstance(),
        deviceInfo = DeviceInfo(context)
    )

    private val settingsRepository: NavigatorHolder = BufferedNavigator()

    /**
     * This must come after components and settingsRepository, because config reads components. The
     * cast requires BufferedNavigator to be a FragmentNavigator; if it is not, construction throws
     * ClassCastException.
     */
    private val consentFlow: ConsentNavigator = ConsentNavigatorImpl(
        settingsRepository as FragmentNavigator,
        GdprImpressionTracker(
            ConsentSourceGroup(
                setOf(
                    config.lat,
                    config.applies
                )
             ), Analytics)
    )

    private val consentFlowState: ConsentRouter = consentFlow

    /**
     * A PublishSubject replays nothing, so subscribers only see refresh signals emitted after they
     * subscribe.
     */
    val refreshSubject: Subject<Unit> = PublishSubject.create()

    fun observeRefresh(): Observable<Unit> {
        return refreshSubject
    }

    fun showConsent() {
        // Does nothing when there is no top activity or when it is already dead. The other show
        // methods follow the same rule for their own screens.
        activityProvider.topActivity?.takeIf { !it.isActivityDead }
            ?.let(ConsentActivity.Companion::launchPrivacySettings)
    }

    fun showPrivacyPolicy() {
        activityProvider.topActivity?.takeIf { !it.isActivityDead }
            ?.let(ConsentActivity.Companion::launchPrivacyPolicy)
    }

    fun showTerms() {
        activityProvider.topActivity?.takeIf { !it.isActivityDead }
            ?.let(ConsentActivity.Companion::launchTerms)
    }

    fun showSettings() {
        activityProvider.topActivity?.takeIf { !it.isActivityDead }
            ?.let(ConsentActivity.Companion::launchUpdate)
    }

    companion object : CheckedSingletonHolder<ConsentState, Context>(::ConsentState) {

        @JvmStatic
        val instance: ConsentState
            get() = requireValue

        /**
         * Emits the singleton's applicability changes; reading instance goes through the holder's
         * requireValue.
         */
        @JvmStatic
        fun observeReady(): Observable<Boolean> {
            return instance.observeApplies()
        }
    }

}
