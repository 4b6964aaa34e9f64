/*
 * Keeps rate prompt state in a named shared-preferences file and decides from it when the dialog
 * is due. Writes use apply, so they reach the disk asynchronously but are seen at once by later
 * reads from the same prefs object.
 */
package app.rate.settings

import android.content.Context
import app.extensions.getNamedPreferences
import rate.config.RateConfig
import rate.log.RateLogger

internal class SharedPrefsRateSettings(context: Context) : RateSettings {

    companion object {
        const val RATE_COUNT = "rate_count"
        const val RATE_VIEW_COUNT = "rate_view_count"
        const val LAST_DIALOG_IMPRESSION = "last_dialog_impression"

        const val IS_ALREADY_RATED = "is_rated"
        const val RATE_IS_DISABLED = "rate_is_disabled"
    }

    private val prefs =
        context.getNamedPreferences("com.lorrafen.ads.SETTINGS")

    override fun setRateCount(count: Int) {
        with(prefs.edit()) {
            putInt(RATE_COUNT, count)
            apply()
        }
    }

    override fun getRateCount(): Int =
        prefs.getInt(RATE_COUNT, 0)

    override fun setRated(rated: Boolean) {
        with(prefs.edit()) {
            putBoolean(IS_ALREADY_RATED, rated)
            apply()
        }
    }

    private fun isRated(): Boolean =
        prefs.getBoolean(IS_ALREADY_RATED, false)

    override fun setRateDisabled(disabled: Boolean) {
        with(prefs.edit()) {
            putBoolean(RATE_IS_DISABLED, disabled)
            apply()
        }
    }

    override fun isRateDisabled(): Boolean =
        prefs.getBoolean(RATE_IS_DISABLED, false)

    override fun updateRateViewCount(count: Int) {
        with(prefs.edit()) {
            putInt(RATE_VIEW_COUNT, count)
            // Stores the current rate count as the last impression, so the next interval is
            // counted from when the dialog was shown.
            putInt(LAST_DIALOG_IMPRESSION, getRateCount())
            apply()
        }
    }

    override fun getRateViewCount(): Int =
        prefs.getInt(RATE_VIEW_COUNT, 0)

    /**
     * The value -1 means no impression has been stored yet, and shouldShowRateDialog then counts
     * from rateConfig.start.
     */
    private fun getLastDialogImpression(): Int =
        prefs.getInt(LAST_DIALOG_IMPRESSION, -1)

    override fun shouldShowRateDialog(rateConfig: RateConfig): Boolean {
        val rateStart = rateConfig.start
        val rateInterval = rateConfig.interval

        if (rateInterval <= 0 || rateStart <= 0) {
            RateLogger.logFine("Rate dialog cannot be shown: invalid config: $rateConfig")
            return false
        }

        if (isRated()) {
            RateLogger.logFine("Rate dialog cannot be shown: already rated")
            return false
        }

        if (getRateViewCount() >= rateConfig.limit) {
            RateLogger.logFine("Rate dialog cannot be shown: limit reached")
            // Reaching the limit also stores the disabled flag, as a side effect of this check.
            setRateDisabled(true)
            return false
        }

        val appCount = getRateCount()
        val rateLastDialogLaunch = getLastDialogImpression()

        val startOffset = if (rateLastDialogLaunch == -1) rateStart
        else rateLastDialogLaunch

        // Example with start 5, interval 3 and no impression: count 5 passes the modulo clause
        // (5%3 equals 5%3, and 5>=5). Count 6 fails both clauses (1<3, and 0 differs from 2).
        // Count 8 passes the difference clause. After an impression is stored at 8, count 11
        // passes again.
        return ((appCount - startOffset) >= rateInterval)
            || appCount % rateInterval == startOffset % rateInterval && appCount >= startOffset
    }
}
