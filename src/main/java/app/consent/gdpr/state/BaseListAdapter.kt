/*
 * Shared adapter base: holds the row list and reports each row's type as its view type, leaving
 * the holders to subclasses.
 */
package app.consent.gdpr.state

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list of [AdPreferencesItem]s; each row's view type is the item's type.
 */
abstract class BaseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<AdPreferencesItem> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows without diffing, so no per-row change animations
            // run.
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun getItemCount(): Int = items.size
}
