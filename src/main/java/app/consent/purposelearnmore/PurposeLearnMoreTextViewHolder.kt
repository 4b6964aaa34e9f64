/*
 * Holds a text row inflated from SimpleTextAltBinding and shows a PurposeLearnMoreTextData's text
 * in its text view when bound.
 */
package app.consent.purposelearnmore

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SimpleTextAltBinding

internal class PurposeLearnMoreTextViewHolder(
    private val binding: SimpleTextAltBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PurposeLearnMoreTextData) {
        with(binding) {
            textView.setText(item.text)
        }
    }
}
