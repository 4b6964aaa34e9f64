// Stand-in for the HyprMX SDK (an outside ad network SDK): its disk cache of ad media, in the package
// the first commit's preload files name; the README names it.
package app.preload

import android.content.Context
import java.io.File
import java.io.InputStream

/** Keeps one file per key in [directory]. */
class DiskLruCacheHelper(private val directory: File) {

    private fun file(key: String) = File(directory, key)

    /** Stores the stream under [key]; false when it could not be written. */
    fun put(key: String, input: InputStream): Boolean = try {
        directory.mkdirs()
        file(key).outputStream().use { input.copyTo(it) }
        true
    } catch (e: Exception) {
        false
    }

    fun delete(key: String) {
        file(key).delete()
    }

    /** The stored size of [key] in bytes (0 when absent). */
    fun getFileSize(key: String): Long = file(key).length()

    fun getFilePath(key: String, context: Context): String = file(key).absolutePath
}
