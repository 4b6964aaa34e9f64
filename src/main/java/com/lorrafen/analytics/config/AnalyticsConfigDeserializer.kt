/*
 * Builds an AnalyticsConfig from the app's JSON config by reading the nested analytics object and
 * parsing three sections of it: server-side events, event aggregation and the segment property.
 * Each section falls back to its own default when its key is missing, so a partial analytics
 * object still yields a complete config. deserialize only unwraps the root and hands it to
 * parseAnalytics. The section parsers take the analytics object, not the root.
 */
package com.lorrafen.analytics.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import analytics.aggregator.config.EventAggregatorConfig
import e.h.c.analytics.AnalyticsConfig
import analytics.properties.PropertiesConfig
import app.serverevents.config.ServerEventsConfig
import config.values.getIntOrDefault
import config.values.getStringOrNull
import java.lang.reflect.Type
import kotlin.math.max

internal class AnalyticsConfigDeserializer : JsonDeserializer<AnalyticsConfig> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AnalyticsConfig {
        val obj = json.asJsonObject
        return parseAnalytics(obj)
    }

    /**
     * Without an "analytics" object the whole config is AnalyticsConfig.createDefault(); otherwise each
     * section below is parsed separately from that object.
     */
    fun parseAnalytics(obj: JsonObject): AnalyticsConfig =
        obj.takeIf { it.has("analytics") }?.getAsJsonObject("analytics")
            ?.let { analytics ->
                AnalyticsConfig(
                    parseServerSideEvents(analytics),
                    parseEventAggregation(analytics),
                    parseSegment(analytics)
                )
            } ?: AnalyticsConfig.createDefault()

    /**
     * Server events are on only when enabled equals exactly 1. A missing key reads as 0, so 0, 2
     * or an absent value all leave them off.
     */
    fun parseServerSideEvents(obj: JsonObject): ServerEventsConfig =
        obj.takeIf { it.has("server_side_events") }?.getAsJsonObject("server_side_events")
            ?.let { serverEvents ->
                val enable = serverEvents.getIntOrDefault("enabled", 0) == 1
                ServerEventsConfig(enable)
            }
            ?: ServerEventsConfig.disabled()

    /**
     * The default is used both when event_aggregation is absent and when it has no flush_interval
     * key.
     */
    fun parseEventAggregation(obj: JsonObject): EventAggregatorConfig =
        obj.takeIf { it.has("event_aggregation") }?.getAsJsonObject("event_aggregation")
            ?.takeIf { it.has("flush_interval") }
            ?.let { aggregation ->
                val interval = aggregation.get("flush_interval").asInt
                // The interval is clamped from below, so a flush_interval of 3 becomes 10 and 60
                // stays 60. A non-numeric value makes asInt throw instead of falling back.
                EventAggregatorConfig(max(interval, MIN_FLUSH_INTERVAL_SECONDS))
            } ?: EventAggregatorConfig.createDefault()

    /**
     * No default applies to segment, which stays null when the key is missing.
     */
    fun parseSegment(obj: JsonObject): PropertiesConfig = PropertiesConfig(
        segment = obj.getStringOrNull("segment")
    )

    private companion object {
        const val MIN_FLUSH_INTERVAL_SECONDS = 10
    }
}
