/*
 * Replaces each URL span in the current text with a clickable span over the same range and flags.
 */
package app.ui.text

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

/**
 * Makes the text's links clickable: a click hands the link's URL (or `action://` command) to
 * [onClick] instead of opening it.
 */
fun TextView.setLinkClickListener(onClick: (String) -> Unit) {
    val spannable = SpannableString(text)
    // getSpans returns an array, so removing spans inside the loop does not disturb it.
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)
        spannable.removeSpan(span)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(span.url)
        }, start, end, flags)
    }
    // Only the text present now is rewritten; links in text set later open as ordinary URL spans.
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}
