/*
 * Wraps file deletion and saving a response body as RxJava Completables, so the work runs on each
 * subscription. Deletion always completes, whether or not it succeeded. Writing creates missing
 * parent directories first, and it fails when the body is null or any step throws.
 */
package lanvitec.storage

import lanvitec.module.LanviTecModule
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

internal fun File.safeDeleteCompletable(): Completable = Completable.create { deleteFileSafely(this, it) }

private fun deleteFileSafely(file: File, emitter: CompletableEmitter) {
    LanviTecModule.v("Safe delete is requested for file: ${file.absolutePath}")
    try {
        if (file.exists()) {
            // The boolean result is ignored and any exception is swallowed, so the emitter
            // completes in every case.
            file.deleteRecursively()
        }
    } catch (e: Exception) {
    } finally {
        emitter.onComplete()
    }
}

internal fun File.writeResponseCompletable(responseBody: ResponseBody?): Completable =
    Completable.create { writeResponseToFile(responseBody, this, it) }

private fun writeResponseToFile(responseBody: ResponseBody?, file: File, emitter: CompletableEmitter) {
    try {
        if (responseBody == null) {
            emitter.onError(RuntimeException("Can't write response, body is null"))
            return
        }

        // parentFile is null for a bare relative name; the !! then throws, and the catch turns
        // that into onError.
        val directory = file.parentFile!!
        if (!directory.exists()) {
            directory.mkdirs()
        }

        FileOutputStream(file).use {
            // bytes() reads the whole body into memory and consumes it; completion is signalled
            // only after the write returns.
            it.write(responseBody.bytes())
            emitter.onComplete()
        }
    } catch (e: Exception) {
        LanviTecModule.e("Failed to save file: ${e.localizedMessage}")
        emitter.onError(RuntimeException(e))
    }
}
