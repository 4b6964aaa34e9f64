/*
 * Renders the purposes screen as one flat RecyclerView list, where each entry is handled according
 * to its view type. onCreateViewHolder inflates a layout and holder for the type, and
 * onBindViewHolder casts the entry at that position to the matching data class and binds it. Every
 * click listener set here forwards to the shared PurposesViewModel instead of changing item state
 * itself. Purpose groups expand in place into a nested list run by PurposeListAdapter, while
 * purposes, special purposes and features expand through the ExpandableViewHolder base.
 */
package app.consent.adprefs.purposes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.consent.StringIds
import app.consent.gdpr.state.BaseListAdapter
import app.consent.gdpr.state.VerticalDividerDecoration
import app.ui.binding.CheckBoxTextBinding
import app.ui.binding.ItemDetailBinding
import app.ui.binding.ListItemBinding
import app.ui.binding.TextOnlyBinding
import app.ui.binding.TextViewBinding
import app.ui.binding.TwoTextBinding

// View types: 0 spacer, 1 header, 2 label, 3 purpose, 4 purpose group,
// 5 special purpose, 6 data collected, 7 clear button
class PurposesAdapter(private val viewModel: PurposesViewModel) :
    BaseListAdapter() {

    /**
     * Each cast assumes the entry at this position is the data class for its view type; a mismatch
     * throws ClassCastException. Type 0 has no branch because the spacer has nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                (holder as HeaderViewHolder).bind(items[position] as AdPrefsHeaderData, viewModel)
            }
            2 -> {
                (holder as TextViewHolder).bind(items[position] as AdPrefsLabelData)
            }
            3 -> {
                (holder as PurposeViewHolder).bind(items[position] as PurposeItemData, viewModel)
            }
            4 -> {
                (holder as PurposeGroupViewHolder).bind(
                    items[position] as PurposeGroupItemData,
                    viewModel
                )
            }
            5 -> {
                (holder as SimpleItemViewHolder).bind(
                    items[position] as SpecialPurposeItemData,
                    viewModel
                )
            }
            6 -> {
                (holder as DataViewHolder).bind(items[position] as FeatureItemData, viewModel)
            }
            7 -> {
                (holder as ClearButtonViewHolder).bind(viewModel)
            }
        }
    }

    /**
     * Types 3, 4 and 5 inflate the same ListItemBinding layout, so each of their holders has to
     * set the visibility of the checkbox and nested list itself. An unknown view type throws
     * NotImplementedError.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = TextOnlyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SpacerViewHolder(binding)
            }
            1 -> {
                val binding = CheckBoxTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HeaderViewHolder(binding)
            }
            2 -> {
                val binding = TextViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TextViewHolder(binding)
            }
            3 -> {
                val binding =
                    ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PurposeViewHolder(binding)
            }
            4 -> {
                val binding =
                    ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PurposeGroupViewHolder(binding)
            }
            5 -> {
                val binding = ListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SimpleItemViewHolder(binding)
            }
            6 -> {
                val binding = ItemDetailBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DataViewHolder(binding)
            }
            7 -> {
                val binding = TwoTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ClearButtonViewHolder(binding)
            }
            else -> throw NotImplementedError()
        }
    }

    /**
     * Has no bind method; its inflated layout is shown unchanged.
     */
    class SpacerViewHolder(binding: TextOnlyBinding) : RecyclerView.ViewHolder(binding.root)

    class HeaderViewHolder(
        private val headerBinding: CheckBoxTextBinding
    ) : RecyclerView.ViewHolder(headerBinding.root) {

        fun bind(headerData: AdPrefsHeaderData, viewModel: PurposesViewModel) {
            // The header text is always the same string resource, whatever the header data holds.
            headerBinding.text.setText(StringIds.header)
            headerBinding.checkBox.apply {
                // The checkbox state comes from headerData.selected, and a click only tells the
                // view model; the box is refreshed when the list is bound again.
                setState(headerData.selected)
                setOnClickListener { viewModel.onHeaderToggled(headerData) }
            }
        }
    }

    class TextViewHolder(
        private val textBinding: TextViewBinding
    ) : RecyclerView.ViewHolder(textBinding.root) {

        fun bind(item: AdPrefsLabelData) {
            // The label is stored as a string resource id, not as text.
            textBinding.secondaryText.setText(item.labelResId)
        }
    }

    class PurposeGroupViewHolder(
        private val expandableBinding: ListItemBinding
    ) : app.consent.gdpr.state.ExpandableViewHolder<PurposeGroupItemData, PurposesViewModel>(
        expandableBinding.root
    ) {

        override fun getChevron(): View = expandableBinding.icon

        override fun getDropdownContent(): View = expandableBinding.container

        /**
         * Shows the group title and its selection checkbox, builds the nested purpose list only
         * while the group is expanded, and hands expansion to the base.
         */
        fun bind(item: PurposeGroupItemData, viewModel: PurposesViewModel) {
            expandableBinding.caption.setText(item.title)
            expandableBinding.checkBox.apply {
                visibility = View.VISIBLE
                setState(item.selected)
                setOnClickListener { viewModel.onGroupToggled(item) }
            }
            // A collapsed group skips showPurposes, so a nested adapter made earlier keeps its
            // last list until the group is expanded again.
            if (item.isExpanded) {
                showPurposes(item, viewModel)
            }
            itemView.setOnClickListener { viewModel.toggleItemExpanded(item) }
            // Unlike DataViewHolder, the group calls the base binding last, after its own
            // listeners and nested list are set.
            super.bindBase(item, viewModel)
        }

        /**
         * Hides title and subtitle and shows the nested RecyclerView instead.
         */
        private fun showPurposes(item: PurposeGroupItemData, viewModel: PurposesViewModel) {
            expandableBinding.title.visibility = View.GONE
            expandableBinding.subtitle.visibility = View.GONE
            expandableBinding.recyclerView.apply {
                visibility = View.VISIBLE
                // The adapter, layout manager and divider are set only on the first expansion of
                // this holder. Later binds swap in the group's purposes through updateItems, so
                // dividers do not stack up from repeated addItemDecoration calls.
                if (adapter == null) {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = PurposeListAdapter(item.purposes, viewModel)
                    addItemDecoration(
                        VerticalDividerDecoration(
                            context,
                            includeLast = false
                        )
                    )
                    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                } else {
                    (adapter as PurposeListAdapter).updateItems(item.purposes)
                }
            }
        }
    }

    class PurposeViewHolder(
        private val purposeBinding: ListItemBinding
    ) : app.consent.gdpr.state.ExpandableViewHolder<PurposeItemData, PurposesViewModel>(
        purposeBinding.root
    ) {

        override fun getChevron(): View = purposeBinding.icon

        override fun getDropdownContent(): View = purposeBinding.container

        /**
         * Binds a top-level purpose with the shared layout: name as caption, description as title,
         * the nested list hidden and the checkbox shown.
         */
        fun bind(item: PurposeItemData, viewModel: PurposesViewModel) {
            purposeBinding.caption.setText(item.purposeData.name)
            purposeBinding.title.setText(item.purposeData.description)
            purposeBinding.subtitle.setOnClickListener {
                viewModel.onPurposeSelected(item.purposeData)
            }
            purposeBinding.recyclerView.visibility = View.GONE

            purposeBinding.checkBox.apply {
                visibility = View.VISIBLE
                // The checkbox reflects isSelected, and its click is passed to
                // onLegitInterestToggled together with the item.
                setState(item.isSelected())
                setOnClickListener { viewModel.onLegitInterestToggled(item) }
            }

            // Top-level rows expand through toggleItemExpanded, while nested purpose rows use
            // togglePurposeExpanded.
            itemView.setOnClickListener { viewModel.toggleItemExpanded(item) }
            super.bindBase(item, viewModel)
        }
    }

    class SimpleItemViewHolder(
        private val itemBinding: ListItemBinding
    ) : app.consent.gdpr.state.ExpandableViewHolder<SpecialPurposeItemData, PurposesViewModel>(
        itemBinding.root
    ) {

        override fun getChevron(): View = itemBinding.icon

        override fun getDropdownContent(): View = itemBinding.container

        /**
         * Binds a special purpose with the checkbox and nested list hidden, so the row offers only
         * expansion and the detail link.
         */
        fun bind(item: SpecialPurposeItemData, viewModel: PurposesViewModel) {
            itemBinding.caption.setText(item.title)
            itemBinding.title.setText(item.description)
            itemBinding.subtitle.setOnClickListener {
                // Passes specialPurposeData, not the item, to the same detail handler used for
                // purposes and features.
                viewModel.onPurposeSelected(item.specialPurposeData)
            }
            itemBinding.checkBox.apply {
                visibility = View.GONE
            }
            itemBinding.recyclerView.visibility = View.GONE
            itemView.setOnClickListener { viewModel.toggleItemExpanded(item) }
            super.bindBase(item, viewModel)
        }
    }

    class DataViewHolder(
        private val dataBinding: ItemDetailBinding
    ) : app.consent.gdpr.state.ExpandableViewHolder<FeatureItemData, PurposesViewModel>(
        dataBinding.root
    ) {

        override fun getChevron(): View = dataBinding.iconView

        override fun getDropdownContent(): View = dataBinding.detailsLayout

        /**
         * Binds a feature row from its featureData using the ItemDetailBinding layout, whose views
         * differ from ListItemBinding.
         */
        fun bind(item: FeatureItemData, viewModel: PurposesViewModel) {
            super.bindBase(item, viewModel)
            item.featureData.let { data ->
                dataBinding.badgeView.setText(data.name)
                dataBinding.titleView.setText(data.description)
                dataBinding.subtitleView.setOnClickListener {
                    viewModel.onPurposeSelected(item.featureData)
                }
            }
            itemView.setOnClickListener { viewModel.toggleItemExpanded(item) }
            super.bindBase(item, viewModel)
        }
    }

    class ClearButtonViewHolder(
        private val buttonBinding: TwoTextBinding
    ) : RecyclerView.ViewHolder(buttonBinding.root) {

        /**
         * Only subtitleView gets a listener, and it calls onLearnMoreClicked; the rest of the
         * layout is left as inflated.
         */
        fun bind(viewModel: PurposesViewModel) {
            buttonBinding.subtitleView.setOnClickListener { viewModel.onLearnMoreClicked() }
        }
    }
}
