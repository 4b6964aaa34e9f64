/*
 * Supplies a transparent 1x1 bitmap as the video poster instead of WebView's default poster.
 */
package app.webview2

import android.graphics.Bitmap
import android.webkit.WebChromeClient

class VideoChromeClient : WebChromeClient() {
    override fun getDefaultVideoPoster(): Bitmap? {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
