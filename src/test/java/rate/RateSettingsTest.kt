/*
 * Robolectric tests of how SharedPrefsRateSettings decides whether to show the rate dialog from a
 * remote config. The config is parsed by Gson with RateConfigAdapter registered. One test steps
 * the launch count and records a view whenever the dialog is allowed. The other checks that a zero
 * interval, a rated flag or an empty config keeps the dialog off.
 */
package rate

import androidx.test.core.app.ApplicationProvider
import app.rate.settings.SharedPrefsRateSettings
import com.google.gson.Gson
import com.lorrafen.rate.config.RateConfigAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import rate.config.RemoteRateConfig
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RateSettingsTest {

    private val settings = SharedPrefsRateSettings(ApplicationProvider.getApplicationContext())

    private fun config(json: String) =
        Gson().newBuilder().registerTypeAdapter(RemoteRateConfig::class.java, RateConfigAdapter()).create()
            .fromJson(json, RemoteRateConfig::class.java)

    @Test
    fun dialogFollowsStartAndIntervalUntilTheLimitTurnsItOffForGood() {
        // The expected launches are 2 and 5, which fit start 2 and interval 3. After those two
        // views the limit of 2 is reached, so later launches are refused and isRateDisabled holds.
        val config = config("""{"ads1":{"rate":{"enabled":1,"start":2,"interval":3,"limit":2}}}""")
        assertTrue(config.isEnabled)
        val eligible = (1..9).filter { launch ->
            settings.setRateCount(launch)
            settings.shouldShowRateDialog(config).also { if (it) settings.updateRateViewCount(settings.getRateViewCount() + 1) }
        }
        assertEquals(listOf(2, 5), eligible)
        assertTrue(settings.isRateDisabled())
    }

    @Test
    fun ratedOrBadConfigNeverShows() {
        // Enabled, but an interval of 0 still gives no dialog.
        assertFalse(settings.shouldShowRateDialog(config("""{"rate":{"enabled":1,"interval":0}}""")))
        settings.setRated(true)
        settings.setRateCount(100)
        // With setRated(true), even a launch count of 100 gives no dialog.
        assertFalse(settings.shouldShowRateDialog(config("""{"rate":{"enabled":1}}""")))
        assertFalse(config("{}").isEnabled)
    }
}
