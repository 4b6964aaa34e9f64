/*
 * Reads the free and total space of the filesystem containing this file through StatFs.
 */
package app.stability.memory

import android.os.StatFs
import java.io.File

fun File.readDiskInfo(): DiskInfo {
    val stats = StatFs(absolutePath)
    return DiskInfo(
        availableBytes = stats.availableBytes,
        totalBytes = stats.totalBytes
    )
}
