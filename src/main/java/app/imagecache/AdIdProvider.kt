package app.imagecache

import android.content.Context

/**
 * Gives the device's advertising id.
 */
internal interface AdIdProvider {
    /** The advertising id and its limit-ad-tracking flag, or [AdIdResult.NoAdId] when none can be read. */
    suspend fun retrieveGaid(context: Context): AdIdResult
}

/**
 * What [AdIdProvider.retrieveGaid] answers.
 */
internal sealed class AdIdResult {
    /** The advertising [id] and whether the user limits ad tracking. */
    data class AdIdInfo(val id: String?, val limitAdTracking: Boolean) : AdIdResult()

    /** No advertising id could be read. */
    object NoAdId : AdIdResult()
}
