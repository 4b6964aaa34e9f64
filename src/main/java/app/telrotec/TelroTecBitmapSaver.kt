package app.telrotec

import android.content.Context
import android.graphics.Bitmap

internal class TelroTecBitmapSaver(private val context: Context) {

    /**
     * Called for both the original and the scaled screenshot.
     */
    fun saveBitmap(bitmap: Bitmap, fileName: String) {
        // Does nothing; screenshots are not stored.
    }
}
