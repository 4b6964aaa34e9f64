/*
 * Sends one gdpr_link_click analytics event per link click. The consent info provider decorates
 * the event first, and then the link and screen name are added. The class is open for subclasses.
 */
package consent.ui.policy

import analytics.events.Analytics2
import analytics.event.Event
import analytics.provider.ConsentInfoProvider

open class BaseConsentLogger(
    private val consentInfoProvider: ConsentInfoProvider,
    private val analytics: Analytics2
) : ConsentLogger {

    override fun onLinkClicked(url: String, screenName: String) {
        Event.SimpleEventBuilder("gdpr_link_click").also { event ->
            consentInfoProvider.decorate(event)
            event.putString("link", url)
            event.putString("screen", screenName)
            event.build().send(analytics)
        }
    }
}
