/*
 * Writes the screen the ScreenNameProvider currently reports into events under the "screen" key,
 * and that value may be null.
 */
package app.ads.params

import analytics.event.Event.SimpleEventBuilder
import analytics.provider.ConsentInfoProvider
import app.ads.screen.ScreenNameProvider

class CurrentScreenParamProvider(
    private val screenNameController: ScreenNameProvider
) : ConsentInfoProvider {

    override fun decorate(eventBuilder: SimpleEventBuilder) {
        eventBuilder.putString("screen", screenNameController.currentScreen)
    }
}
