package e.h.c.eventinfo

/**
 * Stores the app version, the cached config CSV and the download ETag for reuse.
 */
interface EventInfoConfigSettings {
    var storedAppVersion: String
    var cachedConfig: String
    var eventInfoConfigETag: String
}
