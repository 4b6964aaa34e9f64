/*
 * Shows purpose learn-more rows in a RecyclerView, choosing a header or text layout from each
 * item's view type and binding the matching data class.
 */
package app.consent.purposelearnmore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consent.gdpr.state.AdPreferencesItem
import app.ui.binding.SimpleTextAltBinding
import app.ui.binding.SimpleTextBinding

/**
 * Row type comes from AdPreferencesItem.viewType: 0 is a header, 1 is text. Any other value throws
 * NotImplementedError.
 */
internal class PurposeLearnMoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<AdPreferencesItem> = emptyList()

    /**
     * Keeps the given list reference and redraws every row with no diffing, so a caller that
     * changes the list later must submit it again.
     */
    fun submitItems(value: List<AdPreferencesItem>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PurposeLearnMoreHeaderViewHolder -> {
                // The cast relies on view type and data class agreeing: a holder created for type
                // 0 gets PurposeLearnMoreHeaderData, and an item of a mismatched class throws
                // ClassCastException.
                holder.bind(items[position] as PurposeLearnMoreHeaderData)
            }
            is PurposeLearnMoreTextViewHolder -> {
                holder.bind(items[position] as PurposeLearnMoreTextData)
            }
            else -> throw NotImplementedError()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // 0 is the header row type, 1 the text row type
        return when (viewType) {
            // Inflated with attachToParent false, since RecyclerView adds the row view to the
            // parent itself.
            0 -> PurposeLearnMoreHeaderViewHolder(
                SimpleTextBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            1 -> PurposeLearnMoreTextViewHolder(
                SimpleTextAltBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            else -> throw NotImplementedError()
        }
    }
}
