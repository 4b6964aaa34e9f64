/*
 * Returns an empty, read-only set, so callers iterating it attach no extra config watchers.
 */
package app.mobile.ads.config.interceptor

import app.ads.config.ConfigLogger

/**
 * Supplies the config interceptors ([ConfigLogger]s) that watch the ads config beside the
 * per-format loggers the config provider builds itself; this build adds none.
 */
internal object ConfigInterceptorsProvider {

    fun provide(): Set<ConfigLogger> = emptySet()
}
