package app.extensions

import android.view.View
import android.view.ViewGroup

/**
 * Takes the view out of the group that holds it; a view without a parent stays as it is.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
