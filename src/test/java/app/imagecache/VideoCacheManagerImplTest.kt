/*
 * Drives the video cache manager's downloadVideo against a local MockWebServer, with the free
 * space of the data directory set through ShadowStatFs, and checks the stored file, the result and
 * the client errors reported. The manager writes through a DiskLruCacheHelper rooted at a videos
 * folder in the app's cache dir. JUnit builds a new test class instance for every test method, so
 * the errors list and the manager start empty each time, while the server and the registered disk
 * stats are torn down after each test.
 */
package app.imagecache

import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import app.preload.DiskLruCacheHelper
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.network.NetworkControllerImpl
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class VideoCacheManagerImplTest {

    private val server = MockWebServer()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val cacheDir = File(context.cacheDir, "videos")
    /**
     * Keeps only the error type of each report; message and severity are dropped, so the tests
     * compare the types in the order they were sent.
     */
    private val errors = mutableListOf<ErrorCollectionType>()
    private val manager = VideoCacheManagerImpl(
        context,
        object : ClientErrorControllerIf {
            override fun sendClientError(type: ErrorCollectionType, message: String, severity: Int) {
                errors += type
            }
        },
        NetworkControllerImpl(),
        DiskLruCacheHelper(cacheDir),
        CoroutineScope(Dispatchers.IO)
    )

    @After
    fun tearDown() {
        ShadowStatFs.reset()
        server.shutdown()
    }

    /**
     * Registers 1000 total blocks with the given count both free and available, then queues a
     * 1000-byte body followed by a 404. MockWebServer answers in queue order whatever the path, so
     * the first download gets the body and any second call gets the 404.
     */
    private fun download(freeBlocks: Int): DownloadResult = runBlocking {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, freeBlocks, freeBlocks)
        server.enqueue(MockResponse().setBody("v".repeat(1000)))
        server.enqueue(MockResponse().setResponseCode(404))
        server.start()
        manager.downloadVideo(server.url("/ad.mp4").toString())
    }

    @Test
    fun videoIsStoredUnderItsUrlHashWithItsLength() {
        val result = download(freeBlocks = 100)

        assertEquals(1000L, (result as DownloadResult.DownloadSuccess).length)
        // The cached file is named by DeviceUtils.md5Hash of the full URL, port included, so the
        // name must be computed from this same server URL.
        assertEquals(1000L, File(cacheDir, DeviceUtils.md5Hash(server.url("/ad.mp4").toString())).length())
        assertFalse(result.playable)
        assertEquals(listOf(ErrorCollectionType.HYPRErrorTypeVastCachingAssetError), errors)
        // This second URL is served the queued 404, which must come back as a failure result
        // rather than an exception.
        assertTrue(runBlocking { manager.downloadVideo(server.url("/gone.mp4").toString()) } is DownloadResult.DownloadFailure)
    }

    @Test
    fun videoLargerThanTheFreeSpaceFails() {
        // With zero free blocks the same 1000-byte download is refused, must not be marked for
        // retry, and reports the caching error exactly once.
        val result = download(freeBlocks = 0)

        assertFalse((result as DownloadResult.DownloadFailure).retry)
        assertEquals(listOf(ErrorCollectionType.HYPRErrorTypeVastCachingAssetError), errors)
    }
}
