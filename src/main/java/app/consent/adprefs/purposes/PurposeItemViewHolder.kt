/*
 * Binds one PurposeItemData row of the nested purpose list. It shows the purpose name and
 * description, mirrors the two flags into the checkbox and toggle, and forwards every click to
 * PurposesViewModel.
 */
package app.consent.adprefs.purposes

import android.view.View
import app.ui.binding.ListItemSwitchBinding

class PurposeItemViewHolder(
    private val itemBinding: ListItemSwitchBinding
) : app.consent.gdpr.state.ExpandableViewHolder<PurposeItemData, PurposesViewModel>(
    itemBinding.root
) {

    override fun getChevron(): View = itemBinding.icon

    override fun getDropdownContent(): View = itemBinding.container

    fun bind(item: PurposeItemData, viewModel: PurposesViewModel) {
        // The base binding runs first, so the listeners set below replace any it may have attached
        // to the same views.
        super.bindBase(item, viewModel)
        item.purposeData.let { data ->
            itemBinding.badge.setText(data.name)
            itemBinding.title.setText(data.description)

            itemBinding.checkBox.apply {
                isChecked = item.isSelected()
                setOnClickListener { viewModel.onLegitInterestToggled(item) }
            }

            itemBinding.toggle.apply {
                isChecked = item.isLegIntSelected()
                setOnClickListener { viewModel.onPurposeToggled(item) }
            }

            // Opens the detail view for this purpose rather than changing either flag.
            itemBinding.subtitle.setOnClickListener {
                viewModel.onPurposeSelected(item.purposeData)
            }
        }
        // A tap anywhere else on the row flips its expansion through the nested-list handler, not
        // toggleItemExpanded.
        itemView.setOnClickListener { viewModel.togglePurposeExpanded(item) }
    }
}
