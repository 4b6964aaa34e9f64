/*
 * Hosts the purpose learn-more screen: a toolbar and a vertical list whose rows come from the view
 * model's purposes LiveData. A constructor lambda builds the view model factory for each fragment,
 * and close taps go to the view model.
 */
package app.consent.purposelearnmore

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.consent.LayoutIds
import app.consent.gdpr.state.AdPreferencesItem
import app.extensions.viewBinding
import consent.ui.base.BaseFragment
import app.ui.binding.RecyclerScreenBinding
import app.ui.text.applySystemBars
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

internal class PurposeLearnMoreFragment(
    private val viewModelFactoryProducer: (PurposeLearnMoreFragment) -> ViewModelProvider.Factory
) : BaseFragment<PurposeLearnMoreViewModel>(LayoutIds.purpose_learn_more) {

    private val binding by viewBinding(RecyclerScreenBinding::bind)

    /**
     * Scoped to this fragment, so the view model lives as long as the fragment and not the
     * activity.
     */
    override val viewModel: PurposeLearnMoreViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactoryProducer.invoke(this) }
    )

    /**
     * Throws if the fragment has no arguments or the key holds nothing; arguments are expected to
     * be the Bundle from newInstance.
     */
    val purposeData: PurposeData
        get() = requireArguments().getParcelable(KEY_PURPOSE_DATA)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            val activity = requireActivity()
            activity.applySystemBars(isDark = false)
            toolbar.setNavigationOnClickListener { onNavigationClick(it) }
            val adapter = PurposeLearnMoreAdapter()
            recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext())
                this.adapter = adapter
            }
            // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
            // a recreated view binds its fresh adapter.
            viewModel.purposes.observe(viewLifecycleOwner, onItemsChanged(adapter))
        }
    }

    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onCloseClicked()
    }

    private fun onItemsChanged(
        itemsAdapter: PurposeLearnMoreAdapter
    ): (items: List<AdPreferencesItem>) -> Unit = { value: List<AdPreferencesItem> ->
        itemsAdapter.submitItems(value)
    }

    companion object {
        private const val KEY_PURPOSE_DATA = "KEY_PURPOSE_DATA"

        /**
         * Returns only the arguments Bundle, not a fragment; the caller sets it as the fragment's
         * arguments.
         */
        fun newInstance(purposeData: PurposeData): Bundle = Bundle().apply {
            putParcelable(KEY_PURPOSE_DATA, purposeData)
        }
    }
}
