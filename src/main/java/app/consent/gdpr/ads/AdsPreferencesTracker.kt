/*
 * Turns ads preferences actions into analytics events. Each callback builds a SimpleEventBuilder,
 * lets the consent info provider decorate it, and adds an action and usually a state string. It
 * then builds the event and sends it through the same Analytics instance passed to the base
 * logger. Partner actions use their own event name; every other action shares one event name and
 * is told apart by the action value.
 */
package app.consent.gdpr.ads

import analytics.events.Analytics
import analytics.event.Event
import analytics.provider.ConsentInfoProvider
import consent.ui.policy.BaseConsentLogger

class AdsPreferencesTracker(
    private val consentInfoProvider: ConsentInfoProvider,
    private val analytics: Analytics
) : BaseConsentLogger(consentInfoProvider, analytics), AdsPreferencesListener {
    override fun onAcceptAll(state: Boolean?) {
        Event.SimpleEventBuilder("gdpr_ads_preferences_action").apply {
            consentInfoProvider.decorate(this)
            putString("action", "accept_all")
            putString("state", describeState(state))
        }.build().send(analytics)
    }

    override fun onPartnersAction(consent: Boolean, state: Boolean?) {
        Event.SimpleEventBuilder("gdpr_ads_partners_action").apply {
            consentInfoProvider.decorate(this)
            // These are the same accept or reject labels used for preference actions, so only the
            // event name separates the two.
            putString("action", if(consent) "accept" else "reject")
            putString("state", describeState(state))
        }.build().send(analytics)
    }

    override fun onLearnMore() {
        // Learn more is the only action sent without a state field.
        Event.SimpleEventBuilder("gdpr_ads_preferences_action").apply {
            consentInfoProvider.decorate(this)
            putString("action", "learn_more")
        }.build().send(analytics)
    }


    override fun onSaveAndExit(state: Boolean?) {
        Event.SimpleEventBuilder("gdpr_ads_preferences_action").apply {
            consentInfoProvider.decorate(this)
            putString("action", "save_and_exit")
            putString("state", describeState(state))
        }.build().send(analytics)
    }

    override fun onPreferenceAction(consent: Boolean, state: Boolean?) {
        Event.SimpleEventBuilder("gdpr_ads_preferences_action").apply {
            consentInfoProvider.decorate(this)
            putString("action", if(consent) "accept" else "reject")
            putString("state", describeState(state))
        }.build().send(analytics)
    }

    /**
     * Maps the nullable overall state to a label: null gives "partial", true gives "all accepted"
     * and false gives "all rejected".
     */
    fun describeState(state: Boolean?): String {
        return when(state) {
            null -> "partial"
            true -> "all accepted"
            false -> "all rejected"
        }
    }
}
