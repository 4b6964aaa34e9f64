/*
 * Checks that GaidFetcher.retrieveGaid returns the id AdvertisingIdClient gives, together with a
 * limit flag of true, after the test stores limit_ad_tracking as true in the gms.ads.identifier
 * preferences.
 */
package app.imagecache

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GaidFetcherTest {

    @Test
    fun answersTheAdvertisingIdAndItsLimitFlag() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // commit, not apply, so the flag is written before the fetch starts.
        context.getSharedPreferences("gms.ads.identifier", 0).edit().putBoolean("limit_ad_tracking", true).commit()

        val result = GaidFetcher.retrieveGaid(context)

        assertEquals(AdIdResult.AdIdInfo(AdvertisingIdClient.getAdvertisingIdInfo(context).id, true), result)
    }
}
