/*
 * Tests ImageCacheManager against MockWebServer. Each test queues its responses before starting
 * the server, then calls retrieveBitmap and counts the requests. A good download must be mapped
 * and served from the cache on the second call, and a download that keeps failing must be tried
 * three times before an Error result.
 */
package app.imagecache

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.hyprmx.android.sdk.network.NetworkControllerImpl
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ImageCacheManagerTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun downloadsOnceThenReadsFromTheCache() = runBlocking {
        val png = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==",
            Base64.DEFAULT
        )
        // The body is the raw decoded image bytes.
        server.enqueue(MockResponse().setBody(Buffer().write(png)))
        server.start()
        val url = server.url("/icon.png").toString()
        val cache = ImageCacheManager(ApplicationProvider.getApplicationContext(), NetworkControllerImpl())

        // The URL is not mapped before the first retrieval and is mapped after it. The second
        // retrieval makes no request, so the server count stays at 1.
        assertFalse(cache.isMapped(url))
        assertTrue(cache.retrieveBitmap(url) is ImageResult.Success)
        assertTrue(cache.isMapped(url))
        assertTrue(cache.retrieveBitmap(url) is ImageResult.Success)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun aFailedDownloadIsRetriedThenReportedAsError() = runBlocking {
        // Three 500 responses are queued; the Error result comes only after all three are used, so
        // there are three attempts in all.
        repeat(3) { server.enqueue(MockResponse().setResponseCode(500)) }
        server.start()
        val cache = ImageCacheManager(ApplicationProvider.getApplicationContext(), NetworkControllerImpl())

        assertTrue(cache.retrieveBitmap(server.url("/missing.png").toString()) is ImageResult.Error)
        assertEquals(3, server.requestCount)
    }
}
