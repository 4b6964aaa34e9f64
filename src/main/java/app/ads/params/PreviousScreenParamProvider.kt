/*
 * Writes the screen shown before the current one into events, under the same "screen" key as the
 * current-screen provider.
 */
package app.ads.params

import analytics.event.Event.SimpleEventBuilder
import analytics.provider.ConsentInfoProvider
import app.ads.screen.ScreenNameProvider

class PreviousScreenParamProvider(
    private val screenNameController: ScreenNameProvider
) : ConsentInfoProvider {

    override fun decorate(eventBuilder: SimpleEventBuilder) {
        eventBuilder.putString("screen", screenNameController.previousScreen)
    }
}
