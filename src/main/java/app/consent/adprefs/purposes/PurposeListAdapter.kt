/*
 * Feeds the purposes of one expanded group into a nested RecyclerView. Each row is created and
 * bound through PurposeItemViewHolder, with clicks going to the shared view model.
 */
package app.consent.adprefs.purposes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemSwitchBinding

class PurposeListAdapter(
    private var items: List<PurposeItemData>,
    private val viewModel: PurposesViewModel
) : RecyclerView.Adapter<PurposeItemViewHolder>() {

    init {
        // Stable ids let RecyclerView match rows to the same purposes across the full rebinds done
        // by updateItems.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: PurposeItemViewHolder, position: Int) {
        holder.bind(items[position], viewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeItemViewHolder {
        val binding =
            ListItemSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PurposeItemViewHolder(binding)
    }

    /**
     * Only the list reference is kept, and the whole list is rebound, as its size may change.
     */
    fun updateItems(purposes: List<PurposeItemData>) {
        items = purposes
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // The purpose id is the stable id, so a list holding two entries with the same purpose id
        // breaks the one-id-per-item rule that stable ids rely on.
        return items[position].purposeData.id.toLong()
    }
}
