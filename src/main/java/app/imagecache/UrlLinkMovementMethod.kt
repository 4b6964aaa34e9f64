/*
 * Routes taps on URL links in a TextView to a UrlHandler instead of the default link click. On
 * press it selects the link's text range, and on release it passes the URLSpan's URL to the
 * handler. Touches outside any link clear the selection and fall back to LinkMovementMethod.
 */
package app.imagecache

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Class that overrides the [LinkMovementMethod] which allows us to handle url click events
 *  * we override the @param [urlHandler] - personal handler as per our use case
 */
class UrlLinkMovementMethod(private val urlHandler: UrlHandler) : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        // Only press and release are handled here; moves, cancels and other actions go straight to
        // the default handling.
        return if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
            // The touch point is shifted into layout coordinates by subtracting padding and adding
            // scroll, e.g. x 150, left padding 30 and scrollX 10 give 130.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())
            val link = buffer.getSpans(
                offset, offset,
                ClickableSpan::class.java
            )
            // A hit on a link consumes the event by returning true.
            if (link.isNotEmpty()) {
                when (action) {
                    MotionEvent.ACTION_UP -> {
                        // Other ClickableSpan kinds are still consumed but never reach the
                        // handler.
                        if (link[0] is URLSpan) {
                            val url = (link[0] as URLSpan).url
                            urlHandler.onLinkedClicked(url)
                        }
                    }
                    MotionEvent.ACTION_DOWN -> {
                        Selection.setSelection(
                            buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0])
                        )
                    }
                }
                true
            } else {
                Selection.removeSelection(buffer)
                super.onTouchEvent(widget, buffer, event)
            }
        } else
            super.onTouchEvent(widget, buffer, event)
    }
}
