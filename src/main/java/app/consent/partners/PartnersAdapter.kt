/*
 * Shows the partner consent list as five kinds of rows: a select-all header, a header and
 * expandable rows for IAB vendors, and a header and expandable rows for other partners.
 * onCreateViewHolder maps a numeric view type to a holder class. onBindViewHolder picks the bind
 * call by the holder's class and casts the item at that position to the matching data type. Every
 * tap on a row is handed to the shared PartnersViewModel as an event. The two expandable holders
 * end their bind by calling bindBase from ExpandableViewHolder.
 */
package app.consent.partners

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.consent.gdpr.state.BaseListAdapter
import app.consent.gdpr.state.ExpandableViewHolder
import consent.ui.text.toBulletList
import app.ui.binding.IabPartnerBinding
import app.ui.binding.IabPartnerHeaderBinding
import app.ui.binding.OtherPartnerBinding
import app.ui.binding.OtherPartnerHeaderBinding
import app.ui.binding.CheckBoxTextBinding as SelectAllBinding
import app.ui.text.setLinkClickListener

internal class PartnersAdapter(
    private val viewModel: PartnersViewModel
) : BaseListAdapter() {

    /**
     * View types 1 to 5 are the only ones handled, and any other number throws
     * NotImplementedError. Each item kind in items therefore needs one of these numbers.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            1 -> PartnersHeaderViewHolder(parent)
            2 -> IabPartnerHeaderViewHolder(parent)
            3 -> IabPartnerViewHolder(parent)
            4 -> OtherPartnerHeaderViewHolder(parent)
            5 -> OtherPartnerViewHolder(parent)
            else -> throw NotImplementedError()
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class decides which data type items[position] is cast to, so an item whose
        // kind does not match its holder throws ClassCastException. A holder of any other class is
        // left unbound.
        when (holder) {
            is PartnersHeaderViewHolder -> {
                holder.bind(items[position] as PartnerHeaderData, viewModel)
            }
            is IabPartnerHeaderViewHolder -> {
                holder.bind(items[position] as IabPartnerHeaderData, viewModel)
            }
            is IabPartnerViewHolder -> {
                holder.bind(items[position] as IabPartnerData, viewModel)
            }
            is OtherPartnerHeaderViewHolder -> {
                holder.bind(items[position] as OtherPartnerHeaderData, viewModel)
            }
            is OtherPartnerViewHolder -> {
                holder.bind(items[position] as OtherPartnerData, viewModel)
            }
        }
    }

    /**
     * Select-all row. The default binding is inflated with attachToRoot false because RecyclerView
     * attaches the row view itself.
     */
    class PartnersHeaderViewHolder(
        parent: ViewGroup,
        private val binding: SelectAllBinding = SelectAllBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(header: PartnerHeaderData, viewModel: PartnersViewModel) {
            binding.text.setText(header.titleId)
            binding.checkBox.setState(header.allEnabled)
            // The listener is replaced on every bind, so a recycled row always reports the header
            // it currently shows.
            binding.checkBox.setOnClickListener {
                viewModel.setAllEnabled(header)
            }
        }
    }

    class IabPartnerHeaderViewHolder(
        parent: ViewGroup,
        private val binding: IabPartnerHeaderBinding = IabPartnerHeaderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ),
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(header: IabPartnerHeaderData, viewModel: PartnersViewModel) {
            binding.valueView.apply {
                // LinkMovementMethod makes link spans in the text react to taps. getText, unlike
                // getString, keeps the resource's spans, and the builder holds them in a mutable
                // copy for setLinkClickListener.
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(header.titleId))
                setLinkClickListener { url -> viewModel.onLinkClicked(url) }
            }
            binding.labelView.apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(header.descriptionId))
                setLinkClickListener { url -> viewModel.onLinkClicked(url) }
            }
        }
    }

    class IabPartnerViewHolder(
        parent: ViewGroup,
        private val binding: IabPartnerBinding = IabPartnerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : ExpandableViewHolder<IabPartnerData, PartnersViewModel>(binding.root) {
        /**
         * These overrides give the base class the arrow icon and the container of the expandable
         * details.
         */
        override fun getChevron(): View = binding.iconView
        override fun getDropdownContent(): View = binding.rowLayout

        fun bind(item: IabPartnerData, viewModel: PartnersViewModel) {
            val vendorData = item.vendor
            binding.trailingLabel.text = vendorData.name
            // The consent checkbox is shown only for vendors flagged isShowingLegInterest. Hiding
            // it on the else branch keeps a recycled row from showing a checkbox left over from
            // another vendor.
            if (item.isShowingLegInterest) {
                binding.checkBox.isVisible = true
                binding.checkBox.apply {
                    isChecked = item.isEnabled
                    setOnClickListener {
                        viewModel.onItemToggled(item)
                    }
                }
            } else {
                binding.checkBox.isVisible = false
            }

            // The detail sections are filled only for expanded rows. A collapsed row does not
            // touch them.
            if (item.isExpanded) {
                setupExpandedContent(item, viewModel)
            }

            // A tap anywhere on the row asks the view model to expand or collapse this item. The
            // new state comes back through isExpanded on the next bind.
            itemView.setOnClickListener { viewModel.onExpandClicked(item) }

            // This is called last, after all of this row's views and listeners are set.
            super.bindBase(item, viewModel)
        }

        /**
         * Fills four sections: purposes, legitimate interest purposes, special purposes and
         * features. Each section's heading and bullet list are shown only when its list is
         * non-empty. Both branches set visibility because holders are reused. For example, a
         * vendor with purposes but no features shows subtitleView and titleView and hides
         * detailView and valueView.
         */
        private fun setupExpandedContent(
            partner: IabPartnerData,
            viewModel: PartnersViewModel
        ) {
            val vendorData = partner.vendor
            if (vendorData.purposes.isNotEmpty()) {
                binding.subtitleView.isVisible = true
                binding.titleView.apply {
                    isVisible = true
                    text = vendorData.purposes.toBulletList()
                }
            } else {
                binding.subtitleView.isVisible = false
                binding.titleView.isVisible = false
            }

            // Beyond its bullet list, this section adds a message naming the vendor and a switch
            // set from legIntEnabled. The switch reports to onPartnerToggled, which is separate
            // from the row checkbox's onItemToggled.
            if (vendorData.legitimateInterestPurposes.isNotEmpty()) {
                binding.captionView.isVisible = true
                binding.footerView.apply {
                    isVisible = true
                    text =
                        vendorData.legitimateInterestPurposes.toBulletList()
                }
                binding.hintView.apply {
                    isVisible = true
                    text = itemView.context.getString(
                        R.string.eb_consent_ads_pref_iab_legitimate_interest_message,
                        vendorData.name
                    )
                }
                binding.toggleLayout.isVisible = true
                binding.switchView.apply {
                    isChecked = partner.legIntEnabled
                    setOnClickListener { viewModel.onPartnerToggled(partner) }
                }
            } else {
                binding.captionView.isVisible = false
                binding.hintView.isVisible = false
                binding.footerView.isVisible = false
                binding.toggleLayout.isVisible = false
            }

            if (vendorData.specialPurposes.isNotEmpty()) {
                binding.extraLabel.isVisible = true
                binding.rightLabel.apply {
                    isVisible = true
                    text = vendorData.specialPurposes.toBulletList()
                }
            } else {
                binding.extraLabel.isVisible = false
                binding.rightLabel.isVisible = false
            }

            if (vendorData.features.isNotEmpty()) {
                binding.detailView.isVisible = true
                binding.valueView.apply {
                    isVisible = true
                    text = vendorData.features.toBulletList()
                }
            } else {
                binding.detailView.isVisible = false
                binding.valueView.isVisible = false
            }

            // Opens the vendor's policyUrl, with the localized privacy policy string passed as the
            // first argument.
            binding.leftLabel.setOnClickListener {
                viewModel.openUrl(
                    it.context.getString(R.string.eb_consent_privacy_policy),
                    vendorData.policyUrl
                )
            }
        }
    }

    class OtherPartnerHeaderViewHolder(
        parent: ViewGroup,
        private val binding: OtherPartnerHeaderBinding = OtherPartnerHeaderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ),
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The title is plain text. The description keeps its resource spans so its links can be
         * tapped and reported through onLinkClicked.
         */
        fun bind(header: OtherPartnerHeaderData, viewModel: PartnersViewModel) {
            binding.valueView.setText(header.titleId)
            binding.labelView.apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(header.descriptionId))
                setLinkClickListener { url -> viewModel.onLinkClicked(url) }
            }
        }
    }

    class OtherPartnerViewHolder(
        parent: ViewGroup,
        private val binding: OtherPartnerBinding = OtherPartnerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : ExpandableViewHolder<OtherPartnerData, PartnersViewModel>(binding.root) {
        override fun getChevron(): View = binding.iconView
        override fun getDropdownContent(): View = binding.detailsLayout

        /**
         * Unlike IAB rows, the checkbox here is always shown and bound. The title and description
         * come from string resource ids on the partner.
         */
        fun bind(item: OtherPartnerData, viewModel: PartnersViewModel) {
            val partnerData = item.partner
            binding.valueView.text = binding.valueView.context.getString(partnerData.titleResId)
            binding.titleView.text =
                binding.valueView.context.getString(partnerData.descriptionResId)
            binding.checkBox.apply {
                isChecked = item.isEnabled
                setOnClickListener {
                    viewModel.onItemToggled(item)
                }
            }
            // The policy link listener is attached only while the row is expanded. It reads
            // privacyPolicyUrl from the item when the user taps it.
            if (item.isExpanded) {
                binding.subtitleView.setOnClickListener {
                    val url = item.partner.privacyPolicyUrl
                    viewModel.openUrl(
                        it.context.getString(R.string.eb_consent_privacy_policy),
                        url
                    )
                }
            }
            // As with IAB rows, a tap on the row toggles expansion through the view model, and
            // bindBase runs after all listeners are set.
            itemView.setOnClickListener { viewModel.onExpandClicked(item) }
            super.bindBase(item, viewModel)
        }
    }
}
