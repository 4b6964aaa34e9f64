/*
 * Groups the server-events, event-aggregator and properties configs into one immutable value. A
 * factory builds it from each part's own default.
 */
package e.h.c.analytics

import analytics.aggregator.config.EventAggregatorConfig
import analytics.properties.PropertiesConfig
import app.serverevents.config.ServerEventsConfig

internal data class AnalyticsConfig(

    val serverEventsConfig: ServerEventsConfig,

    /**
     * Aggregator config that controls how often aggregated data should be sent.
     */
    val aggregatorConfig: EventAggregatorConfig,

    val propertiesConfig: PropertiesConfig

) {

    companion object {
        /**
         * In this default, server events are disabled and the aggregator flushes every 180
         * seconds.
         */
        fun createDefault(): AnalyticsConfig = AnalyticsConfig(
            serverEventsConfig = ServerEventsConfig.disabled(),
            aggregatorConfig = EventAggregatorConfig.createDefault(),
            propertiesConfig = PropertiesConfig.createDefault()
        )
    }
}
