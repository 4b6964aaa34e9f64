/*
 * Copies the on-screen pixels of a laid-out view into a new RGB_565 bitmap through PixelCopy and
 * wraps the result in a Maybe. captureScreenshot checks the window and size, creates the bitmap
 * and reads the view's position in the window. On subscription, copyPixels issues the request, and
 * onPixelCopyFinished turns the callback's result code into success or empty. No path emits an
 * error, so every failure ends as an empty Maybe.
 */
package app.telrotec

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

internal class PixelCopyScreenshotCreator : ScreenshotCreator {

    override fun captureScreenshot(activity: Activity, view: View): Maybe<Bitmap> {
        // A missing window gives an empty result rather than an error.
        val window = activity.window ?: return Maybe.empty()
        // A view that has not been laid out has no pixels to copy, so the result is empty.
        if (view.width <= 0 || view.height <= 0) return Maybe.empty()
        val resultBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val location = IntArray(2)
        view.getLocationInWindow(location)
        // The bitmap and position are fixed before subscription, so every subscription copies into
        // this same bitmap.
        return Maybe.create { copyPixels(window, location, view, resultBitmap, it) }
    }

    private fun copyPixels(
        window: Window,
        location: IntArray,
        view: View,
        resultBitmap: Bitmap,
        emitter: MaybeEmitter<Bitmap>
    ) {
        try {
            val rect = Rect(
                location[0],
                location[1],
                location[0] + view.width,
                location[1] + view.height
            )
            // The callback is posted on the main looper, so the emitter fires there whatever
            // thread subscribed.
            PixelCopy.request(window, rect, resultBitmap, { result ->
                onPixelCopyFinished(emitter, resultBitmap, result)
            }, Handler(Looper.getMainLooper()))
        } catch (e: Throwable) {
            emitter.onComplete()
        }
    }

    private fun onPixelCopyFinished(
        emitter: MaybeEmitter<Bitmap>,
        resultBitmap: Bitmap,
        result: Int
    ) {
        if (result == PixelCopy.SUCCESS) {
            emitter.onSuccess(resultBitmap)
        } else {
            emitter.onComplete()
        }
    }
}
