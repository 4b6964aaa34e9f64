/*
 * Holds a header row inflated from SimpleTextBinding and shows a PurposeLearnMoreHeaderData's text
 * in its text view when bound.
 */
package app.consent.purposelearnmore

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SimpleTextBinding

internal class PurposeLearnMoreHeaderViewHolder(
    private val binding: SimpleTextBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PurposeLearnMoreHeaderData) {
        with(binding) {
            textView.setText(item.text)
        }
    }
}
