/*
 * Supplies device and app details to the enrichers by reading DeviceInfo, the Adjust SDK and the
 * default time zone on each property access.
 */
package app.analytics.enrichment

import android.content.Context
import app.device.api.DeviceInfo
import com.adjust.sdk.Adjust
import java.util.TimeZone
import kotlin.math.abs

internal class DeviceInfoProviderImpl(context: Context) : ContextStorage {

    private val deviceInfo = DeviceInfo(context)

    /**
     * May be null; DefaultEventSender then sends nothing.
     */
    override val adid: String?
        get() = Adjust.getAdid()

    override val appVersion: String
        get() = deviceInfo.appVersion

    /**
     * Joins the version and the build with a dot, so version 2.4 and build 17 give 2.4.17.
     */
    override val appVersionRaw: String
        get() = "${deviceInfo.appVersion}.${deviceInfo.appBuild}"

    override val locale: String
        get() = deviceInfo.locale.toLanguageTag()

    override val timezone: String
        get() = format(TimeZone.getDefault())

    override val osName: String
        get() = deviceInfo.platform

    override val osVersion: String
        get() = deviceInfo.osVersion

    companion object {

        private const val MINUTE_MS = 60_000L
        private const val HOUR_MS = MINUTE_MS * 60L

        /**
         * Uses the raw offset, which excludes daylight saving; for example, -19800000 ms gives the
         * sign -, 5 hours and 30 minutes, so the result is UTC-05:30.
         */
        fun format(timeZone: TimeZone): String {
            val rawOffset = timeZone.rawOffset.toLong()
            val sign = if (rawOffset < 0) "-" else "+"
            val absRawOffset = abs(rawOffset)
            val offsetHours = (absRawOffset / HOUR_MS).toString().padStart(2, '0')
            val offsetMinutes = ((absRawOffset % HOUR_MS) / MINUTE_MS).toString().padStart(2, '0')

            return "UTC$sign$offsetHours:$offsetMinutes"
        }
    }
}
