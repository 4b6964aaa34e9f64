/*
 * Single-method contract for writing a bitmap to a named file.
 */
package app.imagecache

import android.graphics.Bitmap

/**
 * Saves a bitmap under a file name; answers the saved path, or null when it could not be saved.
 */
interface BitmapSaver {

    fun saveImage(fileName: String, bitmap: Bitmap): String?
}
