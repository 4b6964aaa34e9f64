/*
 * When constructed, builds the component graph through EtsComponentFactory for this context and
 * app id. It then passes every tracked event to that graph's register controller.
 */
package ets

import android.content.Context
import analytics.dispatch.RegisterEventController
import ets.di.EtsComponentFactory
import ets.events.EtsEvent

internal class EtsTrackerImpl(context: Context, appId: String) : EtsEventSink {

    private val storage: RegisterEventController =
        EtsComponentFactory.initialize(context, appId).registerEventController

    override fun track(event: EtsEvent) {
        storage.registerEvent(event)
    }

}
