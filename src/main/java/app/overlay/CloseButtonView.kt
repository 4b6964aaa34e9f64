/*
 * A text view configured once in its initializer; isClickable makes it take touches even before a
 * listener is set.
 */
package app.overlay

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import app.resources.R

/**
 * The close button of the video [ControlBarView]: a plain white "Close" label.
 */
internal class CloseButtonView(context: Context) : TextView(context) {

    init {
        setText(R.string.close_button)
        setTextColor(Color.WHITE)
        isClickable = true
    }
}
