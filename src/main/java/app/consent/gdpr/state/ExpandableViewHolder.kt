/*
 * Base holder for expandable rows; subclasses supply the chevron and dropdown views and call
 * bindBase to sync them with the row.
 */
package app.consent.gdpr.state

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of an [ExpandableItem]: the chevron points down and the dropdown shows while expanded.
 */
abstract class ExpandableViewHolder<T : ExpandableItem, VM>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun getChevron(): View

    abstract fun getDropdownContent(): View

    open fun bindBase(item: T, viewModel: VM) {
        // 180 degrees flips the chevron while the row is open; 0 restores it.
        getChevron().rotation = if (item.isExpanded) 180f else 0f
        getDropdownContent().isVisible = item.isExpanded
    }
}
