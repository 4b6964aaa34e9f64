/*
 * A single visibility extension; INVISIBLE would still reserve the space.
 */
package app.extensions

import android.view.View

/**
 * Takes the view out of the layout (GONE), so an empty frame leaves no blank space.
 */
fun View.hide() {
    visibility = View.GONE
}
