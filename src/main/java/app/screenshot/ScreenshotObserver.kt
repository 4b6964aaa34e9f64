/*
 * Bridges MediaStore image changes into an RxJava stream. Each subscribe registers its own
 * ContentObserver on the external images URI and its descendants, then emits matching URIs.
 * Callbacks run on one HandlerThread made per instance, so emissions arrive on that thread.
 * Disposing unregisters the observer.
 */
package app.screenshot

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore.Images

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits URIs (without query) of images added to external storage.
 */
internal class ScreenshotObserver(
    private val resolver: ContentResolver
) : ObservableOnSubscribe<Uri> {

    private val handler: Handler
    private val uriString = Images.Media.EXTERNAL_CONTENT_URI.toString()

    init {
        val thread = HandlerThread("AdScreenshotObserver")
        thread.start()
        handler = Handler(thread.looper)
    }

    private fun unregisterObserver(observer: ContentObserver) {
        resolver.unregisterContentObserver(observer)
    }

    override fun subscribe(emitter: ObservableEmitter<Uri>) {
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                // The notified URI may be null or unrelated, so only URIs containing the external
                // images URI are emitted. Their query is stripped so that repeats for one image
                // compare equal.
                if (uri != null && uri.toString().contains(uriString)) {
                    val cleanUri = uri.buildUpon()
                        .clearQuery()
                        .build()

                    emitter.onNext(cleanUri)
                }
            }
        }

        resolver.registerContentObserver(Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        emitter.setCancellable {
            unregisterObserver(observer)
        }
    }

}
