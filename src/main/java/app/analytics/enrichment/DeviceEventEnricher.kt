/*
 * Writes standard context into an event's params before sending: app and SDK versions, the current
 * connection type from ConnectionStateManager, and locale, time zone and OS details from
 * ContextStorage. Values are read on every call, so each event reflects the state at the moment it
 * is enriched.
 */
package app.analytics.enrichment

import app.analytics.connection.ConnectionStateManager
import ets.events.EtsEvent

/**
 * Abstraction for all internal event enhancements
 * (standard parameters: connection type, device and application info).
 */
internal class DeviceEventEnricher(
    private val connectionStateManager: ConnectionStateManager,
    private val deviceInfoProvider: ContextStorage,
) : EventEnricher {
    override fun enrich(event: EtsEvent) {
        event.params.apply {
            putString(KEY_APP_VERSION, deviceInfoProvider.appVersion)
            putString(KEY_APP_VERSION_RAW, deviceInfoProvider.appVersionRaw)
            // The SDK version is a fixed literal, not read from ContextStorage.
            putString(KEY_SDK_VERSION, "1.1.1")

            putString(KEY_CONNECTION_TYPE, connectionStateManager.getConnectionType())
            putString(KEY_LOCALE, deviceInfoProvider.locale)
            putString(KEY_TIMEZONE, deviceInfoProvider.timezone)
            putString(KEY_OS_NAME, deviceInfoProvider.osName)
            putString(KEY_OS_VERSION, deviceInfoProvider.osVersion)
        }
    }

    private companion object {

        /**
         * The keys below are the param names written into every enriched event.
         */
        const val KEY_APP_VERSION = "app_version"
        const val KEY_APP_VERSION_RAW = "app_version_raw"
        const val KEY_SDK_VERSION = "sdk_version"

        const val KEY_CONNECTION_TYPE = "connection_type"
        const val KEY_LOCALE = "locale"
        const val KEY_TIMEZONE = "timezone"
        const val KEY_OS_NAME = "os_name"
        const val KEY_OS_VERSION = "os_version"
    }
}
