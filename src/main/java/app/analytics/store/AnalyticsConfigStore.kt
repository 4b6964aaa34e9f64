/*
 * Persists the event-info config, its ETag and the app version through plain get and set methods,
 * and maps them onto the settings interface's properties.
 */
package app.analytics.store

import e.h.c.eventinfo.EventInfoConfigSettings

/**
 * Keeps the downloaded event-info config, its ETag and the app version it was stored for; the
 * [EventInfoConfigSettings] properties read and write through these accessors.
 */
interface AnalyticsConfigStore : EventInfoConfigSettings {

    fun getAppVersion(): String

    fun setAppVersion(value: String)

    fun getConfig(): String

    fun setConfig(value: String)

    fun getConfigEtag(): String

    fun setConfigEtag(value: String)

    /**
     * The default accessors only forward, so implementations write just the six methods; assigning
     * storedAppVersion calls setAppVersion.
     */
    override var storedAppVersion: String
        get() = getAppVersion()
        set(value) = setAppVersion(value)

    override var cachedConfig: String
        get() = getConfig()
        set(value) = setConfig(value)

    override var eventInfoConfigETag: String
        get() = getConfigEtag()
        set(value) = setConfigEtag(value)
}
