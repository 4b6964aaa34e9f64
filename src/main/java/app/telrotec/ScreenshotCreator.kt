/*
 * Captures an activity's view as a bitmap, or completes empty.
 */
package app.telrotec

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import io.reactivex.Maybe

internal interface ScreenshotCreator {
    fun captureScreenshot(activity: Activity, view: View): Maybe<Bitmap>
}
